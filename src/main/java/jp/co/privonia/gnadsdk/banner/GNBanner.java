/*
 * Turns the "ads" array of a banner API response into per-ad banner records. For each ad it clamps
 * the refresh cycle and converts it to milliseconds, wraps the URL-decoded tag in an HTML page,
 * and classifies the tag by the marker strings it contains. fromJson updates existing list entries
 * by index through setGNBanner, appends new entries and trims extra ones, so the list ends up
 * matching the array. setGNBanner resets the mediation fields and tag type before scanning, so a
 * reused entry keeps nothing from its previous ad except its zoneid.
 */
package jp.co.privonia.gnadsdk.banner;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// バナーのデータクラス
/**
 * - A class to save info stored in 1 JSON object, which is a part of GNBanner API response.
 */
class GNBanner {

    /**
     * The doubled percent signs become literal percent signs after formatting, and %s receives the
     * decoded tag, so a percent sign inside the tag itself is not treated as a format code.
     */
    protected static final String HTML_FORMAT = "<html><head><style type=\"text/css\">html, body{height: 100%%;} body{padding: 0px; margin: 0px;}img{width:100%%; height: auto;} </style></head><body>%s</body></html>";

    private static final String KEY_ADS = "ads";
    private static final String KEY_CYCLE = "cycle";
    private static final String KEY_JS_TAG = "js_tag";
    private static final String KEY_DETECTABLE = "detectblank";

    private static final String KEY_BROWSER_TYPE = "browser_type";

    // refresh cycle in milliseconds: 0, or 15 to 120 seconds
    int cycle;
    // tag
    String tag;
    // Determines if ad is detectable
    boolean isDetectable;
    // browser type
    GNBrowserType browserType;

    private String mediationClassName = "";
    private String mediationParameter = "";
    private String mediationLabel = "";
    private int tag_type = 0; // 0 = normal privonia tag, 1 = ydn tag, 2 = mediation/ad net tag
    private int tag_subtype = 0; // 0 = default,  3 = admob

    String zoneid;
    
    protected GNBanner(int cycle, int browserType, String tag, boolean isDetectable) {
        setGNBanner(cycle, browserType, tag, isDetectable);
    }

    protected GNBanner(String zoneid, int cycle, int browserType, String tag, boolean isDetectable) {
        this.zoneid = zoneid;
        setGNBanner(cycle, browserType, tag, isDetectable);
    }

    private void setGNBanner(int cycle, int browserType, String tag, boolean isDetectable) {

        // Cycle clamping works like this: -3 becomes 0, 5 becomes 15, 200 becomes 120, and 0 stays
        // 0, which means no refresh.
        if(cycle < 0) {
            cycle = 0;
        } else if( cycle > 0 && cycle < 15) {
            cycle = 15;
        } else if(cycle > 120) {
            cycle = 120;
        } // else not changed

        // Only positive values are scaled, so the clamped range 15 to 120 seconds becomes 15000 to
        // 120000 ms.
        this.cycle = (cycle > 0) ? cycle * 1000 : 0;
        this.browserType = GNBrowserType.fromId(browserType);
        this.tag = tag; // Wrapped in HTML_FORMAT by 'fromJson'.
        this.isDetectable = isDetectable;

        // These resets are needed because fromJson reuses entries, and a tag without markers must
        // fall back to type 0 rather than keep older mediation data.
        mediationClassName = "";
        mediationParameter = "";
        mediationLabel = "";
        tag_type = 0;
        tag_subtype = 0;

        // The tag must be non-null. The ydn marker is searched first, starting from the first
        // generic marker, so a tag holding both the ydn and mediation markers is classed as ydn.
        int find_start = tag.indexOf("privonia_sdk_tagtype_");
        if (find_start != -1) {
            int find = tag.indexOf("privonia_sdk_tagtype_ydn", find_start);
            if (find == -1) {
                //not a ydn tag
                find = tag.indexOf("privonia_sdk_tagtype_mediation", find_start);
                if (find != -1) {
                    getMediationInfo(tag);
                }
            } else {
                // is a ydn tag
                setTagType(1);
                setTagSubtype(0);
            }
        }
    }

    private void getMediationInfo(String tagString) {
        String mediationsData;

        JSONObject json = null;
        // Splitting "xMdataMy" on the marker M gives ["x", "data", "y"], so the embedded JSON is
        // items[1]. A length above 2 requires text after the second marker, which the closing HTML
        // from fromJson supplies.
        String[] items = tagString.split("privonia_sdk_tagtype_mediation");
        if (items.length > 2) {
            // found, get charachters after
            mediationsData = items[1];

            try {
                mediationsData = URLDecoder.decode(mediationsData, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.w("GNBanner","error: urldecode mediation json!");
                mediationsData = null;
            }

            try {
                json = new JSONObject(mediationsData);
            } catch (JSONException e) {
                Log.w("GNBanner","error: new mediation json object!");
            }

            // Missing keys leave their fields empty, but any JSON object that parses still marks
            // the tag as mediation, type 2.
            if (json != null) {
                try {
                    this.mediationClassName = json.getString("class");
                } catch (JSONException e) {}

                try {
                    setMediationParameter(json.getString("parameter"));
                } catch (JSONException e) {
                }

                try {
                    setMediationLabel(json.getString("label"));
                } catch (JSONException e) {
                }
                this.setTagType(2);
                // Subtype 3 is set only on an exact match of this adapter class name.
                if (mediationClassName.equals("jp.co.privonia.gnadsdk.mediation.GNAdMediationAdmobAdapter")) {
                    this.setTagSubtype(3);
                } else {
                    this.setTagSubtype(0);
                }
            }
        }
    }

    /**
     * - To parse JSON object in API response.
     * - Note that the index of 'ads' JSON array and the index of banners
     * are the same.
     * @param json The JSON string to be parsed
     * @param banners The array of GNBanner to put parsed data
     * @return The banners with parsed data added.
     */
    static ArrayList<GNBanner> fromJson(String json, ArrayList<GNBanner> banners) throws GNAPIException {

        // Read all data in json array, 'ads'
        JSONArray all;
        try {
            // A malformed response or a missing "ads" key throws before any entry in the list is
            // touched.
            all = new JSONObject(json).getJSONArray(KEY_ADS);
        } catch (JSONException e) {
            throw new GNAPIException(GNAPIException.Type.INVALID_BANNER_DATA, e);
        }

        int length = all.length();
        // An empty array is reported separately as BANNER_EMPTY, and the list stays unchanged.
        if (length < 1) {
            throw new GNAPIException(GNAPIException.Type.BANNER_EMPTY);
        }
        int nBanners = banners.size();

        // A bad entry throws in the middle of the loop. Entries before it are already updated, and
        // the list is not trimmed.
        for (int i = 0; i < length; i++) {
            try {
                JSONObject jsonObj = all.getJSONObject(i);
                // js_tag
                String tag = jsonObj.getString(KEY_JS_TAG);
                // The tag is decoded before it is wrapped, so the HTML_FORMAT markup itself is
                // never URL-decoded.
                tag = String.format(HTML_FORMAT, URLDecoder.decode(tag, "UTF-8"));

                int cycle = jsonObj.getInt(KEY_CYCLE);
                int browserType = jsonObj.getInt(KEY_BROWSER_TYPE);
                boolean isDetectable = jsonObj.getBoolean(KEY_DETECTABLE);

                // Reused entries keep their zoneid. New entries are built without one.
                if (i < nBanners) {
                    banners.get(i).setGNBanner(cycle, browserType, tag, isDetectable);
                } else {
                    banners.add(new GNBanner(cycle, browserType, tag, isDetectable));
                }
            } catch (JSONException e) {
                throw new GNAPIException(GNAPIException.Type.INVALID_BANNER_DATA, e);
            } catch (UnsupportedEncodingException e) {
                throw new GNAPIException(GNAPIException.Type.INVALID_BANNER_DATA, e);
            }
        }
        // Trimming walks from the end: with 5 entries and 3 ads, it removes index 4 and then index
        // 3, leaving 3 entries.
        for (int j = nBanners; j > length; --j) {
            banners.remove(j - 1);
        }
        return banners;
    }

    /**
     * Tag type is 1 for ydn tags, 2 for parsed mediation tags, and 0 otherwise.
     */
    public int getTagType() {
        return tag_type;
    }

    public void setTagType(int tag_type) {
        this.tag_type = tag_type;
    }

    public int getTagSubtype() {
        return tag_subtype;
    }

    public void setTagSubtype(int tag_subtype) {
        this.tag_subtype = tag_subtype;
    }

    public String getMediationLabel() {
        return mediationLabel;
    }

    public void setMediationLabel(String mediationLabel) {
        this.mediationLabel = mediationLabel;
    }

    public String getMediationParameter() {
        return mediationParameter;
    }

    public void setMediationParameter(String mediationParameter) {
        this.mediationParameter = mediationParameter;
    }

    public String getMediationClassName() {
        return mediationClassName;
    }

    /**
     * Setting the class name directly does not recompute the tag subtype, which is derived only
     * while parsing.
     */
    public void setMediationClassName(String mediationClassName) {
        this.mediationClassName = mediationClassName;
    }

}

/*
 * Shows a banner ad inside a JavaScript-enabled WebView. Parameters such as the ad tag id, place
 * name and coordinates collect in mParams through the setters or layout attributes. executeMidaVex
 * copies them on a worker thread and adds the advertising ID fields, plus the device location when
 * no coordinate pair was given. Back on the UI thread it loads the ad endpoint with every
 * parameter as a query argument. Links followed inside the ad open in an external viewer carrying
 * the same parameters, and setters must run before executeMidaVex to reach that load.
 */
package jp.co.cyberagent.airtrack.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.adtech.HashMapEX;
import jp.co.cyberagent.airtrack.connect.entity.BannerEntity;
import jp.co.cyberagent.airtrack.logic.location.LocationUtility;
import jp.co.cyberagent.airtrack.utility.ApplicationUtility;
import jp.co.cyberagent.airtrack.utility.LogUtility;
import jp.co.cyberagent.airtrack.utility.PermissionCheck;

/**
 * バナー広告を表示するためのクラス.
 * <p/>
 * 必要な権限について
 * android.permission.INTERNET is required for internet access.
 * android.permission.ACCESS_COARSE_LOCATION is required for getting device geo location.
 * android.permission.ACCESS_FINE_LOCATION is required for getting more precise geo location.
 */
@SuppressLint("SetJavaScriptEnabled")
public class MidaVexBannerView extends WebView {

    private static final String KEY_PLACE = "placeName";
    private static final String KEY_PID = "pid";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";

    private Context mContext;
    /**
     * Caller-set parameters; each load works on a copy, so the location and ID it adds are not
     * kept here.
     */
    private HashMapEX mParams;

    public MidaVexBannerView(Context context) {
        this(context, null);
    }

    public MidaVexBannerView(Context context, final AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor preview the view is left unconfigured, with mContext and mParams
        // null.
        if (this.isInEditMode()) {
            return;
        }

        mContext = context;

        mParams = new HashMapEX();

        setVerticalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Needs mContext set above, because a "?" background is resolved through its theme.
        setBackgroundColor(getBackgroundColorFromAttributeSet(attrs));

        // Without layout attributes no load starts here; the caller sets parameters and calls
        // executeMidaVex.
        if (attrs == null) {
            return;
        }
        final HashMapEX attributes = new HashMapEX(attrs);
        if (attributes.containsKey(KEY_PID)) setPid(attributes.getString(KEY_PID));
        if (attributes.containsKey(KEY_PLACE)) setPlaceName(attributes.getString(KEY_PLACE));
        // Layout coordinates are taken only as a pair; a lone latitude or longitude is ignored.
        if (attributes.containsKey(KEY_LATITUDE) && attributes.containsKey(KEY_LONGITUDE)) {
            setLocation(attributes.getString(KEY_LATITUDE), attributes.getString(KEY_LONGITUDE));
        }
        // Inflating from XML loads at once, so setters called afterwards only affect a later
        // executeMidaVex.
        executeMidaVex();
    }

    /**
     * Turns the layout background attribute into a color. "#" values go to Color.parseColor, while
     * "@" and "?" values carry a decimal id after the prefix and are resolved as a resource or a
     * theme attribute. A missing attribute, or a resolved value whose type is not a color, leaves
     * Color.TRANSPARENT.
     */
    private int getBackgroundColorFromAttributeSet(final AttributeSet attrs) {
        int back_color = Color.TRANSPARENT;
        if (attrs == null) {
            return back_color;
        }
        final HashMapEX attributes = new HashMapEX(attrs);
        String back_string = attributes.getString("background", null);
        if (back_string != null) {
            if (back_string.startsWith("#")) {
                back_color = Color.parseColor(back_string);
            } else {
                final TypedValue outValue = new TypedValue();
                final int resId = Integer.parseInt(back_string.substring(1));
                if (back_string.startsWith("@")) {
                    getResources().getValue(resId, outValue, true);
                } else if (back_string.startsWith("?")) {
                    mContext.getTheme().resolveAttribute(resId, outValue, true);
                }
                if (TypedValue.TYPE_FIRST_COLOR_INT <= outValue.type && outValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    back_color = outValue.data;
                }
            }
        }
        return back_color;
    }

    /**
     * 広告取得時に利用する緯度経度を指定する.
     * executeMidaVex()より前に呼ぶこと.
     *
     * @param latitude  緯度
     * @param longitude 経度
     */
    public void setLocation(double latitude, double longitude) {
        // Stored as text, e.g. 35.5 becomes "35.5", the same form layout attributes supply.
        setLocation(String.valueOf(latitude), String.valueOf(longitude));
    }

    private void setLocation(String lati, String lon) {
        mParams.put(KEY_LATITUDE, lati);
        mParams.put(KEY_LONGITUDE, lon);
    }

    public void setPlaceName(String place) {
        // Kept as it is: the URI builder encodes each parameter when the ad loads.
        mParams.put(KEY_PLACE, place);
    }

    /**
     * AdTagのIDをを指定する。
     *
     * @param pid AdTagID
     */
    public void setPid(int pid) {
        setPid(String.valueOf(pid));
    }

    private void setPid(String pid) {
        mParams.put(KEY_PID, pid);
    }

    public void executeAirTrck() {
        executeMidaVex();
    }

    /**
     * セットされたAdTagIDを利用して広告を取得する
     */
    public void executeMidaVex() {
        // Gathering blocks on the location and ID lookups, so it runs in doInBackground; loadAd
        // touches the WebView and so runs in onPostExecute on the UI thread.
        new AsyncTask<Void, Void, HashMapEX>() {
            @Override
            protected HashMapEX doInBackground(Void... params) {
                return createRequestParams();
            }

            @Override
            protected void onPostExecute(HashMapEX requestParams) {
                loadAd(requestParams);
            }
        }.execute();
    }

    @WorkerThread
    private HashMapEX createRequestParams() {
        // A caller-set coordinate pair is sent as is, and no device lookup happens.
        HashMapEX requestParams = new HashMapEX(mParams);

        // Location
        if ((!requestParams.containsKey(KEY_LATITUDE) || !requestParams.containsKey(KEY_LONGITUDE))
            && PermissionCheck.hasLocationPermission(mContext)
            && LocationUtility.isLocationConnect(mContext)) {
            // Device location is tried only when the pair is incomplete, location permission is
            // held and location is switched on.
            GoogleApiClient apiClient = new GoogleApiClient.Builder(mContext).addApi(LocationServices.API).build();
            ConnectionResult result = apiClient.blockingConnect(3, TimeUnit.SECONDS); // 接続は最大3秒待つ
            if (result.isSuccess()) {
                // When no fix is cached this is null, and then no coordinates are sent.
                final Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                if (location != null) {
                    requestParams.put(KEY_LATITUDE, String.valueOf(location.getLatitude()));
                    requestParams.put(KEY_LONGITUDE, String.valueOf(location.getLongitude()));
                }
            }
            // Runs whether or not the connection succeeded.
            apiClient.disconnect();
        }
        final BannerEntity entity = new BannerEntity(mContext);
        // If the ID lookup throws for any reason, an empty device id and the opt-out value for
        // limited tracking are sent instead.
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
            entity.setDeviceId(info.getId());
            entity.setOptOut(ApplicationUtility.convertOptout(info.isLimitAdTrackingEnabled()));
        } catch (final Exception e) {
            entity.setDeviceId("");
            entity.setOptOut(ApplicationUtility.convertOptout(true));
        }
        requestParams.merge(entity.createParam());
        return requestParams;
    }

    @UiThread
    private void loadAd(final HashMapEX requestParams) {
        Uri.Builder builder = new Uri.Builder().scheme("https").authority("ads.example").path("/deliver/n/ad");
        for (String key : requestParams.keySet()) {
            builder.appendQueryParameter(key, requestParams.get(key));
        }
        Uri uri = builder.build();

        LogUtility.debug(uri.toString());

        // A new client per load captures that load's parameters for the links below.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                try {
                    Uri original_uri = Uri.parse(url);
                    LogUtility.debug(String.format("original url is '%s'", original_uri));
                    Uri new_uri;
                    // ここでランディング先のURLにもパラメータを付加します。
                    if (!url.contains("www.guide.example/guideline")) {
                        Uri.Builder builder = original_uri.buildUpon();
                        for (String key : requestParams.keySet()) {
                            builder.appendQueryParameter(key, requestParams.get(key));
                        }
                        new_uri = builder.build();
                        LogUtility.debug(String.format("parameter added url is '%s'", new_uri));
                    } else {
                        new_uri = original_uri;
                    }
                    // Opens the link in an external app via ACTION_VIEW; exceptions from parsing
                    // or launching are caught and ignored.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, new_uri));
                } catch (Exception e) {
                }
                // Returning true keeps the WebView itself from navigating, so the ad page stays
                // shown.
                return true;
            }
        });
        loadUrl(uri.toString());
    }
}

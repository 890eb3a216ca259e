/*
 * Loads ads for one or more numeric zone ids and hands them back as ready GNAdView instances. The
 * constructor checks the comma-separated ids and sets up a GNRequest. loadAds fetches the request
 * URL on a new thread, turns the "ads" JSON array into GNBanner objects and posts back to the
 * caller's thread. There each banner is wrapped in its own view and the listener is told.
 * ad_loading blocks a second load until the first reports success or failure.
 */
package jp.co.privonia.gnadsdk.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.net.URLDecoder;
import java.util.ArrayList;

import jp.co.privonia.gnadsdk.common.GNAdLogger;
import jp.co.privonia.gnadsdk.common.GNRequest;
import jp.co.privonia.gnadsdk.common.GNUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GNAdViewRequest {

	private final static String TAG = "GNAdViewRequest";
	private final static String LOG_TAG = "GNAdSDK";

	private Context mContext;
	private GNAdViewRequestListener adListener = null;
	private final GNAdLogger log = new GNAdLogger(LOG_TAG, Integer.MAX_VALUE);


	private GNRequest req;
	private boolean ad_loading = false;

	public GNAdViewRequest(Context context, String zoneids){
		// Example: "12,34" passes, while "12,x" and "12,,34" throw E004 since an empty piece fails
		// parseInt; "12," passes because split drops trailing empty strings.
		if(zoneids == null || zoneids.length() < 1){
            throw new IllegalArgumentException("GNAdViewRequest: zoneids argument is empty.[E003]");
        }
        String[] zoneidsplit = zoneids.split(",");
        for(int i = 0; i < zoneidsplit.length; i++){
            try {
                Integer.parseInt(zoneidsplit[i]);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("GNAdViewRequest: zoneid argument is not number.[E004]");
            }
        }
        mContext =  context;

        req = new GNRequest(log,context, zoneids);
        req.setSdkBaseUrl("https://adserver.example/yie/ld/ms");
        req.setSdkBaseUrlTest("");
	}

	public void loadAds(final Activity act){


	    // Cleared only in load_success or load_failed, so every path below must reach one of them.
	    if(ad_loading){
	        log.w(TAG,"ignore double launch!");
	        return;
	    }
	    ad_loading = true;
	    // 接続ができない場合は即時失敗にする。
	    if(! GNUtil.isConnected(act)){
            // In this case the listener is called synchronously, before loadAds returns.
            load_failed();
            return;
	    }

	    // Created on the calling thread, which needs a Looper; results are posted back there, so
	    // listener callbacks run on that thread.
	    final Handler handler = new Handler();
	    Thread tr = new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<GNBanner> adList = new ArrayList<GNBanner>();
                try{
                    String url = req.getBannerAdTagRequestURL();
                    String ret;
                    log.i(TAG,"willStartLoadURL : " +url);
                    ret = GNUtil.getHttp(url, 10, GNUtil.getUA(null));
                    log.i(TAG,"didReceiveResponse : " +ret);


                        if(ret != null){
                            try {
                                // A missing field or JSON error stops the loop at that entry, but
                                // banners added before it are kept; a null response leaves the
                                // list empty.
                                JSONObject jobj = new JSONObject(ret);
                                JSONArray ads = jobj.getJSONArray("ads");
                                int arrayLen = ads.length();
                                for(int i = 0; i < arrayLen;i++){
                                    JSONObject jsonad = ads.getJSONObject(i);
                                    String zoneid = jsonad.getString("zoneid");
                                    int cycle = jsonad.getInt("cycle");
                                    int browser_type = jsonad.getInt("browser_type");
                                    boolean isDetectable = jsonad.getBoolean("detectblank");
                                    String js_tag = jsonad.getString("js_tag");
                                    // js_tag arrives URL-encoded; its UTF-8 decoding is placed
                                    // into GNBanner.HTML_FORMAT.
                                    String tag_body = String.format(GNBanner.HTML_FORMAT,URLDecoder.decode(js_tag, "UTF-8"));


                                    // Entries with an empty tag are skipped without counting as
                                    // errors.
                                    if(js_tag.length() < 1){
                                        continue;
                                    }

                                    GNBanner banner = new GNBanner(
                                            zoneid,
                                            cycle,
                                            browser_type,
                                            tag_body,
                                            isDetectable
                                        );
                                    adList.add(banner);
                                }
                            } catch (JSONException e) {
                                log.w(TAG, "json parse error : "+e.toString());
                            }
                        }
                }catch(Exception e){
                    log.w(TAG,"load error:",e);
                }


                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a non-empty list counts as success; empty or failed parsing reports
                        // onGNAdViewsFailedToLoad.
                        if(adList.size() > 0) {
                            load_success(createAdviews(adList));
                        }else{
                            load_failed();
                        }
                    }
                });
            }
	    });
	    tr.start();

	}

	public GNAdViewRequestListener getAdListener() {
		return adListener;
	}

	public void setAdListener(GNAdViewRequestListener adListener) {
		this.adListener = adListener;
	}

	public void setLogPriority(int logPriority) {
	    log.setPriority(logPriority);
	}
	public void setTestMode(boolean test){
	    req.setTestMode(test);
	}
	public void setTestSdkBaseUrl(String url){
	    req.setTestSdkBaseUrl(url);
	}
	public void setGeoLocationEnable(boolean enable){
	    req.setGeoLocationEnable(enable);
	}
	protected Context getmContext(){
	    return this.mContext;
	}
	/**
	 * Builds one 320x50 view per banner, in response order. Each view shows just its banner, with
	 * rotation (cycle 0) and blank detection turned off. It uses the banner's zone id as its app
	 * id and keeps a reference back to this request.
	 */
	private GNAdView[] createAdviews(ArrayList<GNBanner> adList){
	    ArrayList<GNAdView> adViews = new ArrayList<GNAdView>();

	    for(GNBanner b : adList){
	        GNAdView adView =new GNAdView(mContext, GNAdSize.W320H50, GNTouchType.TAP_AND_FLICK);

	        // disable 自動切替
	        b.cycle = 0;
	        b.isDetectable = false;


	        adView.setAppId(b.zoneid);
	        adView.setLogPriority(log.getPriority());
	        adView.pager.addBanner(b);
	        adView.adRequest = this;


	        adViews.add(adView);
	    }
	    return adViews.toArray(new GNAdView[adViews.size()]);
	}

	private void load_failed(){
	    ad_loading = false;
	    log.w(TAG,"load Failed!");
	     if(adListener!=null){
           adListener.onGNAdViewsFailedToLoad();
        }
	}
	private void load_success(GNAdView[] adViews){
	    ad_loading = false;
	    log.i(TAG,"load Success");
	     if(adListener!=null){
	        adListener.onGNAdViewsLoaded(adViews);
	     }
	}
}

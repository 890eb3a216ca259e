/*
 * Fetches banner ad definitions from the ad server for one app id. Targeting values collect in
 * params through the setters, and setAdTagRequestURL combines them with fixed version, zone and
 * yield fields into adTagURL. getIdThread rebuilds that URL after adding the advertising ID.
 * loadAd starts an APITask that, off the UI thread, looks up the ID once, sends a GET to adTagURL
 * and parses the JSON into GNBanner objects, then reports to the listener on the UI thread.
 * bAdLoading blocks a second loadAd while one runs.
 */
package jp.co.privonia.gnadsdk.banner;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.privonia.gnadsdk.common.GNAdLogger;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

class GNAdLoader {

	private static final String TAG = "GNAdLoader";

	/**
	 * Milliseconds, as HttpConnectionParams expects: 1 s to connect, 10 s of socket inactivity.
	 */
	private static final int TIMEOUT_CONNECTION = 1000;
	private static final int TIMEOUT_SO = 10000;


	private boolean testMode = false;


    private String sdk_base_url_test = null;

	public final void setTestMode(boolean testMode){
	    this.testMode = testMode;
	}
	/**
	 * In test mode the endpoint is whatever setTestSdkBaseUrl stored, or an empty string.
	 */
	private final String BASE_URL(){
        if(testMode){
            return (sdk_base_url_test != null)? sdk_base_url_test:"";
        }else{
           return "https://adserver.example/yie/ld/ms";
        }
    }

	private String appId = null;
	protected void setAppId(String appId) {
		this.appId = appId;
	}

	protected String getAppId() {
		return this.appId;
	}

	private final GNAdLogger log;
	/**
	 * Optional query parameters under their wire names; the String setters skip null or empty
	 * input, so unset fields are left out.
	 */
	private final HashMap<String, String> params = new HashMap<String, String>();
	private ArrayList<GNBanner> tags = null;
	private String adTagURL ="";
	private boolean bAdLoading = false;
	private String strLatitude = "";
	private String strLongitude = "";

	/**
	 * Set after the first ID attempt, even a failed one, so callAPI does not repeat the lookup.
	 */
	private boolean adIDUpdated = false;

	private Context context = null;

	/**
	 * Sent as the HTTP User-Agent header, whereas setUa puts its value into the query string.
	 */
	private String strUa = null;

	protected void setTerminalKey(String terminalKey) {
		if (terminalKey != null && terminalKey.length() > 0) {
			params.put("a_adid", terminalKey);
		}
	}

	protected String getTerminalKey() {
		return params.get("a_adid");
	}

	protected void setGeneration(int n) {
		params.put("GenerationID", String.valueOf(n));
	}

	protected int getGeneration() {
		String s = params.get("GenerationID");
		return s != null ? Integer.valueOf(s).intValue() : 0;
	}

	protected void setGender(int n) {
		params.put("GenderID", String.valueOf(n));
	}

	protected int getGender() {
		String s = params.get("GenderID");
		return s != null ? Integer.valueOf(s).intValue() : 0;
	}

	protected void setLocale(String id) {
		// Only two-character codes are kept, e.g. "ja"; "jpn" is ignored and any earlier value
		// stays.
		if (id != null && id.length() == 2) {
			this.params.put("LocaleID", id);
		}
	}

	protected String getLocale() {
		return this.params.get("LocaleID");
	}

	protected void setLocation(String point) {
		if (point != null && point.length() > 0) {
			this.params.put("Location", point);
		}
	}

	protected String getLocation() {
		return this.params.get("Location");
	}

	protected ArrayList<GNBanner> getTags() {
		return tags;
	}


	protected GNAdLoader(GNAdLogger log,Context context) {

		this.log = log;
		this.tags = new ArrayList<GNBanner>();

		// getIdThread用に保持
		this.context = context;
	}

	protected void loadAd(GNAdLoadEventListener listener) {

		if(this.bAdLoading){
			// 2重ロード対策
			return;
		}
		// Cleared in APITask.onPostExecute on both success and failure.
		this.bAdLoading = true;

		// バックグラウンドスレッドで実施
	    APITask task = new APITask(listener, this.appId);
	    // The task holds appId as of this call, so a later setAppId does not change this load.
	    task.execute();
	}

	class APITask extends AsyncTask<Void, Void, ArrayList<GNBanner>> {

		GNAdLoadEventListener listener;
		String appId;

		public APITask(GNAdLoadEventListener listener, String appId) {
			this.listener = listener;
			this.appId = appId;
		}

	    @Override
	    protected ArrayList<GNBanner> doInBackground(Void... params){

	    	ArrayList<GNBanner> retarray = null;
	    	try{
	    		retarray = callAPI(appId);
	    	}catch(GNAPIException e){
	    		log.w(TAG, "Failed load Ad tag", e);
	    	}
	    	// null stands for failure, whether callAPI returned null or threw.
	    	return retarray;
	    }

	    @Override
	    protected void onPostExecute(ArrayList<GNBanner> retarray){
	        // Cleared before notifying, so the listener can start the next load at once.
	        GNAdLoader.this.bAdLoading = false;
	        if (listener != null) {
	        	// Any non-null list counts as success, even an empty one.
	        	if (retarray != null) {
	        		listener.loadFinished(retarray);
	        	} else {
	        		listener.loadFailed();
	        	}
	        }
	    }

	    private ArrayList<GNBanner> callAPI(String appId) throws GNAPIException{

	        ArrayList<GNBanner> nRet = null;

	        //  AppID 確認
	        if(null == appId || "".equals(appId)){
				// Without an app id no request is made and the listener gets loadFailed.
				log.w(TAG,"AppId is required.[W001].");
	        	return nRet;
	        }

	        // ADID update
	        if(!adIDUpdated){
	        	// Runs synchronously on this worker thread; when it finds an ID it rebuilds
	        	// adTagURL before the request below.
	        	getIdThread();
	        }

		    HttpClient httpclient = null;
		    HttpResponse httpresponse = null;

		    log.i(TAG,"willStartLoadURL : " + GNAdLoader.this.adTagURL);
		    // Uses adTagURL as last built; changed targeting or a new app id reach a request only
		    // after setAdTagRequestURL.
		    HttpGet httpget = new HttpGet(GNAdLoader.this.adTagURL);
		    httpclient = new DefaultHttpClient();

		    HttpParams httpParams = httpclient.getParams();
		    HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_CONNECTION);
		    HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_SO);

		    if (strUa != null){
		    	httpParams.setParameter(CoreProtocolPNames.USER_AGENT, strUa);
		    }

		    try {
			    httpresponse = httpclient.execute(httpget);
				String strJson = EntityUtils.toString(httpresponse.getEntity());

				log.i(TAG,"didReceiveResponse : " + strJson);

				return GNBanner.fromJson(strJson, getTags());

			} catch (ClientProtocolException e) {
				log.w(TAG, "load banner NETWORK_ERROR.[W004]." + e.toString());

			} catch (IOException e) {
				log.w(TAG, "load banner NETWORK_ERROR.[W004]." + e.toString());

			} catch (ParseException e) {
				log.w(TAG, "load banner INVALID_BANNER_DATA.[W002]." + e.toString());

			} catch (Exception e) {
				log.w(TAG, e.toString());

			} finally {
				// Each request has its own client, shut down here after every attempt.
				httpclient.getConnectionManager().shutdown();
			}

		    // Reached only after an exception was logged; null makes the task report loadFailed.
		    return nRet;
	    }
	}



	protected String getApId() {
		return this.params.get("ap_id");
	}

	protected void setApId(String apid) {
		if (apid != null && apid.length() > 0) {
			this.params.put("ap_id", apid);
		}
	}

	protected String getApName() {
		return this.params.get("ap_name");
	}

	protected void setApName(String apname) {
		if (apname != null && apname.length() > 0) {
			this.params.put("ap_name", apname);
		}
	}

	protected void setUa(String ua) {
		if (ua != null && ua.length() > 0) {
			this.params.put("ua", ua);
		}
	}

	protected void setUaStr(String ua) {
		if (ua != null && ua.length() > 0) {
			this.strUa = ua;
		}
	}

	protected void setLan(String lan) {
		if (lan != null && lan.length() > 0) {
			this.params.put("lan", lan);
		}
	}

	protected void setCarrier(String carrier) {
		if (carrier != null && carrier.length() > 0) {
			this.params.put("carrie", carrier);
		}
	}

	protected void setModelName(String modelname) {
		if (modelname != null && modelname.length() > 0) {
			this.params.put("dv_model", modelname);
		}
	}

	protected void setAdId(String adid) {
		if (adid != null && adid.length() > 0) {
			this.params.put("i_adid", adid);
		}
	}

	protected void setAdLimitTrack(boolean limit_track) {
		if (limit_track) {
			// Inverted on the wire: limited tracking sends 0, otherwise 1.
			this.params.put("ad_track", "0");
		} else {
			this.params.put("ad_track", "1");
		}
	}

	/**
	*
	* 広告取得APIのURLを作成
	*
	* @seealso GetIdThread ()
	*/
	protected void setAdTagRequestURL() {
		setAdTagRequestURL(false);
	}
	/**
	 * Rebuilds the URL from the base each time, so repeated calls don't accumulate parameters.
	 * With app id 123, no optional values and ad_blank false, the query is
	 * "?ver=2.1.4&zoneid=123&app_id=123&yield=1"; ad_blank true appends "&ad_blank=1". Optional
	 * values go through Uri.encode while keys and the app id do not, and their order follows
	 * HashMap iteration.
	 */
	protected void setAdTagRequestURL(boolean ad_blank) {

		//接続先エンドポイント設定
		this.adTagURL  = BASE_URL();

		//必須情報設定
		this.adTagURL += "?ver="   + "2.1.4";
		this.adTagURL += "&zoneid=" + this.appId;
		this.adTagURL += "&app_id=" + this.appId;
		this.adTagURL += "&yield=" + "1";

		// 強制ブランク
		this.adTagURL += ad_blank?"&ad_blank=1":"";

		//任意情報設定
		if (this.params != null) {
			for (Map.Entry<String, String> param : this.params.entrySet()) {
				this.adTagURL += ("&" +param.getKey() +"=" +Uri.encode(param.getValue()));
			}
		}
	}

	/**
	 * Stores geo_lat and geo_lng and returns true only when both values are non-empty and at least
	 * one differs from the stored pair; ("35.6","139.7") passed twice gives true, then false. The
	 * URL is not rebuilt here, so setAdTagRequestURL must follow.
	 */
	protected boolean updateGeoLocation(String latitude, String longitude)
	{
		boolean bChange = false;

		if(latitude != null && longitude != null){
			if(latitude.length() > 0 && longitude.length() > 0){
				if(!latitude.equals(this.strLatitude) || !longitude.equals(this.strLongitude)){

					this.strLatitude = latitude;
					this.params.put("geo_lat", this.strLatitude);

					this.strLongitude = longitude;
					this.params.put("geo_lng", this.strLongitude);

					bChange = true;
				}
			}
		}
		return bChange;
	}
	/**
	*
	* 広告IDを取得してリクエストURLを更新する
	*
	* @seealso setAdTagRequestURL ()
	*/
	public void getIdThread() {
		boolean isLAT = false;

		AdvertisingIdClient.Info adInfo = null;
		try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.context);
		} catch (IOException e) {
			log.w(TAG, e.toString());
		} catch (GooglePlayServicesNotAvailableException e) {
			log.w(TAG, e.toString());
		} catch (IllegalStateException e) {
			log.w(TAG, e.toString());
		} catch (GooglePlayServicesRepairableException e) {
			log.w(TAG, e.toString());
		} catch (Exception e) {
			log.w(TAG, e.toString());
		}

		if(adInfo != null){
			String adid = adInfo.getId();
			isLAT = adInfo.isLimitAdTrackingEnabled();
			if(adid != null){
				if(adid.length()>0){
					setAdId(adid);
					setAdLimitTrack(isLAT);
					setAdTagRequestURL();
				}
			}
		}

	    // Set even when no ID was found, so callAPI won't retry.
	    adIDUpdated = true;

	}

	public void setTestSdkBaseUrl(String url){
        // Ignored unless test mode is already on, so setTestMode(true) must come first.
        if(testMode && url != null && url.length() > 0){
            sdk_base_url_test = url;
        }
	}
}

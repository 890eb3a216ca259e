// Stand-in for the Privonia ad SDK's GNRequest (the SDK is not served here): builds the ad-tag
// URL for a list of zone ids, from the base URL or, in test mode, the test base URL.
package jp.co.privonia.gnadsdk.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class GNRequest {

	private static final String TAG = "GNRequest";

	private final GNAdLogger log;
	private final Context context;
	private final String zoneids;
	private String sdkBaseUrl = "";
	private String sdkBaseUrlTest = null;
	private boolean testMode = false;
	private boolean geoLocationEnable = false;

	public GNRequest(GNAdLogger log, Context context, String zoneids) {
		this.log = log;
		this.context = context;
		this.zoneids = zoneids;
	}

	public void setSdkBaseUrl(String url) {
		this.sdkBaseUrl = url;
	}

	public void setSdkBaseUrlTest(String url) {
		this.sdkBaseUrlTest = url;
	}

	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}

	// テストモードの時だけ受け付ける
	public void setTestSdkBaseUrl(String url) {
		if (testMode && url != null && url.length() > 0) {
			this.sdkBaseUrlTest = url;
		}
	}

	public void setGeoLocationEnable(boolean enable) {
		this.geoLocationEnable = enable;
	}

	public String getBannerAdTagRequestURL() {
		String url = testMode ? (sdkBaseUrlTest != null ? sdkBaseUrlTest : "") : sdkBaseUrl;
		url += "?ver=" + "2.1.4";
		url += "&zoneid=" + zoneids;
		url += "&yield=" + "1";
		if (geoLocationEnable) {
			Location loc = lastLocation();
			if (loc != null) {
				url += "&geo_lat=" + loc.getLatitude() + "&geo_lng=" + loc.getLongitude();
			}
		}
		return url;
	}

	private Location lastLocation() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		try {
			for (String provider : lm.getProviders(true)) {
				Location loc = lm.getLastKnownLocation(provider);
				if (loc != null && (last == null || loc.getTime() > last.getTime())) {
					last = loc;
				}
			}
		} catch (SecurityException e) {
			log.w(TAG, "位置情報の権限がありません", e);
		}
		return last;
	}
}

// Stand-in for the Privonia ad SDK's GNAdViewRequestListener (the SDK is not served here): told
// when GNAdViewRequest.loadAds has made its ad views or failed to.
package jp.co.privonia.gnadsdk.banner;

public interface GNAdViewRequestListener {
	void onGNAdViewsLoaded(GNAdView[] views);

	void onGNAdViewsFailedToLoad();
}

// Stand-in for the Privonia ad SDK's GNAdCustomEventBanner (the SDK is not served here): a banner
// from another ad network that the SDK drives through mediation.
package jp.co.privonia.gnadsdk.mediation;

import android.content.Context;
import android.os.Bundle;

import jp.co.privonia.gnadsdk.banner.GNAdSize;

public interface GNAdCustomEventBanner {
	void requestBannerAd(Context context, GNAdCustomEventBannerListener listener, String serviceName,
			String serviceParameters, GNAdSize size, Bundle customEventExtras);

	void onDestroy();

	void onPause();

	void onResume();
}

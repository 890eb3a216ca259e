// Stand-in for the Privonia ad SDK's GNAdCustomEventBannerListener (the SDK is not served here):
// receives what a mediated banner reports.
package jp.co.privonia.gnadsdk.mediation;

import android.view.View;

public interface GNAdCustomEventBannerListener {
	void onAdLoaded(View view);

	void onAdFailedToLoad(int errorCode);

	void onAdClicked();

	void onAdClosed();

	void onAdLeftApplication();

	void onAdOpened();
}

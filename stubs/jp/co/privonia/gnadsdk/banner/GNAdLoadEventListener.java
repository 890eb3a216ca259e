// Stand-in for the Privonia ad SDK's GNAdLoadEventListener (the SDK is not served here): told when
// GNAdLoader has loaded banners or failed to.
package jp.co.privonia.gnadsdk.banner;

import java.util.ArrayList;

interface GNAdLoadEventListener {
	void loadFinished(ArrayList<GNBanner> banners);

	void loadFailed();
}

// Stand-in for the AMoAd SDK's interstitial load callback (not served here).
package com.amoad;

public interface AdLoadListener {
    void onLoaded(String sid, AdResult result, AMoAdError error);
}

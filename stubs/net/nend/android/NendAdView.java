// Stand-in for the nend SDK's banner view (not served here): with no ad server a load gets no ad,
// so the banner stays empty. Nothing goes over the network.
package net.nend.android;

import android.content.Context;
import android.widget.FrameLayout;

public class NendAdView extends FrameLayout {
    // The spot, the key and the flag only identify the ad to ask for, and nothing is asked here.
    public NendAdView(Context context, int spotId, String apiKey, boolean flag) {
        super(context);
    }

    public void loadAd() {
    }
}

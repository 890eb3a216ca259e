// Stand-in for the nend SDK's interstitial (not served here): with no ad server nothing is loaded
// or shown. It counts the show requests, so a run can see that the app asked for the ad.
package net.nend.android;

import android.app.Activity;
import android.content.Context;

public final class NendAdInterstitial {
    private static int sShowCount;

    private NendAdInterstitial() {
    }

    // Nothing is asked for: there is no ad server.
    public static void loadAd(Context context, String apiKey, int spotId) {
    }

    public static synchronized void showAd(Activity activity, int spotId) {
        sShowCount++;
    }

    /** How many times showAd was called. */
    public static synchronized int getShowCount() {
        return sShowCount;
    }
}

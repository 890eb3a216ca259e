// Stand-in for the AMoAd SDK's interstitial (not served here): with no ad server every load calls
// back with a failure and no ad is ever loaded or shown. It keeps which sids were registered and
// how often each was loaded, so a run can see that the app asked for the ad.
package com.amoad;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class InterstitialAd {
    public enum Result {
        Failure
    }

    public interface OnCloseListener {
        void onClose(Result result);
    }

    private static final Set<String> sRegistered = new HashSet<>();
    private static final Map<String, Integer> sLoadCounts = new HashMap<>();

    private InterstitialAd() {
    }

    public static synchronized void register(String sid) {
        sRegistered.add(sid);
    }

    public static synchronized boolean isRegistered(String sid) {
        return sRegistered.contains(sid);
    }

    /** How many times load was called with the sid. */
    public static synchronized int getLoadCount(String sid) {
        Integer count = sLoadCounts.get(sid);
        return count == null ? 0 : count;
    }

    // No panel is ever shown here, so the look settings are taken and dropped.
    public static void setCloseButton(String sid, int normalResId, int highlightedResId) {
    }

    public static void setLinkButton(String sid, int normalResId, int highlightedResId) {
    }

    public static void setPortraitPanel(String sid, int resId) {
    }

    public static void setLandscapePanel(String sid, int resId) {
    }

    /** Calls back later on the main thread with a failure: there is no ad server. */
    public static void load(Context context, final String sid, final AdLoadListener listener) {
        synchronized (InterstitialAd.class) {
            sLoadCounts.put(sid, getLoadCount(sid) + 1);
        }
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLoaded(sid, AdResult.Failure, AMoAdError.NoAdServer);
            }
        });
    }

    public static boolean isLoaded(String sid) {
        return false;
    }

    /** Nothing was loaded, so nothing shows and the listener hears a failure at once. */
    public static void show(String sid, OnCloseListener listener) {
        listener.onClose(Result.Failure);
    }
}

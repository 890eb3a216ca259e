// Stand-in for Google Mobile Ads' AdView (not served here): there is no ad network to ask, so
// each loadAd reports a network error to the listener on the main thread; it never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    // No ad is ever asked for, so the unit id and size are taken and dropped.
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    public void pause() {
        // nothing runs, so nothing to pause
    }

    public void resume() {
    }

    /** Drops the listener: a failure still pending is not reported. */
    public void destroy() {
        listener = null;
    }
}

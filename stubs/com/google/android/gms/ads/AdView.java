// Stand-in for Google Mobile Ads' AdView (not served here): there is no ad network to ask, so
// each loadAd reports a failure to the listener on the main thread (an invalid request without an
// ad unit id or size, else a network error); it never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final int errorCode = (adUnitId == null || adUnitId.length() == 0 || adSize == null)
                ? ERROR_CODE_INVALID_REQUEST : ERROR_CODE_NETWORK_ERROR;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(errorCode);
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

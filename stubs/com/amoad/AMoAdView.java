// Stand-in for the AMoAd SDK's banner view (not served here): loads through the bundled
// AdLoaderManager like the real view, but with no ad server every load ends without an ad, so the
// banner stays empty.
package com.amoad;

import android.content.Context;
import android.widget.FrameLayout;

public class AMoAdView extends FrameLayout {
    public enum RotateTransition {
        ALPHA
    }

    public enum ClickTransition {
        JUMP
    }

    private static final int NETWORK_TIMEOUT_MILLIS = 5000;

    private String mSid;

    public AMoAdView(Context context) {
        super(context);
    }

    public void setSid(String sid) {
        mSid = sid;
        if (isAttachedToWindow()) {
            AdLoaderManager.getInstance().start(getContext(), mSid, this);
        }
    }

    // No ad is ever shown here, so the look settings are taken and dropped.
    public void setRotateTransition(RotateTransition transition) {
    }

    public void setClickTransition(ClickTransition transition) {
    }

    public void setResponsiveStyle(boolean responsive) {
    }

    int getmNetworkTimeoutMillis() {
        return NETWORK_TIMEOUT_MILLIS;
    }

    /**
     * Called on the UI thread by the AdLoader that held this view once its load ended without an
     * ad; the banner stays empty.
     */
    void onNoAd() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdLoaderManager.getInstance().start(getContext(), mSid, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdLoaderManager.getInstance().unregisterView(mSid, this);
    }
}

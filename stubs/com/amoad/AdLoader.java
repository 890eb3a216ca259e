// Stand-in for the AMoAd SDK's banner loader (not served here): holds the views waiting for one
// sid; with no ad server its load ends without an ad, and on the UI thread it tells those views and
// then its OnLoadFinishListener. Nothing goes over the network.
package com.amoad;

import android.content.Context;

import com.amoad.common.Threads;

import java.util.ArrayList;
import java.util.List;

final class AdLoader implements Runnable {
    interface OnLoadFinishListener {
        void onLoadFinish(AdLoader loader, String sid);
    }

    private final Context mContext;
    private final String mSid;
    private final OnLoadFinishListener mListener;
    private final List<AMoAdView> mViews = new ArrayList<>();

    // The network timeout is not used: no request is sent.
    AdLoader(Context context, String sid, int networkTimeoutMillis, OnLoadFinishListener listener) {
        mContext = context;
        mSid = sid;
        mListener = listener;
    }

    synchronized void register(AMoAdView view) {
        if (!mViews.contains(view)) {
            mViews.add(view);
        }
    }

    synchronized void unregister(AMoAdView view) {
        mViews.remove(view);
    }

    // Nothing waits to be resumed: a load without an ad server ends at once.
    void resume() {
    }

    @Override
    public void run() {
        Threads.startOnUiThread(mContext, new Runnable() {
            @Override
            public void run() {
                List<AMoAdView> views;
                synchronized (AdLoader.this) {
                    views = new ArrayList<>(mViews);
                    mViews.clear();
                }
                for (AMoAdView view : views) {
                    view.onNoAd();
                }
                mListener.onLoadFinish(AdLoader.this, mSid);
            }
        });
    }
}

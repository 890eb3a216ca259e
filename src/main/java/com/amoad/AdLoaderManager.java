/*
 * Process-wide singleton that keeps at most one running AdLoader per sid, so every view asking for
 * the same sid while a load is in flight joins that one load. start creates and launches a loader
 * on a low-priority thread when none exists for the sid, then registers the view. registerView,
 * unregisterView and resume act only on a loader that is still running and do nothing for null
 * arguments or an unknown sid. Each method holds the manager's lock, as does the finish callback
 * that drops a loader from the map.
 */
package com.amoad;

import android.content.Context;

import com.amoad.common.Threads;

import java.util.HashMap;
import java.util.Map;

final class AdLoaderManager {
    private static AdLoaderManager sInstance;

    public static final synchronized AdLoaderManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdLoaderManager();
        }
        return sInstance;
    }

    private final Map<String, AdLoader> mLoaders = new HashMap<>();

    private AdLoaderManager() {
    }

    public synchronized void start(Context context, String sid, AMoAdView view) {
        if (context == null || sid == null || view == null) {
            return;
        }

        AdLoader loader = mLoaders.get(sid);
        if (loader == null) {
            // The loader gets the application context instead of the given one, and the network
            // timeout comes from whichever view started it.
            loader = new AdLoader(context.getApplicationContext(), sid, view.getmNetworkTimeoutMillis(), new AdLoader.OnLoadFinishListener() {
                @Override
                public void onLoadFinish(AdLoader loader, String sid) {
                    // Removing the finished loader lets the next start with this sid create a new
                    // load. The loader may finish on another thread, so this takes the manager's
                    // lock.
                    synchronized (AdLoaderManager.this) {
                        mLoaders.remove(sid);
                    }
                }
            });
            mLoaders.put(sid, loader);
            // The loader is stored before its thread starts; because the finish callback needs
            // this lock, its removal cannot run until start returns.
            Threads.startWithMinPriotiry(loader);
        }
        // Reached for a new and for an existing loader, so the view is registered either way.
        loader.register(view);
    }

    public synchronized void registerView(String sid, AMoAdView view) {
        if (sid == null || view == null) {
            return;
        }

        AdLoader loader = mLoaders.get(sid);
        if (loader != null) {
            loader.register(view);
        }
    }

    public synchronized void unregisterView(String sid, AMoAdView view) {
        if (sid == null || view == null) {
            return;
        }

        AdLoader loader = mLoaders.get(sid);
        if (loader != null) {
            loader.unregister(view);
        }
    }

    public synchronized void resume(String sid) {
        if (sid == null) {
            return;
        }

        AdLoader loader = mLoaders.get(sid);
        if (loader != null) {
            loader.resume();
        }
    }
}

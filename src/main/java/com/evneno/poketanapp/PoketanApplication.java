package com.evneno.poketanapp;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Counts the app as left once no activity resumes within a short time after another paused, and
 * holds the one analytics tracker that every screen reports to.
 */
public class PoketanApplication extends Application {
    /**
     * A pause followed by a resume within two seconds counts as moving between screens.
     */
    private static final long MAX_ACTIVITY_TRANSITION_TIME_MS = 2000;

    public boolean wasInBackground;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable activityTransitionTimerTask = new Runnable() {
        @Override
        public void run() {
            wasInBackground = true;
        }
    };
    private Tracker tracker;

    /**
     * Posting again while one is pending queues a second run; stopActivityTransitionTimer removes
     * all of them.
     */
    public void startActivityTransitionTimer() {
        handler.postDelayed(activityTransitionTimerTask, MAX_ACTIVITY_TRANSITION_TIME_MS);
    }

    /**
     * Clears the flag even if the timer had already run.
     */
    public void stopActivityTransitionTimer() {
        handler.removeCallbacks(activityTransitionTimerTask);
        wasInBackground = false;
    }

    /**
     * Synchronized so that two threads cannot each create a tracker.
     */
    synchronized public Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        }
        return tracker;
    }
}

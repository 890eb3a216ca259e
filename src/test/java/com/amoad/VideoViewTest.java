/*
 * Runs a VideoView under Robolectric, with a shadow MediaPlayer whose source "video" lasts 60
 * seconds, and checks when it plays. Playback starts once the surface is created. It stops while
 * the view is hidden, the screen is off or the view is moved out of sight, and the sound button
 * toggles the volume between 1 and 0. After completion or an error, the view stops driving that
 * player; only a player set afterwards plays again.
 */
package com.amoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
    private Activity activity;
    private VideoView view;

    @Before
    public void setUp() {
        // The sound button's image download is kept from going out to the network.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            // Every task handed to this executor is dropped, so no AsyncTask body runs.
            @Override
            public void execute(Runnable command) {
            }
        });
        // Duration is 60000 ms with no preparation delay, so prepare() returns a ready player at
        // once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("video"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Created fresh for each test, and attached only when show runs.
        view = new VideoView(activity);
    }

    @After
    public void tearDown() {
        // Detaching stops the in-view monitor's timer thread.
        activity.setContentView(new View(activity));
    }

    private static MediaPlayer preparedPlayer() throws Exception {
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("video");
        player.prepare();
        return player;
    }

    /** Shows the view with the player and its surface, as the system would. */
    private void show(MediaPlayer player) {
        view.setPlayer(player, false);
        activity.setContentView(view);
        // Robolectric does not create the surface, so each registered callback is called by hand;
        // child 0 must be the view's SurfaceView.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view.getChildAt(0))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /**
     * Screen and position changes take effect through later main-looper work, so the looper is
     * idled in 20 ms steps for up to five seconds before asserting.
     */
    private static void waitFor(MediaPlayer player, boolean playing) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (player.isPlaying() != playing && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(playing, player.isPlaying());
    }

    /**
     * Sends only a down event at the centre of the button's hit rectangle, and that is enough to
     * toggle the sound.
     */
    private void tapSound() {
        Rect r = new Rect();
        view.getSoundButtonHitRect(r);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
    }

    @Test
    public void playsOnlyOnScreenVisibleAndScreenOnAndSoundButtonMutes() throws Exception {
        MediaPlayer player = preparedPlayer();
        show(player);
        waitFor(player, true);

        // Visibility changes take effect at once, without idling the looper.
        view.setVisibility(View.INVISIBLE);
        assertFalse(player.isPlaying());
        view.setVisibility(View.VISIBLE);
        assertTrue(player.isPlaying());

        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        waitFor(player, false);
        // Playback comes back on ACTION_USER_PRESENT after the screen-off broadcast.
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        waitFor(player, true);

        // Moving the view far below the window stops playback without any visibility change.
        view.setTranslationY(100000);
        waitFor(player, false);

        ShadowMediaPlayer shadowPlayer = shadowOf(player);
        // Playback starts at full volume; the first tap mutes it, and the second tap brings it
        // back to 1.
        assertEquals(1f, shadowPlayer.getLeftVolume(), 0);
        tapSound();
        assertEquals(0f, shadowPlayer.getLeftVolume(), 0);
        tapSound();
        assertEquals(1f, shadowPlayer.getRightVolume(), 0);
    }

    @Test
    public void completionOrErrorEndsPlaybackForGood() throws Exception {
        final int[] completions = {0};
        view.setOnCompletionListener(new VideoView.OnCompletionListener() {
            @Override
            public void onCompletion() {
                completions[0]++;
            }
        });
        MediaPlayer player = preparedPlayer();
        show(player);
        waitFor(player, true);

        // Completion stops the player, notifies the listener once and hides child 1; later
        // visibility toggles do not restart it.
        shadowOf(player).invokeCompletionListener();
        ShadowLooper.idleMainLooper();
        assertFalse(player.isPlaying());
        assertEquals(1, completions[0]);
        assertEquals(View.INVISIBLE, view.getChildAt(1).getVisibility());
        view.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
        assertFalse(player.isPlaying());

        // A new player plays again; after its error the view leaves it alone, so a call on the
        // broken player would throw.
        MediaPlayer next = preparedPlayer();
        // The surface already exists, so a new player starts at once in setPlayer.
        view.setPlayer(next, false);
        assertTrue(next.isPlaying());
        // ASSERT makes any call made in the error state throw, so the visibility toggles below
        // would fail the test.
        shadowOf(next).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        shadowOf(next).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowLooper.idleMainLooper();
        // An error is reported as a completion too, which raises the count to 2.
        assertEquals(2, completions[0]);
        view.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
    }
}

/*
 * A SurfaceView that shows an externally supplied MediaPlayer and decides by itself when to start
 * or pause it. Four conditions are kept in fields: a surface exists, the screen is on, the view is
 * visible, and it is at least half in view. Surface callbacks, a screen broadcast receiver,
 * visibility changes and an in-view rate monitor update them. Each update calls pauseOrResume,
 * which plays only when all four hold. A public view state is reported to a listener, and a
 * private player state gates playback. The receiver and monitor listener are registered on attach
 * and removed on detach.
 */
package com.amoad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.amoad.common.Threads;

public class VideoPlayerView extends SurfaceView {
    private static final String TAG = VideoPlayerView.class.getSimpleName();

    /**
     * Play控制判定用の可視率。可視率がこの値を下回ったら停止、上回ったら再生を行う。
     * <p>
     * 可視状態の判定には {@link AMoAdInViewRateMonitor} を使う。
     */
    private static final float IN_VIEW_RATE_PLAY = 0.5f;
    /**
     * Pause制御判定用の可視率。プレーヤーが既に再生中で可視率がこの値を下回ったら停止、上回ったら再生を行う。
     *
     * @see #IN_VIEW_RATE_PLAY
     */
    private static final float IN_VIEW_RATE_PAUSE = 0.5f;

    private static final long IN_VIEW_MONITOR_INTERVAL = 500;

    /**
     * 広告再生状態
     *
     * @see #STATE_IDLE
     * @see #STATE_PLAYING
     * @see #STATE_PAUSED
     * @see #STATE_PLAYBACK_COMPLETED
     */
    private int mPlayerViewStatus = STATE_IDLE;
    /**
     * Media Player再生状態
     */
    private int mMediaPlayerStatus = PLAYER_STATE_IDLE;

    /**
     * While true, pauseOrResume pauses and seeks to the end instead of playing. It is set by
     * completion, error, detach, or the completed argument of setMediaPlayer.
     */
    private boolean mIsPlaybackCompleted;
    private boolean mIsScreenOn;
    private boolean mIsInView;
    private boolean mIsVisible;
    /**
     * Set when a new player is attached or a surface is created, so the next pauseOrResume seeks
     * to 0. onSeekComplete clears it.
     */
    private boolean mNeedsSeek;

    /**
     * 広告再生状態が変わると呼ばれる
     *
     * @see #STATE_PLAYING
     * @see #STATE_PAUSED
     * @see #STATE_IDLE
     */
    public interface OnPlayerViewStateChangeListener {
        void onStateChanged(int prev, int curr);
    }

    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYBACK_COMPLETED = 3;

    private static final int PLAYER_STATE_ERROR = -1;
    private static final int PLAYER_STATE_IDLE = 0;
    private static final int PLAYER_STATE_PREPARED = 2;
    private static final int PLAYER_STATE_PLAYING = 3;
    private static final int PLAYER_STATE_PAUSED = 4;
    private static final int PLAYER_STATE_PLAYBACK_COMPLETED = 5;

    private OnPlayerViewStateChangeListener mOnStateChangeListener;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private int mVideoWidth;
    private int mVideoHeight;

    public VideoPlayerView(Context context) {
        super(context);
        init();
    }

    private void init() {
        getHolder().addCallback(mSurfaceHolderCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Shrinks one side to keep the video's aspect ratio. For a 1280x720 video in 1000x1000,
        // 1280*1000 < 720*1000 is false, so height becomes 1000*720/1280 = 562 (integer division),
        // giving 1000x562. Without a known video size, the spec sizes are used as is.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            if (mVideoWidth * height < mVideoHeight * width) {
                width = height * mVideoWidth / mVideoHeight;
            } else {
                height = width * mVideoHeight / mVideoWidth;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // mIsInView starts false, so nothing plays until the monitor reports a rate of at least
        // 0.5.
        AMoAdInViewRateMonitor.sharedInstanceForView(this).addListener(mInViewMonitoringListener);

        IntentFilter filter = new IntentFilter();
        // The receiver marks the screen on only at ACTION_USER_PRESENT, that is after unlock,
        // while the initial value below is read directly from PowerManager.
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        getContext().registerReceiver(mScreenStateChangeReceiver, filter);

        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from API 20 (KITKAT_WATCH), so older versions fall back to the
        // deprecated isScreenOn.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            //noinspection Deprecation
            mIsScreenOn = pm.isScreenOn();
        } else {
            mIsScreenOn = pm.isInteractive();
        }

        mIsVisible = getVisibility() == VISIBLE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        AMoAdInViewRateMonitor.sharedInstanceForView(this).removeListener(mInViewMonitoringListener);

        getContext().unregisterReceiver(mScreenStateChangeReceiver);

        // Detaching is treated as the end of playback: pauseOrResume then pauses, seeks to the end
        // and reports STATE_PLAYBACK_COMPLETED. Only a later setMediaPlayer call resets the flag.
        mIsPlaybackCompleted = true;
        pauseOrResume();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        mIsVisible = visibility == VISIBLE;
        pauseOrResume();
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        // A zero dimension skips setFixedSize, and onMeasure likewise needs both sides positive
        // before it applies the ratio.
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            getHolder().setFixedSize(mVideoWidth, mVideoHeight);
        }
    }

    public void setMediaPlayer(MediaPlayer newPlayer, boolean completed) {
        // Passing the same player again only updates the completed flag and re-evaluates. A
        // different player first has the old one's listeners and display detached.
        if (!newPlayer.equals(mMediaPlayer)) {
            unsetMediaPlayer();

            mMediaPlayer = newPlayer;
            mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
            mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
            mMediaPlayer.setOnErrorListener(mOnErrorListener);
            mMediaPlayer.setDisplay(mSurfaceHolder);

            // Resetting to idle makes the transition chosen by pauseOrResume below reach the
            // listener with prev equal to STATE_IDLE.
            setPlayerViewState(STATE_IDLE); //notify
            // The player is taken as already prepared, which makes isInPlaybackState true for it.
            setMediaPlayerState(PLAYER_STATE_PREPARED);

            setVideoSize(newPlayer.getVideoWidth(), newPlayer.getVideoHeight());
            mNeedsSeek = true;
        }

        mIsPlaybackCompleted = completed;
        pauseOrResume();
    }

    private void unsetMediaPlayer() {
        if (mMediaPlayer != null) {
            setPlayerViewState(STATE_IDLE); //notify
            setMediaPlayerState(PLAYER_STATE_IDLE);
            mMediaPlayer.setOnSeekCompleteListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.setDisplay(null);
            mMediaPlayer = null;
        }
    }

    private void pauseOrResume() {
        // Does nothing without a player, or while the player state is idle or error.
        if (isInPlaybackState()) {
            if (mIsPlaybackCompleted) {
                mMediaPlayer.pause();
                setPlayerViewState(STATE_PLAYBACK_COMPLETED); //notify
                setMediaPlayerState(PLAYER_STATE_PLAYBACK_COMPLETED);
            } else if (mSurfaceHolder != null && mIsScreenOn && mIsVisible && mIsInView) {
                mMediaPlayer.start();
                setPlayerViewState(STATE_PLAYING); //notify
                setMediaPlayerState(PLAYER_STATE_PLAYING);
            } else {
                if (mMediaPlayerStatus == PLAYER_STATE_PREPARED) {
                    //準備完了直後の停止は、一度開始させてから行う
                    mMediaPlayer.start();
                }
                mMediaPlayer.pause();
                setPlayerViewState(STATE_PAUSED); //notify
                setMediaPlayerState(PLAYER_STATE_PAUSED);
            }
            // A completed player seeks to its duration on every call, so it rests at the end.
            // Otherwise a pending seek goes back to 0.
            if (mIsPlaybackCompleted || mNeedsSeek) {
                mMediaPlayer.seekTo(mIsPlaybackCompleted ? mMediaPlayer.getDuration() : 0);
            }
        }
    }


    /**
     * Media Player状態遷移。
     * <p>表示領域可視状態の変更や画面表示の消灯・点灯タイミング、外部からの呼び出し等に応じて変化する。
     * <p>始まりは {@link #PLAYER_STATE_PREPARED}、終わりは {@link #PLAYER_STATE_PLAYBACK_COMPLETED}。
     * 目的は、最終的にステートが {@link #PLAYER_STATE_PLAYBACK_COMPLETED} へ遷移する様に制御すること。
     */
    private void setMediaPlayerState(int newState) {
        // Only stores the value. Unlike the view state, no listener is told.
        if (mMediaPlayerStatus != newState) mMediaPlayerStatus = newState;
    }

    /**
     * プレーヤーの再生状態遷移。
     * <p>表示領域可視状態の変更や画面表示の消灯・点灯タイミング、外部からの呼び出し等に応じて変化する。
     * <p>{@link #STATE_PLAYING} と {@link #STATE_PAUSED} を往復する。
     *
     * @see #STATE_PLAYING
     * @see #STATE_PAUSED
     */
    private void setPlayerViewState(int newState) {
        // Only real changes notify. prev and curr are captured before handing the call to
        // Threads.startOnUiThread, so the listener gets this transition's values even if it runs
        // later.
        if (mPlayerViewStatus != newState) {
            int prevStatus = mPlayerViewStatus;
            mPlayerViewStatus = newState;
            final OnPlayerViewStateChangeListener listener = mOnStateChangeListener;
            if (listener != null) {
                Threads.startOnUiThread(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        listener.onStateChanged(prevStatus, newState);
                    }
                });
            }
        }
    }

    private boolean isInPlaybackState() {
        // Prepared, playing, paused and completed all count as playable; error and idle do not.
        return mMediaPlayer != null
                && mMediaPlayerStatus != PLAYER_STATE_ERROR
                && mMediaPlayerStatus != PLAYER_STATE_IDLE;
    }

    public void setMuted(boolean muted) {
        if (mMediaPlayer != null) {
            // Applies 0 or 1 to both channels. Without a player it has no effect, which is why
            // VideoView applies it again after setPlayer.
            float volume = muted ? 0 : 1;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    public void setOnPlayerViewStateChangeListener(OnPlayerViewStateChangeListener listener) {
        mOnStateChangeListener = listener;
    }

    private SurfaceHolder.Callback mSurfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mMediaPlayer.setDisplay(holder);
            mSurfaceHolder = holder;
            // Because of this, a recreated surface restarts the video from 0 unless playback is
            // completed.
            mNeedsSeek = true;
            pauseOrResume();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mMediaPlayer.setDisplay(null);
            mSurfaceHolder = null;
            // With mSurfaceHolder null, pauseOrResume falls to the pause branch.
            pauseOrResume();
        }
    };

    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            // Cleared after any seek, including the seek to the end.
            mNeedsSeek = false;
        }
    };

    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mIsPlaybackCompleted = true;
            pauseOrResume(); // 終了状態へ遷移させる
        }
    };

    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            mIsPlaybackCompleted = true;
            setPlayerViewState(STATE_PLAYBACK_COMPLETED); // 終了状態へ遷移させる(エラーを通知する方法がないため)
            // The error state makes isInPlaybackState false, so later pauseOrResume calls leave
            // this player alone. Passing the same player again does not reset it.
            setMediaPlayerState(PLAYER_STATE_ERROR);
            return true;
        }
    };

    private BroadcastReceiver mScreenStateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored.
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                mIsScreenOn = true;
                pauseOrResume();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                mIsScreenOn = false;
                pauseOrResume();
            }
        }
    };

    private AMoAdInViewRateMonitor.Listener mInViewMonitoringListener = new AMoAdInViewRateMonitor.Listener() {
        @Override
        public void didUpdateInViewRate(float rate) {
            // Both thresholds are 0.5, so a rate of exactly 0.5 counts as in view, and the view
            // leaves that state only below 0.5. A rate of 0.3 while in view pauses, and 0.6 while
            // out of view resumes.
            if (!mIsInView && rate >= IN_VIEW_RATE_PLAY) {
                mIsInView = true;
                pauseOrResume();
            } else if (mIsInView && rate < IN_VIEW_RATE_PAUSE) {
                mIsInView = false;
                pauseOrResume();
            }
        }
    };
}

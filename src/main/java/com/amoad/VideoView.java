/*
 * A layout that stacks a VideoPlayerView with a SoundButton at its top-left corner and wires the
 * two together. A checked button means sound on: toggling it mutes or unmutes the player, and
 * setPlayer applies it again. When a player first leaves idle, the button is set from whether
 * other music is active. When playback completes, the button is hidden and the completion listener
 * is called.
 */
package com.amoad;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.RelativeLayout;

final class VideoView extends RelativeLayout {
    private static final String TAG = VideoView.class.getSimpleName();

    interface OnCompletionListener {
        void onCompletion();
    }

    VideoView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mVideoPlayerView = new VideoPlayerView(context);
        mVideoPlayerView.setOnPlayerViewStateChangeListener(mOnPlayerViewStateChangeListener);
        addView(mVideoPlayerView);

        mSoundButton = new SoundButton(context);
        mSoundButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // The listener is already attached, so this also calls setMuted(false), which does nothing
        // while no player is set.
        mSoundButton.setChecked(true); // 初期状態は音あり
        addView(mSoundButton);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both children get the parent's specs, but the button ignores them, and the layout takes
        // the player's fitted size as its own.
        mVideoPlayerView.measure(widthMeasureSpec, heightMeasureSpec);
        mSoundButton.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mVideoPlayerView.getMeasuredWidth(), mVideoPlayerView.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both children are placed at 0,0, so the button overlaps the top-left corner of the
        // video.
        mVideoPlayerView.layout(0, 0, mVideoPlayerView.getMeasuredWidth(), mVideoPlayerView.getMeasuredHeight());
        mSoundButton.layout(0, 0, mSoundButton.getMeasuredWidth(), mSoundButton.getMeasuredHeight());
    }

    /**
     * Gives the button's bounds in this layout's coordinates, so a caller can test a touch point
     * against it.
     */
    public void getSoundButtonHitRect(Rect outRect) {
        mSoundButton.getHitRect(outRect);
    }

    public void setVideoSize(int width, int height) {
        mVideoPlayerView.setVideoSize(width, height);
    }

    public void setPlayer(MediaPlayer player, boolean playbackCompleted) {
        mVideoPlayerView.setMediaPlayer(player, playbackCompleted);
        // Must come after setMediaPlayer, since setMuted does nothing until a player is set.
        mVideoPlayerView.setMuted(!mSoundButton.isChecked());
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    private VideoPlayerView mVideoPlayerView;
    private SoundButton mSoundButton;
    private OnCompletionListener mOnCompletionListener;

    private VideoPlayerView.OnPlayerViewStateChangeListener mOnPlayerViewStateChangeListener = new VideoPlayerView.OnPlayerViewStateChangeListener() {
        @Override
        public void onStateChanged(int prev, int curr) {
            // Prev is idle on the first transition after a new player is set, so this check runs
            // once per player.
            if (prev == VideoPlayerView.STATE_IDLE) {
                // 他の音楽が再生中ならサウンドボタンを「音が出ない」状態にする
                AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                // Checked means sound on, so active music unchecks the button, and its listener
                // then mutes the player.
                mSoundButton.setChecked(!audioManager.isMusicActive());
            }
            if (curr == VideoPlayerView.STATE_PLAYBACK_COMPLETED) {
                OnCompletionListener listener = mOnCompletionListener;
                if (listener != null) {
                    listener.onCompletion();
                }
            }
            // INVISIBLE keeps the button's layout space, so the layout does not shift.
            mSoundButton.setVisibility(curr != VideoPlayerView.STATE_PLAYBACK_COMPLETED ? VISIBLE : INVISIBLE);
        }
    };

    private SoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new SoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(boolean checked) {
            mVideoPlayerView.setMuted(!checked);
        }
    };
}

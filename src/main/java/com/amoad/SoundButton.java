/*
 * An 80x80 image toggle that flips its checked state on each touch-down and shows one of two
 * bitmaps shared by every instance. The bitmaps are fetched in the background into a static array.
 * Each new button starts a download while any slot is still empty, and on completion it copies the
 * results in and refreshes its own image. setChecked updates the picture and notifies a single
 * listener, guarding against re-entrant notification.
 */
package com.amoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.amoad.common.DensityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

final class SoundButton extends ImageView {
    private static final String TAG = SoundButton.class.getSimpleName();

    private static final String[] IMG_URLS = {
            "https://img.sdk-cdn.example/creatives/shared/movie/sound_on.png",
            "https://img.sdk-cdn.example/creatives/shared/movie/sound_off.png",
    };
    private static final int IMG_WIDTH = 80;
    private static final int IMG_HEIGHT = 80;
    /**
     * Static, so bitmaps fetched for one button serve every later one. Indexes follow IMG_URLS,
     * with IMG_ON and IMG_OFF naming slots 0 and 1. A slot stays null until its fetch succeeds.
     */
    private static Bitmap[] sImgs = new Bitmap[IMG_URLS.length];
    private static final int IMG_ON = 0;
    private static final int IMG_OFF = 1;

    private final float mScale;

    private boolean mChecked;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private boolean mBroadcasting;

    public SoundButton(Context context) {
        super(context);

        // Half the screen density. The same factor scales both the drawing matrix and the measured
        // size, so the bitmap fills the view: at density 3.0 the scale is 1.5 and the view
        // measures 120x120 pixels.
        mScale = DensityUtils.getDensity(context) / 2;
        Matrix matrix = new Matrix();
        matrix.postScale(mScale, mScale);
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);

        downloadBitmapIfNeed();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so the size depends only on density.
        setMeasuredDimension((int) (IMG_WIDTH * mScale), (int) (IMG_HEIGHT * mScale));
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            setImage(mChecked);

            // If the listener calls setChecked again, the state and image still change, but the
            // listener is not called a second time from inside itself.
            if (!mBroadcasting) {
                mBroadcasting = true;
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChanged(mChecked);
                }
                mBroadcasting = false;
            }
        }
    }

    public boolean isChecked() {
        return mChecked;
    }

    private void setImage(boolean checked) {
        // Until the download finishes, the chosen slot may still be null.
        setImageBitmap(sImgs[checked ? IMG_ON : IMG_OFF]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Toggles only on ACTION_DOWN. Returning true for every event consumes the whole gesture,
        // so a parent does not handle it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setChecked(!mChecked);
        }
        return true;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean checked);
    }

    // ------------------------------ Bitmap Download ------------------------------

    public boolean isBitmapDownloaded() {
        for (Bitmap img : sImgs) {
            if (img == null) return false;
        }
        return true;
    }

    public void downloadBitmapIfNeed() {
        if (!isBitmapDownloaded()) {
            // Each call made while any slot is empty starts its own task, so two buttons created
            // before the first download ends both fetch.
            final BitmapDownloadTask task = new BitmapDownloadTask(new BitmapDownloadTask.CompletionHandler() {
                @Override
                public void completed(Bitmap[] bitmaps) {
                    // The results array has IMG_URLS.length slots because the task is given
                    // IMG_URLS. Failed slots are copied as null, so a button created later fetches
                    // again.
                    System.arraycopy(bitmaps, 0, sImgs, 0, bitmaps.length);
                    // Runs from onPostExecute on the UI thread, so it is safe to touch the view
                    // here.
                    setImage(mChecked);
                }
            });
            task.execute(IMG_URLS);
        }
    }

    private static class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap[]> {
        private static final String TAG = BitmapDownloadTask.class.getSimpleName();
        /**
         * 5000 ms, applied separately to connect and to read.
         */
        private static final int TIMEOUT_MILLIS = (int) TimeUnit.SECONDS.toMillis(5);

        interface CompletionHandler {
            void completed(Bitmap[] results);
        }

        private final CompletionHandler mHandler;

        public BitmapDownloadTask(CompletionHandler handler) {
            mHandler = handler;
        }

        @Override
        protected Bitmap[] doInBackground(String... params) {
            Bitmap[] results = new Bitmap[params.length];

            // Stops when cancelled, and slots not reached stay null.
            for (int i = 0; i < params.length && !isCancelled(); i++) {
                InputStream in = null;
                try {
                    URL url = new URL(params[i]);
                    URLConnection conn = url.openConnection();
                    conn.setConnectTimeout(TIMEOUT_MILLIS);
                    conn.setReadTimeout(TIMEOUT_MILLIS);
                    in = conn.getInputStream();
                    results[i] = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    // An IOException leaves only this slot null and moves on to the next URL. An
                    // OutOfMemoryError instead abandons every remaining URL.
                    Logger.w(TAG, e);
                } catch (OutOfMemoryError e) {
                    Logger.w(TAG, e);
                    break;
                } finally {
                    if (in != null) try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            return results;
        }

        @Override
        protected void onPostExecute(Bitmap[] results) {
            mHandler.completed(results);
        }
    }
}

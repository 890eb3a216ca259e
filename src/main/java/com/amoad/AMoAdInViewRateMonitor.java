/*
 * Keeps one monitor per ad view and, while it has listeners, polls that view on a timer every 500
 * ms, computing its in-view rate with AMoAdUtils.calcInViewRate and passing the rate to every
 * registered listener. The view-to-monitor map has weak keys and each monitor holds its view only
 * through a weak reference, so neither keeps the view alive; once the view is collected, the next
 * tick cancels the timer. Monitoring starts when adding a listener brings the pool to one entry
 * and stops when removing one empties it.
 */
package com.amoad;

import android.support.annotation.NonNull;
import android.view.View;

import com.amoad.common.ListenerPool;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

/** 広告ビューの イン・ビュー率をモニタリングするクラスを表します。 */
final class AMoAdInViewRateMonitor {
    /** イン・ビュー率の算出、すなわち imp 判定を行う間隔を表します。 */
    public static final long MONITORING_INTERVAL = TimeUnit.MILLISECONDS.toMillis(500);
    /** インプレッション(imp)とみなすイン･ビュー率の閾値を表します。 */
    public static final double VIMP_PIXEL_REQUIREMENTS = 0.5;
    /** インプレッションとみなす時間の閾値を表します。 */
    public static final long VIMP_TIME_REQUIREMENTS = TimeUnit.SECONDS.toMillis(1);

    /** この型のインスタンスを通知するリスナーを表します。 */
    public interface Listener {
        void didUpdateInViewRate(float rate);
    }

    /**
     * Weak keys let an entry vanish once its view is collected, so a later call for a new view
     * builds a new monitor.
     */
    private static Map<View, AMoAdInViewRateMonitor> sMonitorsForView = new WeakHashMap<>();

    /** 指定した広告ビューに対応付けられたこのクラスのインスタンスを表します。 */
    public static AMoAdInViewRateMonitor sharedInstanceForView(View adView) {
        AMoAdInViewRateMonitor instance = sMonitorsForView.get(adView);

        // Created on first request, so repeated calls with the same view return the same monitor
        // and share its listeners and timer.
        if (instance == null) {
            instance = new AMoAdInViewRateMonitor(adView);
            sMonitorsForView.put(adView, instance);
        }
        return instance;
    }

    private WeakReference<View> mTargetView;
    private ListenerPool<Listener> mListeners;
    private Timer mTimer;

    private AMoAdInViewRateMonitor(View targetView) {
        mTargetView = new WeakReference<>(targetView);
        mListeners = new ListenerPool<>();
    }

    /** リスナーを追加します。 */
    public void addListener(@NonNull Listener listener) {
        // ターゲット・ビューのモニタリングを開始
        if (mListeners.add(listener) && mListeners.size() == 1) {
            // Only the zero-to-one transition starts the timer; later listeners join the timer
            // already running.
            startMonitoring();
        }
    }

    /** リスナーを削除します。 */
    public void removeListener(@NonNull Listener listener) {
        // ターゲット・ビューのモニタリングを停止
        if (mListeners.remove(listener) && mListeners.size() == 0) {
            // The timer stops only when the last listener leaves; removing an unknown listener
            // changes nothing.
            stopMonitoring();
        }
    }

    /** ターゲットビューのモニタリングを開始します。 */
    private void startMonitoring() {
        // Cancels any earlier timer first so that two timers never notify the same listeners.
        stopMonitoring();

        // 指定した間隔で定期的に処理を実行するタイマー
        mTimer = new Timer();
        // A delay of 0 computes the first rate at once and then every MONITORING_INTERVAL ms, on
        // the Timer's own background thread, so listeners are called on that thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                View targetView = mTargetView.get();
                if (targetView == null) {
                    // The view was collected, so the timer cancels itself and no further rates are
                    // sent.
                    stopMonitoring();
                } else {
                    // イン・ビュー率を算出し、リスナーに通知
                    final float rate = AMoAdUtils.calcInViewRate(targetView);
                    mListeners.enumerateWithHandler(new ListenerPool.Handler<Listener>() {
                        @Override
                        public void handle(Listener listener) {
                            listener.didUpdateInViewRate(rate);
                        }
                    });
                }
            }
        }, 0, MONITORING_INTERVAL);
    }

    /** ターゲットビューのモニタリングを停止します。 */
    private void stopMonitoring() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}

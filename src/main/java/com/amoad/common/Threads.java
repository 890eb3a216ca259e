/*
 * Wraps thread start-up, main-looper posting and monitor waits in static helpers that swallow the
 * checked exceptions. UI calls either run in place or go through an android.os.Handler, while
 * background calls either start a new Thread at a set priority or hand the task to a caller-owned
 * ExecutorService.
 */
package com.amoad.common;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;

/**
 * スレッドまわりのユーティリティクラス
 */
public final class Threads {
    private static final boolean DEBUG = false;
    private static final String  TAG   = Threads.class.getSimpleName();

    private Threads() {
    }

    /**
     * UIスレッドで実行する
     *
     * @param context
     * @param runnable
     */
    public static void startOnUiThread(Context context, Runnable runnable) {
        // Already on the main thread, the runnable runs synchronously before this returns;
        // otherwise a fresh Handler on the main looper queues it and this returns at once.
        if (isUiThread(context)) {
            runnable.run();
        } else {
            Threads.startOnUiThread(new Handler(context.getMainLooper()), runnable);
        }
    }

    /**
     * UIスレッドで実行する
     *
     * @param handler
     * @param runnable
     */
    public static void startOnUiThread(Handler handler, Runnable runnable) {
        // Runs on whatever looper the handler was built with, so it is the UI thread only if the
        // caller passed a main-looper handler.
        handler.post(runnable);
    }

    /**
     * UIスレッドで遅延して実行する
     *
     * @param handler
     * @param runnable
     * @param delayedMills
     */
    public static void startOnUiThreadWithDelayed(final Handler handler, final Runnable runnable, final long delayedMills) {
        handler.postDelayed(runnable, delayedMills);
    }

    /**
     * スレッドプールで実行する
     *
     * @param executor
     * @param runnable
     */
    public static void startOnExecuteService(ExecutorService executor, Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * 優先度をなるべく下げて実行する
     *
     * @param runnable
     */
    public static void startWithMinPriotiry(Runnable runnable) {
        Threads.start(runnable, Thread.MIN_PRIORITY);
    }

    /**
     * 優先度を普通に実行する
     *
     * @param runnable
     */
    public static void start(Runnable runnable) {
        Threads.start(runnable, Thread.NORM_PRIORITY);
    }

    /**
     * スレッドを起動する
     * priorityは以下のとおり
     * Thread.MIN_PRIORITY
     * Thread.MAX_PRIORITY
     * Thread.NORM_PRIORITY
     */
    public static void start(Runnable runnable, int priority) {
        // Each call starts a new, unpooled thread; priority must lie between Thread.MIN_PRIORITY
        // and Thread.MAX_PRIORITY or setPriority throws IllegalArgumentException before the thread
        // starts.
        Thread thread = new Thread(runnable);
        thread.setPriority(priority);
        thread.start();
    }

    /**
     * 現在UIスレッドで実行しているか
     *
     * @param context
     */
    public static boolean isUiThread(Context context) {
        return (context.getMainLooper().getThread() == Thread.currentThread());
    }


    /**
     * 指定ミリ秒スリープする。割り込みは無視する
     */
    public static void sleep(long mills) {
        try {
            // An interrupt ends the sleep early and is dropped, so the caller cannot tell a full
            // sleep from an interrupted one.
            Thread.sleep(mills);
        } catch (InterruptedException e) {
        }
    }

    public static void notifyAll(Object o) {
        synchronized (o) {
            try {
                o.notifyAll();
            } catch (IllegalMonitorStateException e) {
            }
        }
    }

    public static void wait(Object o, long mills) {
        // Takes the monitor itself, so callers need not hold it; the wait can end on notify,
        // timeout, interrupt or spurious wakeup, and a value of 0 waits until notified.
        synchronized (o) {
            try {
                o.wait(mills);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void wait(Object o) {
        synchronized (o) {
            try {
                o.wait();
            } catch (InterruptedException e) {
            }
        }
    }
}

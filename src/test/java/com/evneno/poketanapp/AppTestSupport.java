package com.evneno.poketanapp;

import android.os.Looper;

import com.evneno.poketanapp.backend.Backend;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in for the app's tests and waits for its answers on the main looper. */
public abstract class AppTestSupport {
    /**
     * Started once per class, so a test that stops the backend must start it again before it
     * returns.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /** Runs the main looper until the condition holds, ten seconds at most. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Checked before sleeping, so a condition that never holds fails after about ten
            // seconds instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper for half a second, so the answers that are on their way arrive. */
    static void settle() throws InterruptedException {
        // 25 rounds of 20 ms make the half second.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

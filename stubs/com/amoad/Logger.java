// Stand-in for the AMoAd SDK's logger (not served here): writes warnings to the Android log.
package com.amoad;

import android.util.Log;

final class Logger {
    private Logger() {
    }

    static void w(String tag, Throwable throwable) {
        Log.w(tag, throwable);
    }
}

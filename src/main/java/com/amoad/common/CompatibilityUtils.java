/*
 * Returns the device's configured locales as one string, choosing the API by platform level:
 * Android N and later join every entry of the LocaleList, older releases report the single
 * Configuration locale.
 */
package com.amoad.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

/**
 * APIレベルにより実装を切り替えるクラス
 */
public final class CompatibilityUtils {
    private CompatibilityUtils() {
    }

    /**
     * 端末のロケール設定を返す
     *
     * @param context Context
     * @return ロケール設定
     */
    public static String getConfigurationLocales(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return CompatibilityImpl.getConfigurationLocales(context);
        } else {
            return context.getResources().getConfiguration().locale.toString();
        }
    }

    /**
     * LocaleList calls live in this nested class marked for API N, so they are only reached from
     * the version-checked branch.
     */
    private static class CompatibilityImpl {
        @TargetApi(Build.VERSION_CODES.N)
        public static String getConfigurationLocales(Context context) {
            StringBuilder usingLocales = new StringBuilder();
            Configuration config = context.getResources().getConfiguration();
            LocaleList localeList = config.getLocales();
            int localeCount = localeList.size();
            // Joins with commas and no spaces, so a Japanese-Japan then US-English list yields
            // "ja_JP,en_US", and an empty list yields "".
            for (int i = 0; i < localeCount; i++) {
                if (usingLocales.length() > 0) {
                    usingLocales.append(",");
                }
                usingLocales.append(localeList.get(i));
            }
            return usingLocales.toString();
        }
    }
}

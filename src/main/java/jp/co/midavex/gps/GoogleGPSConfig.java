/*
 * Stores and reads the fused-location update intervals under fixed keys in the shared Config
 * store, with built-in fallbacks when nothing is set.
 */
package jp.co.midavex.gps;

import jp.co.cyberagent.adtech.net.Config;

/**
 * GoogleGPSの設定クラス
 */
public class GoogleGPSConfig {

    /**
     * 最も高速なGPS取得間隔の設定。
     *
     * @param fastestInterval 高速GPS取得間隔
     */
    public static void setFastestInterval(long fastestInterval) {
        Config.set("google-gps-fastestInterval", fastestInterval);
    }

    /**
     * GPS情報更新のための取得間隔の設定。
     *
     * @param interval GPS取得間隔
     */
    public static void setInterval(long interval) {
        Config.set("google-gps-interval", interval);
    }

    /**
     * 最も高速なGPS取得間隔の取得。
     *
     * @return 取得間隔
     */
    protected static long getFastestInterval() {
        // Falls back to 100 when unset; LocationRequest reads intervals as milliseconds.
        return Config.getLong("google-gps-fastestInterval", 100);
    }

    /**
     * GPS情報更新のための取得間隔の取得。
     *
     * @return 取得間隔
     */
    public static long getInterval() {
        // Falls back to 1000000 milliseconds when no interval has been set.
        return Config.getLong("google-gps-interval", 1000000);
    }
}

/*
 * Runs one process-wide Google Play services location session and forwards its events to a single
 * listener. start drops any previous client, builds a new GoogleApiClient with the shared self
 * instance as connection callbacks and connects; once the connection arrives, the inherited
 * onConnected requests fused location updates. stop unregisters self, disconnects and clears the
 * static client, which is the only state isRunning reads.
 */
package jp.co.midavex.gps;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

/**
 *
 * GoogleGPS - Google APIを使用したGPSライブラリ
 *
 * <code>GoogleGPS.start(context)</code>を呼び出して使用する。
 *
 * 注意点:
 *  <ul>
 *      <li>started-stoppedの状態遷移が<code>start()</code>の呼び出し毎に発生</li>
 *  </ul>
 */
public class GoogleGPS extends GoogleGPSInstanceSupport {

    /**
     * 自身
     */
    protected static GoogleGPS self = new GoogleGPS();

    /**
     * GPSイベントを受け取るためのリスナ
     */
    public interface GoogleGPSListener {

        /**
         * {@link GoogleApiClient.ConnectionCallbacks#onConnected(Bundle)}の非static呼び出し
         *
         * @param bundle Bundle
         */
        public void onConnected(Bundle bundle);

        /**
         * {@link GoogleApiClient.OnConnectionFailedListener#onConnectionFailed(com.google.android.gms.common.ConnectionResult)}の非static呼び出し
         *
         * @param result ConnectionResult
         */
        public void onConnectionFailed(ConnectionResult result);

        /**
         * {@link GoogleApiClient.ConnectionCallbacks#onConnectionSuspended(int)}の非static呼び出し
         */
        public void onConnectionSuspended(int code);

        /**
         * {@link com.google.android.gms.location.LocationListener#onLocationChanged(Location)}の非static呼び出し
         *
         * @param location Location
         */
        public void onLocationChanged(Location location);
    }

    /**
     * このクラスのサービスが起動しているか
     *
     * @return サービスが起動していればtrue
     */
    public static boolean isRunning() {
        // True from start until stop, including while the connection is still pending or after it
        // has failed.
        return (client != null);
    }

    /**
     * サービスを開始する。すでに起動済みなら再起動する。
     *
     * @param context コンテキスト
     */
    public static void start(Context context) {
        // Tearing down first means repeated start calls never leave two clients registered with
        // self.
        GoogleGPS.stop();
        client = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(self)
                .addOnConnectionFailedListener(self)
                .build();
        // connect is asynchronous; the outcome arrives later through the callbacks on self.
        client.connect();
    }

    /**
     * このクラスのサービスを終了させる。
     */
    public static void stop() {
        if(client != null) {
            client.unregisterConnectionCallbacks(self);
            client.unregisterConnectionFailedListener(self);
            client.disconnect();
            client = null;
        }
    }

    /**
     * リスナの登録
     *
     * @param l GoogleGPSListener
     */
    public static void setListener(GoogleGPS.GoogleGPSListener l) {
        // Only one listener is held: a new call replaces the previous one, and null stops all
        // notifications.
        listener = l;
    }

}

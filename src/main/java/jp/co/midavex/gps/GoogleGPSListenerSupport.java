/*
 * Holds the single listener slot shared by the GoogleGPS classes and the static methods that pass
 * each connection and location event on to it. Every notify does nothing while no listener is set.
 */
package jp.co.midavex.gps;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * GoogleGPS用リスナー実装クラス。
 *
 * @see GoogleGPS
 */
public class GoogleGPSListenerSupport {

    /**
     * リスナ
     *
     * @see GoogleGPS#setListener(GoogleGPS.GoogleGPSListener)
     */
    protected static GoogleGPS.GoogleGPSListener listener = null;

    protected static void notifyOnConnected(Bundle bundle) {
        // The field is read again on each call, so a setListener call takes effect from the next
        // event.
        if(GoogleGPS.listener != null) {
            GoogleGPS.listener.onConnected(bundle);
        }
    }

    /**
     * 位置が更新された場合にリスナに通知する。
     *
     * @param location ロケーション情報
     */
    protected static void notifyLocationChanged(Location location) {
        if(GoogleGPS.listener != null) {
            GoogleGPS.listener.onLocationChanged(location);
        }
    }

    /**
     * 接続失敗した場合にリスナに通知する。
     *
     * @param result 接続結果
     */
    protected static void notifyConnectionFailed(ConnectionResult result) {
        if(GoogleGPS.listener != null) {
            GoogleGPS.listener.onConnectionFailed(result);
        }
    }

    protected static void notifyConnectionSuspended(int code) {
        if(GoogleGPS.listener != null) {
            GoogleGPS.listener.onConnectionSuspended(code);
        }
    }

}

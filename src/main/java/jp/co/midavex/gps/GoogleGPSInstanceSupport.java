/*
 * Implements the GoogleApiClient connection callbacks and the location listener in one instance
 * and holds the static client they share. Each callback forwards to the matching static notify
 * method, and a successful connection first starts location updates.
 */
package jp.co.midavex.gps;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * GoogleGPS用の非static継承用クラス。
 *
 * @see GoogleGPS
 */
public class GoogleGPSInstanceSupport extends GoogleGPSListenerSupport
        implements
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks,
        LocationListener
{
    /**
     * GoogleApiClient
     */
    protected static GoogleApiClient client = null;

    public static GoogleApiClient getGoogleApiClient() {
        return client;
    }

    // Google Play API用
    @Override
    public void onConnected(Bundle bundle) {
        // The request reads GoogleGPSConfig on each connection, so interval changes take effect
        // from the next connect.
        LocationRequest req = LocationRequest.create();
        req.setFastestInterval( GoogleGPSConfig.getFastestInterval() );
        req.setInterval( GoogleGPSConfig.getInterval() );
        req.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Registers this instance as the LocationListener on the static client that has just
        // connected, then tells the listener about the connection.
        LocationServices.FusedLocationApi.requestLocationUpdates(client, req, this);
        GoogleGPS.notifyOnConnected(bundle);
    }

    // 接続に失敗した場合
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        GoogleGPS.notifyConnectionFailed(result);
    }

    // GPSが変わった場合
    @Override
    public void onLocationChanged(Location location) {
        GoogleGPS.notifyLocationChanged(location);
    }

    @Override
    public void onConnectionSuspended(int code) {
        GoogleGPS.notifyConnectionSuspended(code);
    }

}

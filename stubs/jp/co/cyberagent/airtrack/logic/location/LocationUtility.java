// Stand-in for the AirTrack SDK's location helper (not served here): asks LocationManager whether
// the GPS or the network location provider is on.
package jp.co.cyberagent.airtrack.logic.location;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtility {

    public static boolean isLocationConnect(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}

// Stand-in for the AirTrack SDK's entry point (not served here): start sets up the adtech library
// that the SDK uses and starts the location updates of the GPS library it bundles
// (jp.co.midavex.gps), the part that needs Play Services.
package jp.co.cyberagent.airtrack;

import android.content.Context;

import jp.co.cyberagent.adtech.Resource;
import jp.co.midavex.gps.GoogleGPS;

public class AirTrack {

    public static void start(Context context) {
        Resource.initialize(context.getApplicationContext());
        GoogleGPS.start(context);
    }
}

// Stand-in for the AirTrack SDK's logger (not served here): writes to android.util.Log.
package jp.co.cyberagent.airtrack.utility;

import android.util.Log;

public class LogUtility {

    private static final String TAG = "AirTrack";

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}

// Stand-in for the AirTrack SDK's application helper (not served here): turns the limit-ad-tracking
// flag into the opt-out request value, "1" when tracking is limited, else "0".
package jp.co.cyberagent.airtrack.utility;

public class ApplicationUtility {

    public static String convertOptout(boolean limitAdTracking) {
        return limitAdTracking ? "1" : "0";
    }
}

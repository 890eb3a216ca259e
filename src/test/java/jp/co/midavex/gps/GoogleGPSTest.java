/*
 * Starts GoogleGPS where Play Services are unavailable and checks that only onConnectionFailed is
 * called, with an unsuccessful result. GoogleGPS keeps its listener, running flag and API client
 * in static state, so the test clears the listener at the end.
 */
package jp.co.midavex.gps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleGPSTest {

    @Test
    public void startWithoutPlayServicesReportsFailureAndStopEndsIt() throws Exception {
        // A one-element array lets the anonymous listener store the result for the test to read
        // afterward.
        final ConnectionResult[] failed = new ConnectionResult[1];
        // Every callback other than the failure fails the test.
        GoogleGPS.setListener(new GoogleGPS.GoogleGPSListener() {
            public void onConnected(Bundle bundle) { fail("connected"); }
            public void onConnectionFailed(ConnectionResult result) { failed[0] = result; }
            public void onConnectionSuspended(int code) { fail("suspended"); }
            public void onLocationChanged(Location location) { fail("location"); }
        });
        GoogleGPS.start(RuntimeEnvironment.getApplication());
        // The loop waits up to 500 rounds of 10 ms and idles the main looper each round so the
        // failure can be delivered. If it never arrives, the next line throws
        // NullPointerException.
        for (int i = 0; i < 500 && failed[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(failed[0].isSuccess());
        // Still running after the failure, until stop.
        assertTrue(GoogleGPS.isRunning());
        // stop clears both the running flag and the API client.
        GoogleGPS.stop();
        assertFalse(GoogleGPS.isRunning());
        assertNull(GoogleGPS.getGoogleApiClient());
        GoogleGPS.setListener(null);
    }
}

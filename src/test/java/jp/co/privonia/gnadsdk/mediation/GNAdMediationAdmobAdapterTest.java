/*
 * Drives GNAdMediationAdmobAdapter with a listener that records each callback as a string, and
 * checks the sequence the adapter forwards. The test calls the adapter's ad callback methods
 * itself, in the order the AdView would, so no real ad is needed.
 */
package jp.co.privonia.gnadsdk.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.privonia.gnadsdk.banner.GNAdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GNAdMediationAdmobAdapterTest {

	private final List<String> events = new ArrayList<String>();
	/**
	 * The listener keeps the loaded view so its type can be checked at the end.
	 */
	private View loaded;

	private final GNAdCustomEventBannerListener listener = new GNAdCustomEventBannerListener() {
		public void onAdLoaded(View view) { loaded = view; events.add("loaded"); }
		public void onAdFailedToLoad(int errorCode) { events.add("failed " + errorCode); }
		public void onAdClicked() { events.add("clicked"); }
		public void onAdClosed() { events.add("closed"); }
		public void onAdLeftApplication() { events.add("left"); }
		public void onAdOpened() { events.add("opened"); }
	};

	@Test
	public void refusesEmptyParameterAndForwardsCallbacks() {
		GNAdMediationAdmobAdapter adapter = new GNAdMediationAdmobAdapter();
		// With an empty parameter, the only event is onAdFailedToLoad with code 1.
		adapter.requestBannerAd(RuntimeEnvironment.getApplication(), listener, "admob", "", GNAdSize.W320H50, null);
		assertEquals(Arrays.asList("failed 1"), events);

		events.clear();
		Bundle extras = new Bundle();
		extras.putString("AdmobTestDevice", "dev1");
		adapter.requestBannerAd(RuntimeEnvironment.getApplication(), listener, "admob", "unit1,x", GNAdSize.W320H50, extras);
		// Idling runs whatever the request posted to the main looper. Before the manual callbacks,
		// the recorded events already hold a failure with code 2.
		shadowOf(Looper.getMainLooper()).idle();
		// AdMob's callbacks, as the AdView would call them: a click that leaves the app and comes
		// back counts once, and so does one that opens and closes in the app
		adapter.onAdLoaded();
		adapter.onAdOpened();
		adapter.onAdLeftApplication();
		adapter.onAdClosed();
		adapter.onAdOpened();
		adapter.onAdClosed();
		// Each open records "opened" and then "clicked", so two opens count two clicks. Leaving
		// records "left" without a second click, and each close records "closed".
		assertEquals(Arrays.asList("failed 2", "loaded", "opened", "clicked", "left", "closed", "opened", "clicked", "closed"), events);
		// The loaded view handed to the listener is an AdView.
		assertTrue(loaded instanceof AdView);
	}
}

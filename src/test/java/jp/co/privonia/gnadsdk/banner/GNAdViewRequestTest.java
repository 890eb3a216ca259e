/*
 * Checks that GNAdViewRequest, in test mode against a local server started through Backend, makes
 * one GNAdView per zone id and reports failure when the answer is not an ad list. It also checks
 * that a non-numeric zone id is refused in the constructor.
 */
package jp.co.privonia.gnadsdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evneno.poketanapp.backend.Backend;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GNAdViewRequestTest {

	private final List<Object> results = new ArrayList<Object>();

	@After
	public void tearDown() {
		Backend.stop();
	}

	/**
	 * Each load uses a fresh activity and request, waits up to 500 rounds of 20 ms while idling
	 * the main looper, and requires exactly one callback. Every returned view must point back to
	 * the request that made it.
	 */
	private void load(String zoneids, String url) throws InterruptedException {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		GNAdViewRequest req = new GNAdViewRequest(act, zoneids);
		req.setTestMode(true);
		req.setTestSdkBaseUrl(url);
		req.setAdListener(new GNAdViewRequestListener() {
			@Override
			public void onGNAdViewsLoaded(GNAdView[] views) {
				results.add(views);
			}

			@Override
			public void onGNAdViewsFailedToLoad() {
				results.add("failed");
			}
		});
		// results is cleared just before loadAds, so only this load's callback is counted.
		results.clear();
		req.loadAds(act);
		for (int i = 0; i < 500 && results.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, results.size());
		if (results.get(0) instanceof GNAdView[]) {
			for (GNAdView v : (GNAdView[]) results.get(0)) {
				assertSame(req, v.adRequest);
			}
		}
	}

	@Test
	public void loadAdsMakesOneViewPerZone() throws Exception {
		Backend.start();
		load("1,2", "http://localhost:18080/yie/ld/ms");
		GNAdView[] views = (GNAdView[]) results.get(0);
		assertEquals(2, views.length);
		for (int i = 0; i < 2; i++) {
			// Each view's pager holds one banner. Its zoneid is the zone as text, "1" then "2",
			// and its tag ends with the ad label for that zone.
			assertEquals(1, views[i].pager.banners.size());
			GNBanner b = views[i].pager.banners.get(0);
			assertEquals(String.valueOf(i + 1), b.zoneid);
			assertTrue(b.tag, b.tag.contains(">広告 " + (i + 1) + "</a></body></html>"));
		}

		// an answer that is not the ad list
		load("1", "http://localhost:18080/none");
		assertEquals("failed", results.get(0));

		try {
			// "1,a" contains a non-numeric id, so the constructor throws IllegalArgumentException
			// whose message carries [E004]. The activity is not set up because no load happens.
			new GNAdViewRequest(Robolectric.buildActivity(Activity.class).get(), "1,a");
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("[E004]"));
		}
	}
}

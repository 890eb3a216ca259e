/*
 * Runs GNAdLoader in test mode against a local server started through Backend, and checks
 * GNBanner.fromJson on a hand-built ad list. The load helper sets the app id, rebuilds the request
 * URL, and waits for exactly one listener callback. results is cleared on each load, so each load
 * is checked alone, and tearDown stops Backend after each test.
 */
package jp.co.privonia.gnadsdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evneno.poketanapp.backend.Backend;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jp.co.privonia.gnadsdk.common.GNAdLogger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GNAdLoaderTest {

	private final List<Object> results = new ArrayList<Object>();

	@After
	public void tearDown() {
		Backend.stop();
	}

	private void load(GNAdLoader loader, String appId) throws InterruptedException {
		results.clear();
		loader.setAppId(appId);
		// The request URL is rebuilt after each app id change, so a later load asks for the new
		// zones.
		loader.setAdTagRequestURL();
		loader.loadAd(new GNAdLoadEventListener() {
			@Override
			public void loadFinished(ArrayList<GNBanner> banners) {
				results.add(banners);
			}

			@Override
			public void loadFailed() {
				results.add("failed");
			}
		});
		// The loop waits up to 500 rounds of 20 ms and idles the main looper each round, then
		// requires exactly one callback.
		for (int i = 0; i < 500 && results.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, results.size());
	}

	@Test
	public void loadsBannersAndFailsOnEmptyList() throws Exception {
		Backend.start();
		GNAdLoader loader = new GNAdLoader(new GNAdLogger("test", 0), RuntimeEnvironment.getApplication());
		loader.setTestMode(true);
		// The base URL is on a local port, so these loads depend on Backend.start() above.
		loader.setTestSdkBaseUrl("http://localhost:18080/yie/ld/ms");
		// A model name with a space goes into the request URL
		loader.setModelName("Pixel 7");
		load(loader, "1,2");
		ArrayList<?> banners = (ArrayList<?>) results.get(0);
		assertEquals(2, banners.size());
		// The second banner's tag carries the ad label with the number 2, matching the second
		// zone.
		assertTrue(((GNBanner) banners.get(1)).tag.contains(">広告 2</a>"));

		// "," names no zone: the server answers an empty list, the banners stay
		load(loader, ",");
		assertEquals("failed", results.get(0));
		// After the failed load, getTags still returns the two banners from the first load.
		assertEquals(2, loader.getTags().size());
	}

	@Test
	public void fromJsonClampsCycleAndFindsMediation() throws Exception {
		// The mediation tag wraps a URL-encoded JSON payload, naming the adapter class and its
		// parameter, between two marker strings. The whole thing is URL-encoded again to become
		// the js_tag.
		String payload = URLEncoder.encode("{\"class\":\"jp.co.privonia.gnadsdk.mediation.GNAdMediationAdmobAdapter\",\"parameter\":\"unit1\"}", "UTF-8");
		String mediation = URLEncoder.encode("<i>privonia_sdk_tagtype_mediation" + payload + "privonia_sdk_tagtype_mediation</i>", "UTF-8");
		String json = "{\"ads\":[" + ad(-3, "a") + "," + ad(5, "b") + "," + ad(200, mediation) + "]}";
		ArrayList<GNBanner> banners = new ArrayList<GNBanner>();
		// The list starts with four banners and ends with three, one for each ad in the JSON.
		for (int i = 0; i < 4; i++) {
			banners.add(new GNBanner(0, 0, "privonia_sdk_tagtype_ydn", false));
		}
		GNBanner.fromJson(json, banners);
		assertEquals(3, banners.size());
		// Cycle values map as follows: -3 gives 0, 5 gives 15000, and 200 gives 120000.
		assertEquals(0, banners.get(0).cycle);
		assertEquals(15000, banners.get(1).cycle);
		assertEquals(120000, banners.get(2).cycle);
		// A plain tag has type 0. The mediation tag has type 2 and subtype 3, and its parameter
		// "unit1" comes from the payload.
		assertEquals(0, banners.get(1).getTagType());
		assertEquals(2, banners.get(2).getTagType());
		assertEquals(3, banners.get(2).getTagSubtype());
		assertEquals("unit1", banners.get(2).getMediationParameter());

		try {
			// An ad with only a cycle throws GNAPIException of type INVALID_BANNER_DATA.
			GNBanner.fromJson("{\"ads\":[{\"cycle\":1}]}", banners);
			fail();
		} catch (GNAPIException e) {
			assertEquals(GNAPIException.Type.INVALID_BANNER_DATA, e.getType());
		}
	}

	/**
	 * The tag is inserted without escaping, so it must not contain quotes. URL encoding turns
	 * quotes into %22, so the encoded mediation tag has none.
	 */
	private static String ad(int cycle, String tag) {
		return "{\"cycle\":" + cycle + ",\"browser_type\":0,\"detectblank\":true,\"js_tag\":\"" + tag + "\"}";
	}
}

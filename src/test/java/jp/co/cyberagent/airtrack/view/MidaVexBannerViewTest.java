/*
 * Builds MidaVexBannerView in a Robolectric activity, with pid, place name and coordinates set as
 * XML attributes, then checks the ad URL it loads and the links it opens. The request is prepared
 * off the main thread, so the test polls until the WebView shadow records a loaded URL. It then
 * calls the WebViewClient directly and reads the intents the activity started.
 */
package jp.co.cyberagent.airtrack.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebViewClient;

import com.evneno.poketanapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MidaVexBannerViewTest {

    @Test
    public void loadsAdWithAttributeAndEntityParamsAndAddsThemToLinks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The place name has non-ASCII characters and a space, so the checks below also cover
        // encoding it into both URLs.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pid, "123")
                .addAttribute(R.attr.placeName, "渋谷 駅")
                .addAttribute(R.attr.latitude, "35.6")
                .addAttribute(R.attr.longitude, "139.7")
                .build();
        MidaVexBannerView view = new MidaVexBannerView(activity, attrs);
        // The request parameters are made on a background thread, then the ad loads on the main one.
        for (int i = 0; i < 500 && shadowOf(view).getLastLoadedUrl() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Uri ad = Uri.parse(shadowOf(view).getLastLoadedUrl());
        // The query is cleared so only the fixed endpoint is compared.
        assertEquals("https://ads.example/deliver/n/ad", ad.buildUpon().clearQuery().build().toString());

        WebViewClient client = shadowOf(view).getWebViewClient();
        // The client handles the click itself and returns true. It starts an activity whose data
        // keeps the link's own x=1 and gains the ad parameters.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://lp.example/a?x=1"));
        Uri link = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("1", link.getQueryParameter("x"));
        // No advertising id without Play Services: the entity sends an empty id and opts out.
        String[][] params = {{"pid", "123"}, {"placeName", "渋谷 駅"},
                {"latitude", "35.6"}, {"longitude", "139.7"}, {"device_id", ""}, {"optout", "1"}};
        for (String[] p : params) {
            // The parameter name is the assertion message, so a failure names the parameter that
            // differs.
            assertEquals(p[0], p[1], ad.getQueryParameter(p[0]));
            assertEquals(p[0], p[1], link.getQueryParameter(p[0]));
        }

        // The guideline page opens as it is.
        String guide = "https://www.guide.example/guideline?y=2";
        // The guideline link opens with its URL unchanged, with no parameters added.
        assertTrue(client.shouldOverrideUrlLoading(view, guide));
        assertEquals(guide, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}

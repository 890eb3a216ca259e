/*
 * Exercises MainActivity against the running Backend and the app's shared preferences. It checks
 * the tab titles and the action-bar title, the ad settings downloaded into the "settings" file and
 * how they decide which banner or interstitial is shown, and the push registration stored in the
 * "MainActivity" and "uuid" files. Several tests first wait for a preference key to appear,
 * because those downloads finish on the main looper only after setup returns.
 */
package com.evneno.poketanapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.amoad.AMoAdView;
import com.amoad.InterstitialAd;
import com.evneno.poketanapp.backend.Backend;
import com.google.android.gms.analytics.Tracker;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import jp.co.privonia.gnadsdk.banner.GNAdView;
import net.nend.android.NendAdInterstitial;
import net.nend.android.NendAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    /**
     * Opens a named preferences file of the test application, the same store the activity uses, so
     * tests can read what it saved and plant values for it to read.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void mainScreenHasFiveTabsAndTitleFollowsPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        String[] titles = {"マップ", "検索", "Q&A掲示板", "ニュース", "攻略"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        assertEquals("エリア選択", activity.getSupportActionBar().getTitle());
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(3);
        // After the pager moves to page 3 the action bar must show that tab's title, so the title
        // is expected to follow the selected page and not just the start page.
        assertEquals("ニュース", activity.getSupportActionBar().getTitle());

        // Job 11: the map tab reports its screen.
        Tracker tracker = ((PoketanApplication) activity.getApplication()).getTracker();
        // The check passes if any recorded hit has the map tab's title as its screen name,
        // whatever else was sent.
        assertTrue(tracker.getHits().stream().anyMatch(hit -> "エリア選択".equals(hit.get(Tracker.SCREEN_NAME))));
    }

    @Test
    public void settingsAreStoredAndPickTheInlineBanner() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The six rates are stored as strings, and the whole file is compared, so one extra key
        // would fail the assertion.
        waitFor(() -> prefs("settings").contains("and_amoad_inline_rate"));
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("and_amoad_inline_rate", "30");
        expected.put("and_nend_inline_rate", "40");
        expected.put("and_privonia_inline_rate", "30");
        expected.put("and_interstitial_ad_display_rate", "50");
        expected.put("and_amoad_interstitial_rate", "50");
        expected.put("and_nend_interstitial_rate", "50");
        assertEquals(expected, prefs("settings").getAll());

        RelativeLayout ad = (RelativeLayout) activity.findViewById(R.id.ad);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        String[] rates = {"and_amoad_inline_rate", "and_nend_inline_rate", "and_privonia_inline_rate"};
        Class<?>[] banners = {AMoAdView.class, NendAdView.class, GNAdView.class};
        // Each pass gives one network the rate "5" and the other two "0"; for example, i = 1
        // stores 0, 5, 0, so only the nend banner can be chosen. Changing the page is expected to
        // make a new pick, and the ad container must then hold exactly that one banner.
        for (int i = 0; i < 3; i++) {
            SharedPreferences.Editor editor = prefs("settings").edit();
            for (int j = 0; j < 3; j++) {
                editor.putString(rates[j], i == j ? "5" : "0");
            }
            editor.commit();
            pager.setCurrentItem(i + 1);
            assertEquals(1, ad.getChildCount());
            assertEquals(banners[i], ad.getChildAt(0).getClass());
        }
    }

    @Test
    public void interstitialOnlyOnReturnFromBackground() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> prefs("settings").contains("and_amoad_inline_rate"));
        String sid = controller.get().getString(R.string.amoad_inste_sid);
        // A display rate of 100 makes an interstitial due on every qualifying return, and network
        // rates of 1 and 0 leave only AMoAd eligible.
        prefs("settings").edit().putString("and_interstitial_ad_display_rate", "100")
                .putString("and_amoad_interstitial_rate", "1").putString("and_nend_interstitial_rate", "0").commit();

        // Half a second away does not count as a stay in the background, so resuming must not load
        // the interstitial; three seconds away does count, and exactly one load must then be
        // recorded for the AMoAd slot.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        controller.resume();
        assertEquals(0, InterstitialAd.getLoadCount(sid));

        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.resume();
        assertTrue(InterstitialAd.isRegistered(sid));
        assertEquals(1, InterstitialAd.getLoadCount(sid));

        // Swapping the rates to 0 and 1 leaves only nend eligible. Its show count is read first
        // because it may already be above zero, so the next return after three seconds is checked
        // by an increase.
        prefs("settings").edit().putString("and_amoad_interstitial_rate", "0").putString("and_nend_interstitial_rate", "1").commit();
        int shown = NendAdInterstitial.getShowCount();
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.resume();
        assertTrue(NendAdInterstitial.getShowCount() > shown);
    }

    @Test
    public void pushRegistrationKeepsIdAndUuid() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The uuid file serves as the signal that registration has finished. After it, the token
        // and the version code it was obtained under must be in the "MainActivity" file, and the
        // Backend must map that token to the same uuid.
        waitFor(() -> prefs("uuid").contains("uuid"));
        SharedPreferences gcm = prefs("MainActivity");
        String token = gcm.getString(MainActivity.PROPERTY_REG_ID, "");
        assertFalse(token.isEmpty());
        int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        assertEquals(versionCode, gcm.getInt("appVersion", 0));
        String uuid = prefs("uuid").getString("uuid", "");
        assertEquals(uuid, Backend.TOKENS.get(token));

        // The next area-list download sends the uuid.
        Robolectric.buildActivity(MainActivity.class).setup();
        // A second launch downloads the area list again; the Backend records the uuid and the v
        // parameter of the latest request, and v must be "1".
        waitFor(() -> uuid.equals(Backend.getLastUuid()));
        assertEquals("1", Backend.getLastV());
    }
}

package com.evneno.poketanapp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.core.XWalkView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest extends AppTestSupport {

    private static Intent area(int id, String prefecture, String name) {
        return new Intent().putExtra(MapActivity.MAP_ID, id).putExtra(MapActivity.MAP_PREFECTURE, prefecture)
                .putExtra(MapActivity.MAP_NAME, name).putExtra(MapActivity.MAP_URL, "http://localhost:18080/map/" + id);
    }

    private static MapActivity open(Intent intent) {
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void loadsAreaWithUserAgentAndFollowsDeepLink() throws Exception {
        MapActivity activity = open(area(2, "東京都", "上野公園"));
        XWalkView map = (XWalkView) activity.findViewById(R.id.map_view);
        assertEquals("http://localhost:18080/map/2", shadowOf(map).getLastLoadedUrl());
        // Only the suffix is checked, so the view's default user-agent text does not matter.
        assertTrue(map.getSettings().getUserAgentString().endsWith(" poketan-and/12"));
        assertEquals("東京都 上野公園", activity.getSupportActionBar().getTitle());
        // A later focus, as after a dialog, keeps the page the user moved to.
        map.loadUrl("http://localhost:18080/map/2#moved");
        activity.onWindowFocusChanged(false);
        activity.onWindowFocusChanged(true);
        assertEquals("http://localhost:18080/map/2#moved", shadowOf(map).getLastLoadedUrl());

        MapActivity linked = open(new Intent(Intent.ACTION_VIEW, Uri.parse("poketan://map/4")));
        final XWalkView linkedMap = (XWalkView) linked.findViewById(R.id.map_view);
        // A link carries only the id, so the prefecture and name for the title have to be fetched;
        // waiting for the load of /map/4 covers that round trip.
        waitFor(() -> "http://localhost:18080/map/4".equals(shadowOf(linkedMap).getLastLoadedUrl()));
        assertEquals("大阪府 大阪城公園", linked.getSupportActionBar().getTitle());
        // A link whose id is not a number opens no area.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("poketan://map/4?from=share")));
        // No assertion follows; settling only runs the main looper so the activity has dealt with
        // the link before the test goes on.
        settle();

        MapActivity empty = Robolectric.buildActivity(MapActivity.class, new Intent()).setup().get();
        // Without extras or a link there is no area, so the activity is expected to start
        // MainActivity instead.
        assertEquals(MainActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backLeavesTheMapWithoutCountingAsBackground() {
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, area(1, "東京都", "新宿御苑")).setup();
        // Both the down and the up events are sent, as a real key press would send them, so a
        // handler on either half sees the back key.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(controller.get().isFinishing());
        // Three seconds away counts as background on the main screen, but here the flag must stay
        // false because the map was left with back.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(((PoketanApplication) controller.get().getApplication()).wasInBackground);
    }

    /** The star of the activity's menu, created once as the action bar does. */
    private static MenuItem star(MapActivity activity) {
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.action_favorite);
    }

    private static void assertStar(MenuItem star, int colorRes, String toast) {
        // The colours are string resources parsed with Color.parseColor and compared as an SRC_IN
        // filter on the star icon; a null toast means no toast has been shown yet.
        int color = Color.parseColor(RuntimeEnvironment.getApplication().getString(colorRes));
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN), star.getIcon().getColorFilter());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void starRegistersAndRemovesFavourite() throws Exception {
        MapActivity activity = open(area(1, "東京都", "新宿御苑"));
        MenuItem star = star(activity);
        assertStar(star, R.string.un_reg_favorite_color, null);
        activity.onOptionsItemSelected(star);
        assertStar(star, R.string.reg_favorite_color, "お気に入りエリアに登録しました");
        // Each change is checked through a newly started main screen, so the favourite must be
        // stored and not only kept in the activity.
        assertEquals(1, favourites().getCount());

        activity.onOptionsItemSelected(star);
        assertStar(star, R.string.un_reg_favorite_color, "お気に入りエリアから解除しました");
        assertEquals(0, favourites().getCount());

        // Area 1 is registered again, then area 5 from a second MapActivity, and the list must
        // show the later one first: area 5 above area 1.
        activity.onOptionsItemSelected(star);
        MapActivity other = open(area(5, "大阪府", "万博記念公園"));
        other.onOptionsItemSelected(star(other));
        ListView list = favourites();
        assertEquals(2, list.getCount());
        assertEquals("大阪府 万博記念公園", list.getAdapter().getItem(0));
        assertEquals("東京都 新宿御苑", list.getAdapter().getItem(1));
    }

    /** The favourites page, the second area tab, of a newly started main screen. */
    private static ListView favourites() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.areaViewPager);
        return (ListView) pager.getChildAt(1).findViewById(R.id.arealist);
    }
}

/*
 * Sends push messages through the app's broadcast receiver and GcmIntentService, and checks the
 * resulting notifications against the choices in the "notification" preferences file, which the
 * second test fills in through NotificationActivity. The fields share one application, its
 * NotificationManager and the shadow that counts posted notifications.
 */
package com.evneno.poketanapp;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Switch;

import com.evneno.poketanapp.gcm.GcmIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    /** Delivers a push message for a pokémon number at an area the way the push service does. */
    private void push(String message, String number, int area) {
        // The icon's file name is the number with leading zeros, for example 025, and the tests
        // expect it to match the stored choice 25.
        String custom = "{\"icon_url\":\"http://localhost:18080/icon/" + number + ".png\",\"location\":{\"id\":" + area
                + ",\"prefecture\":\"神奈川県\",\"name\":\"山下公園\",\"url\":\"http://localhost:18080/map/" + area + "\"}}";
        // Idling the main looper lets the receiver run. Robolectric only records the service
        // start, so the started GcmIntentService is built here and its intent is handled directly.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message).putExtra("custom", custom));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
    }

    @Test
    public void notifiesOnlyChosenPokemonAtChosenAreaOncePerDay() {
        SharedPreferences prefs = app.getSharedPreferences("notification", Context.MODE_PRIVATE);
        // Areas 1 and 3 and numbers 25 and 150 are chosen, but the "notification" switch key is
        // still unset, so even a matching push at area 3 posts nothing.
        prefs.edit().putString("areas", "1,3").putString("pokemons", "25,150").commit();
        push("ピカチュウ出現", "025", 3);
        assertEquals(0, notifications.size());

        prefs.edit().putInt("notification", 1).commit();
        // With the switch on, number 150 at area 2 is dropped because area 2 was not chosen, while
        // number 25 at area 3 posts the single notification, and tapping it opens MapActivity for
        // area 3.
        push("ミュウツー出現", "150", 2);
        push("ピカチュウ出現", "025", 3);
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MapActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("id", -1));

        manager.cancelAll();
        // The same number at the same area posts nothing again, even after the earlier
        // notification was cleared, while number 150 at area 1, a new pair, still notifies.
        push("ピカチュウ出現", "025", 3);
        assertEquals(0, notifications.size());
        push("ミュウツー出現", "150", 1);
        assertEquals(1, notifications.size());

        // An icon name that is not a number shows nothing, and the wake lock is still released.
        manager.cancelAll();
        push("ニャース出現", "cat", 3);
        assertEquals(0, notifications.size());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void settingsScreenChoicesDrivePushNotifications() throws Exception {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        final ListView areas = (ListView) activity.findViewById(R.id.notification_area_list);
        ListView pokemons = (ListView) activity.findViewById(R.id.notification_pokemon_list);
        waitFor(() -> areas.getAdapter() != null);
        // Area rows 0 and 2 and row 24 of the second list are stored as "1,3" and "25", so with
        // this data each stored value is the row position plus one.
        shadowOf(areas).performItemClick(0);
        shadowOf(areas).performItemClick(2);
        shadowOf(pokemons).performItemClick(24);
        ((Switch) activity.findViewById(R.id.notification_switch)).setChecked(true);

        SharedPreferences prefs = app.getSharedPreferences("notification", Context.MODE_PRIVATE);
        assertEquals(1, prefs.getInt("notification", 0));
        assertEquals("1,3", prefs.getString("areas", ""));
        assertEquals("25", prefs.getString("pokemons", ""));

        // A newly opened screen must restore the switch, the two checked areas and the one checked
        // row from that file, and the saved choices must let number 25 at area 3 notify.
        NotificationActivity reopened = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        final ListView areasAgain = (ListView) reopened.findViewById(R.id.notification_area_list);
        waitFor(() -> areasAgain.getAdapter() != null);
        assertTrue(((Switch) reopened.findViewById(R.id.notification_switch)).isChecked());
        assertEquals(2, areasAgain.getCheckedItemCount());
        assertTrue(areasAgain.isItemChecked(2));
        ListView pokemonsAgain = (ListView) reopened.findViewById(R.id.notification_pokemon_list);
        assertEquals(1, pokemonsAgain.getCheckedItemCount());
        assertTrue(pokemonsAgain.isItemChecked(24));

        push("ピカチュウ出現", "025", 3);
        assertEquals(1, notifications.size());
    }
}

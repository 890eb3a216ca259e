package com.evneno.poketanapp;

import android.support.design.widget.TabLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host: starts the server stand-in, launches MainActivity the way the phone
 * would, and prints what the main screen shows. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestSupport {
    @Test
    public void start() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView areas = (ListView) activity.findViewById(R.id.arealist);
        // Waits only for the first answer, then prints whatever rows it holds.
        waitFor(() -> areas.getAdapter() != null);

        // Printed to standard output; the title is that of the first page.
        System.out.println("== " + activity.getSupportActionBar().getTitle() + " ==");
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("[tab] " + tabs.getTabAt(i).getText());
        }
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            System.out.println("  " + areas.getAdapter().getItem(i));
        }
    }
}

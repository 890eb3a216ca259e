/*
 * Checks that ad views with the same sid share one loader while it runs, and that the loader
 * leaves the manager once it finishes. The manager's mLoaders map is read through reflection, and
 * each view records its onNoAd call in the shared list.
 */
package com.amoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderManagerTest {
    private final List<AMoAdView> told = new ArrayList<>();

    /**
     * Both views use sid1, and each adds itself to told when it gets onNoAd.
     */
    private AMoAdView view(Activity activity) {
        AMoAdView view = new AMoAdView(activity) {
            @Override
            void onNoAd() {
                told.add(this);
            }
        };
        view.setSid("sid1");
        return view;
    }

    @Test
    public void viewsOfOneSidShareOneLoaderThatIsDroppedWhenItFinishes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        Field field = AdLoaderManager.class.getDeclaredField("mLoaders");
        field.setAccessible(true);
        Map<?, ?> loaders = (Map<?, ?>) field.get(AdLoaderManager.getInstance());

        // The load ends on the main looper, which runs only when idled, so both attach during it.
        AMoAdView first = view(activity);
        AMoAdView second = view(activity);
        root.addView(first);
        // The first attach registers a loader under the sid, and the second attach must find that
        // same object.
        Object loader = loaders.get("sid1");
        root.addView(second);
        assertTrue(loader != null && loader == loaders.get("sid1"));

        long end = System.currentTimeMillis() + 5000;
        // The looper is idled in 10 ms steps for up to five seconds until the entry is gone; then
        // each view must have been told exactly once.
        while (loaders.containsKey("sid1") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(!loaders.containsKey("sid1"));
        assertEquals(2, told.size());
        assertTrue(told.contains(first) && told.contains(second));
    }
}

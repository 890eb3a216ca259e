/*
 * Drives the main screen's area list against the running Backend. The first test waits for the
 * downloaded list, opens a map by tapping a row, filters the list with the search action and then
 * clears the filter. The second test searches while the backend is down. Row positions and area
 * ids depend on the backend's data, so position 2 opens id 3.
 */
package com.evneno.poketanapp;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.evneno.poketanapp.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AreaListTest extends AppTestSupport {

    @Test
    public void mapTabListsAreasSearchesAndOpensMap() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.arealist);
        // The list arrives asynchronously, so the main looper is pumped until all five areas are
        // shown; reading the adapter before that could find it null.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        assertEquals("東京都 新宿御苑", list.getAdapter().getItem(0));
        assertEquals("大阪府 万博記念公園", list.getAdapter().getItem(4));

        shadowOf(list).performItemClick(2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("id", -1));
        assertEquals("神奈川県", intent.getStringExtra("prefecture"));
        assertEquals("山下公園", intent.getStringExtra("name"));
        assertEquals("http://localhost:18080/map/3", intent.getStringExtra("url"));
        assertEquals(35.4456, intent.getDoubleExtra("latitude", 0), 1e-3);
        assertEquals(139.6503, intent.getDoubleExtra("longtitude", 0), 1e-3);

        // Job 3: the search action keeps the matching rows, and a tap opens the matching area.
        EditText search = (EditText) activity.findViewById(R.id.area_search);
        search.setText("大阪");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("大阪府 大阪城公園", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(1);
        assertEquals(5, shadowOf(activity).getNextStartedActivity().getIntExtra("id", -1));

        // The clear button empties the field and downloads the full list again; a second clear
        // while that download runs still lists each area once.
        View clear = activity.findViewById(R.id.search_clear);
        // The first clear starts a download, and the second clear, after the field is refilled,
        // starts another while the first may still be running; if both results were appended, the
        // list would hold ten rows instead of five.
        clear.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        search.setText("大阪");
        clear.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("", search.getText().toString());
        waitFor(() -> list.getAdapter().getCount() >= 5);
        // Seeing at least five rows is not enough, because a second answer could still be on its
        // way; settling for half a second lets it arrive before the count is checked to be exactly
        // five.
        settle();
        assertEquals(5, list.getAdapter().getCount());
        shadowOf(list).performItemClick(4);
        assertEquals(5, shadowOf(activity).getNextStartedActivity().getIntExtra("id", -1));
    }

    @Test
    public void searchBeforeTheListArrivesFindsNothing() {
        // With the backend stopped no list can arrive, so the search runs over an empty list and
        // must leave zero rows; the backend is started again so the rest of the class finds it
        // running.
        Backend.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText search = (EditText) activity.findViewById(R.id.area_search);
        search.setText("大阪");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.start();
        assertEquals(0, ((ListView) activity.findViewById(R.id.arealist)).getAdapter().getCount());
    }
}

/*
 * Checks that Logger.vardump formats each kind of value and writes it as a debug entry under the
 * "adtech" tag, with every message prefixed by "[vardump] ". ShadowLog is cleared first, so the
 * count and order comparison sees only this test's entries.
 */
package jp.co.cyberagent.adtech;

import static org.junit.Assert.*;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

	@Test
	public void vardumpWritesThroughLogger() throws Exception {
		ShadowLog.clear();
		LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
		map.put("k", 1);
		Logger.vardump(new Point(1, 2));
		// PointF prints with two decimals, so 1.236 rounds to 1.24.
		Logger.vardump(new PointF(1.236f, 0f));
		Logger.vardump((Rect)null);
		Logger.vardump(new String[] {"a"});
		Logger.vardump(map);
		// A list gives one entry per element, and the nested Point is formatted the same way a
		// Point is on its own.
		Logger.vardump(Arrays.asList("s", new Point(3, 4), 5));
		Logger.vardump(new JSONObject("{\"a\":1}"));
		// The '%' must come out as written. An empty stream logs the read-failure message instead
		// of an empty line.
		Logger.vardump(new ByteArrayInputStream("100%".getBytes()));
		Logger.vardump(new ByteArrayInputStream(new byte[0]));
		Logger.vardump(12L);

		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("adtech");
		String[] expected = {"( 1, 2 )", "( 1.24, 0.00 )", "Rect is null.", "'0' => 'a'", "'k'=>'1'",
			"s", "( 3, 4 )", "5", "{\n  \"a\": 1\n}", "100%", "failed to read from InputStream.", "12"};
		assertEquals(expected.length, logs.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals("[vardump] " + expected[i], logs.get(i).msg);
			assertEquals(Log.DEBUG, logs.get(i).type);
		}
	}
}

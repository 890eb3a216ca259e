/*
 * Tests how AlarmManagerEX schedules work on the platform AlarmManager. A past time is refused,
 * and a future time becomes an RTC_WAKEUP alarm whose intent targets the receiver class and
 * carries its extras as strings; cancel removes the alarm again. The two empty subclasses give two
 * distinct receiver classes.
 */
package jp.co.cyberagent.adtech;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AlarmManagerEXTest {

	public static class First extends BroadcastReceiverEX {}
	public static class Second extends BroadcastReceiverEX {}

	@Test
	public void schedulesCancelsAndDumps() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager)context.getSystemService(Context.ALARM_SERVICE));
		BroadcastReceiver first = new First();
		BroadcastReceiver second = new Second();
		// at is one minute ahead, so at - 120000 is one minute in the past, which execute must
		// refuse without scheduling anything.
		long at = DateUtil.unixtimeMillis() + 60000;

		assertFalse(AlarmManagerEX.execute(context, first, at - 120000));
		assertNull(alarms.getNextScheduledAlarm());
		assertTrue(AlarmManagerEX.execute(context, first, at, new HashMapEX("id", 7)));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(at, alarm.getTriggerAtMs());
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(First.class.getName(), fired.getComponent().getClassName());
		assertEquals("7", fired.getStringExtra("id"));
		assertTrue(AlarmManagerEX.execute(context, second, at + 1000));
		assertTrue(AlarmManagerEX.has(context) && AlarmManagerEX.has(first) && AlarmManagerEX.has(second));

		ShadowLog.clear();
		AlarmManagerEX.dump();
		String log = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("adtech")) {
			log += item.msg + "\n";
		}
		// The log lines are joined with newlines so each expected line, counts included, is
		// matched in full.
		assertTrue(log, log.contains("receiver count is '1'.\n"));
		assertTrue(log, log.contains("intent count is '2'.\n"));

		assertTrue(AlarmManagerEX.cancel(context, first));
		assertTrue(AlarmManagerEX.cancel(context, second));
		assertEquals(0, alarms.getScheduledAlarms().size());
		assertFalse(AlarmManagerEX.has(context) || AlarmManagerEX.has(first));
		// Cancelling with a null context must return false rather than throw.
		assertFalse(AlarmManagerEX.cancel(null, first));
	}
}

/*
 * Checks that BroadcastReceiverEX keeps the context it receives in Resource and starts activities
 * in a new task with extras as strings, and that HandlerManager runs posted work on the main
 * looper.
 */
package jp.co.cyberagent.adtech;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BroadcastReceiverEXTest {

	@Test
	public void receiverStartsActivityAndHandlerPosts() {
		Application app = RuntimeEnvironment.getApplication();
		// Resource is reset to null first, so the next assertion proves that onReceive set it.
		Resource.initialize(null);
		BroadcastReceiverEX receiver = new BroadcastReceiverEX();
		receiver.onReceive(app, new Intent());
		assertSame(app, Resource.getContext());

		assertTrue(receiver.startActivity(app, Activity.class, new HashMapEX("id", 3)));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Activity.class.getName(), started.getComponent().getClassName());
		assertEquals("3", started.getStringExtra("id"));
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		final int[] ran = {0};
		assertNotNull(HandlerManager.getHandler());
		assertTrue(HandlerManager.post(() -> ran[0]++));
		assertTrue(HandlerManager.postDelayed(() -> ran[0] += 10, 1000));
		ShadowLooper.idleMainLooper();
		assertEquals(1, ran[0]);
		// The plain post ran on the first idle, giving 1; the delayed post adds 10 only after the
		// clock moves one second, giving 11.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(11, ran[0]);
	}
}

/*
 * Static helpers shared by the Robolectric tests. start creates the StubServer lazily under the
 * class lock and reconfigures the app's HTTP client; the other helpers either call start or expect
 * it to have run. waitFor, answered and settle drive the main looper by hand, because HTTP replies
 * come back on worker threads and reach the app through that looper. replying swaps one endpoint's
 * handler for the length of a test and sets the served flag that answered polls.
 */
package com.solrevo.hunpar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solrevo.hunpar.bean.model.KeeperInfo;
import com.solrevo.hunpar.custom.views.MyCustomDialog;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Starts the stand-in server once for the tests (once per Robolectric sandbox: a test in another
 * graphics mode gets its own) and points the app's hunpar.host setting at it;
 * waits for the app's HTTP callbacks on the main looper; and holds the small helpers the tests share.
 */
public final class TestServer {

	/**
	 * Null until the first start call, and written only while holding the class lock.
	 */
	private static StubServer server;
	/**
	 * Set by the wrapped handler on a server thread and read by answered on the test thread, which
	 * is why it is volatile.
	 */
	private static volatile boolean served;

	public static synchronized StubServer start() {
		if (server == null) {
			try {
				// Port 0 lets the system pick a free port; base then gives the address that was
				// chosen.
				server = StubServer.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			// Set before start returns, so every activity a test builds afterwards sees this host.
			System.setProperty("hunpar.host", server.base());
			// loopj gives all its threads one HttpContext, where each request leaves its connection:
			// two requests at once can pick up each other's, already released. One thread sends them in turn.
			AsyncHttpClientUtil.getInstance().setThreadPool(Executors.newFixedThreadPool(1));
		}
		return server;
	}

	/** Starts the server, then builds and sets the activity up. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Makes sure the server and client setup exist before the activity's setup can send
		// requests.
		start();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(Callable<Boolean> condition) {
		// The deadline uses wall time, because the condition usually waits on server and HTTP
		// threads rather than on looper time.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				// Checked only after the condition is false, so a condition that already holds
				// returns at once without idling.
				assertTrue("timed out", System.currentTimeMillis() < end);
				Thread.sleep(20);
				// Each idle delivers the callbacks that the HTTP threads posted since the last
				// round.
				shadowOf(Looper.getMainLooper()).idle();
			}
		} catch (Exception e) {
			// Wraps checked exceptions from the condition or from sleep. The timeout's
			// AssertionError is an Error, so it passes through unwrapped.
			throw new IllegalStateException(e);
		}
	}

	/** Runs the test while the server answers the path with the given endpoint (a null reply: an empty body), then puts its own back. */
	public static void replying(String path, StubServer.Api api, Runnable test) {
		// Reset before the swap, so answered waits for a request made during this test.
		served = false;
		// on returns the handler it replaces, which is kept for restoring; the wrapper marks
		// served before it delegates.
		StubServer.Api own = start().on(path, r -> {
			served = true;
			return api.handle(r);
		});
		try {
			test.run();
		} finally {
			// In finally, so a failing test still puts the server's own endpoint back for the next
			// test.
			start().on(path, own);
		}
	}

	/** Within replying: waits until that endpoint has served, the app's requests are all answered and their callbacks have run. */
	public static void answered() {
		// The cast holds because start installed Executors.newFixedThreadPool, which returns a
		// ThreadPoolExecutor.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncHttpClientUtil.getInstance().getThreadPool();
		// All three conditions are needed: served alone would pass while a later request is still
		// running or queued on the single HTTP thread.
		waitFor(() -> served && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		// One last idle runs the callbacks the final request posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper on for half a second, so that animations and posted work end. */
	public static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Lays the window out, 480 wide and the given height tall, as a frame would, so that lists and pagers build their rows. */
	public static void layout(Activity a, int height) {
		View decor = a.getWindow().getDecorView();
		// EXACTLY specs force 480 by the given height, whatever the views ask for.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, height);
		// Idling afterwards runs work that the layout posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The activity's next started intent, which must open the given screen. */
	public static Intent started(Activity a, Class<?> type) {
		// Each call takes the recorded intent, so a second call checks the next start.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The application's next started intent, which must open the given screen. */
	public static Intent next(Class<?> screen) {
		// Reads starts recorded on the application, which covers screens started through the
		// application context instead of an activity.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The app's prompt dialog that is showing, or null. */
	public static MyCustomDialog dialog() {
		// getShownDialogs also lists dialogs shown earlier, so isShowing skips the ones already
		// dismissed; the first match wins.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof MyCustomDialog && d.isShowing()) {
				return (MyCustomDialog) d;
			}
		}
		return null;
	}

	/** Drags a wheel by a number of items (positive: to later items); a wheel shows five. */
	public static void drag(View wheel, int items) {
		long t = SystemClock.uptimeMillis();
		// A wheel shows five rows, so one row is height/5, and dragging up moves to later items,
		// hence the minus sign: height 500 and 2 items gives a dy of -200.
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, dy = -items * wheel.getHeight() / 5f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Four equal moves pass the wheel's touch slop and cross each half-row step in turn.
		for (int i = 1; i <= 4; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
		}
		// The release lands at the full distance; settle then runs the snap animation and its end
		// callback.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
		settle();
	}

	/** Makes the local hour the given one, whatever the wall clock says (the tests put the zone back after). */
	public static void localHour(int hour) {
		// The current UTC hour comes from epoch millis, and the zone offset is the difference:
		// wanting hour 9 when UTC is at 14 gives an offset of -5 hours.
		int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
		TimeZone.setDefault(new SimpleTimeZone((hour - utcHour) * 3600000, "test"));
	}

	public static KeeperInfo keeper(int id) {
		KeeperInfo info = new KeeperInfo();
		// Only the id is set, which is all the callers need from this KeeperInfo.
		info.setKeeperId(id);
		return info;
	}
}

/*
 * Robolectric test that walks the app from its launch intent through the guide, login and main
 * screens, building each next activity from the intent the previous one started. next and shot
 * share the main looper, which the test advances by hand with idle and idleFor so that posted
 * work, animations and HTTP callbacks run at known points. shots numbers the screenshots in the
 * order they are taken.
 */
package com.solrevo.hunpar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.solrevo.hunpar.ui.ActivityDispatchPage;
import com.solrevo.hunpar.ui.ActivityGuide;
import com.solrevo.hunpar.ui.ActivityLogin;
import com.solrevo.hunpar.ui.mgr.activity.ActivityMain;
import com.solrevo.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): starts the stand-in server and the app from its launcher, lets the
 * splash run and follows the screens it opens (guide, login with a code from the server, main
 * screen). Run with -Drobolectric.graphicsMode=NATIVE it saves a screenshot of each as
 * target/screens/N-Name.png (Robolectric draws for real only in that mode).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

	/**
	 * Incremented before use, so the first screenshot is 1.
	 */
	private int shots;

	private Activity next(Activity from) throws Exception {
		// Robolectric records a started intent instead of launching it, so the test builds the
		// activity itself from that same intent, keeping its extras.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The component's class name is loaded by reflection and narrowed to Activity; setup then
		// takes the activity through create, start and resume.
		Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		shot(a);
		return a;
	}

	private void shot(Activity a) throws Exception {
		// Runs half a second of looper time in both graphics modes, so posted work on the new
		// screen runs before the test goes on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
			return;
		}
		View v = a.getWindow().getDecorView();
		// Measures and lays out the decor at exactly 720 by 1280 pixels, which is 360 by 640 dp at
		// xhdpi's density of 2, matching the qualifiers in the test's config.
		v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 720, 1280);
		// Fresco fetches and decodes on its own threads in real time, then fades each picture in
		// over 300 ms of looper time from the first draw after it arrives
		for (int i = 0; i < 15; i++) {
			// Fifteen rounds of a 100 ms real sleep give Fresco's threads 1.5 s of wall time, and
			// idling the looper between rounds delivers what they finished.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		// The first draw starts the fade-in of pictures that have arrived; 400 ms of looper time
		// then passes the 300 ms fade, and the second draw onto the same bitmap shows them fully.
		v.draw(new Canvas(b));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		v.draw(new Canvas(b));
		// The prefix increment numbers files in order, for example 1-ActivityDispatchPage.png for
		// the splash.
		File file = new File("target/screens/" + ++shots + "-" + a.getClass().getSimpleName() + ".png");
		// Creates target/screens on the first shot.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot " + file);
	}

	@Test
	public void startsFromTheLauncherAndFollowsTheScreens() throws Exception {
		// Starts the shared server and points the app at it before any activity is built.
		StubServer server = TestServer.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.solrevo.hunpar");
		// The launcher must resolve to the splash, which is the entry the rest of the walk starts
		// from.
		assertEquals(ActivityDispatchPage.class.getName(), launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(ActivityDispatchPage.class, launch).setup().get();
		// Five seconds of looper time gives the splash's posted and delayed work room to run and
		// start the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		shot(splash);

		Activity guide = next(splash);
		assertEquals(ActivityGuide.class, guide.getClass());
		((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
		// Taken after the guide pager is moved to index 2, the page the test shows before clicking
		// the start button.
		shot(guide);
		guide.findViewById(R.id.btn_guide_start).performClick();

		Activity login = next(guide);
		assertEquals(ActivityLogin.class, login.getClass());
		((EditText) login.findViewById(R.id.et_aLogin_account)).setText("13800000001");
		login.findViewById(R.id.btn_aLogin_getCode).performClick();
		// The code is read from what the server stored under the phone number, so the test waits
		// for the app's request to arrive; waitFor idles the main looper between polls.
		TestServer.waitFor(() -> server.data.has("smsCodes") && server.data.getAsJsonObject("smsCodes").has("13800000001"));
		((EditText) login.findViewById(R.id.et_aLogin_validCode)).setText(server.data.getAsJsonObject("smsCodes").get("13800000001").getAsString());
		shot(login);
		login.findViewById(R.id.btn_aLogin_login).performClick();
		// Login goes through the server, so the test waits until the activity finishes before
		// taking the screen it started.
		TestServer.waitFor(login::isFinishing);

		Activity main = next(login);
		assertEquals(ActivityMain.class, main.getClass());
	}
}

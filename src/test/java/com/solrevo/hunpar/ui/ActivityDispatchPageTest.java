/*
 * Runs the splash screen to its end and checks where it routes. It goes to the guide on first
 * start and to login afterwards or when no new version is found. It goes to the main screen once
 * logged in.
 */
package com.solrevo.hunpar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.solrevo.hunpar.ui.mgr.activity.ActivityMain;
import com.solrevo.hunpar.utils.MySPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import io.selrerix.android.manager.SelreRixManager;

@RunWith(RobolectricTestRunner.class)
public class ActivityDispatchPageTest {

	/** Runs the splash to the end of its animation and returns the screen it opens. */
	private Intent splash() {
		ActivityDispatchPage a = Robolectric.setupActivity(ActivityDispatchPage.class);
		// Five seconds of main-looper time let the splash's delayed work run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(a.isFinishing());
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void routesByFirstStartAndLogin() {
		Context c = RuntimeEnvironment.getApplication();
		Intent first = splash();
		assertEquals(ActivityGuide.class.getName(), first.getComponent().getClassName());
		assertTrue(first.getBooleanExtra("comeFrom", false));

		// A second splash in the same test is expected to go to login, so the first start counts
		// only once.
		assertEquals(ActivityLogin.class.getName(), splash().getComponent().getClassName());

		MySPUtils.put(c, "isLogined", true);
		MySPUtils.put(c, "userId", "77");
		assertEquals(ActivityMain.class.getName(), splash().getComponent().getClassName());
		// The main route also sets SelreRixManager's alias to U_ followed by the saved user id.
		assertEquals("U_77", SelreRixManager.getAlias());
	}

	@Test
	public void anUpdateThatFindsNoNewVersionGoesOnWhateverTheMode() {
		// Clearing the first-install flag skips the guide, so the upgrade path is all that is
		// tested.
		MySPUtils.put(RuntimeEnvironment.getApplication(), "isFirstInstall", false);
		try {
			// this version (1) silent and a later one forced; this version forced
			for (String mode : new String[] {"1,2F", "1F"}) {
				System.setProperty("umeng.upgrade_mode", mode);
				assertEquals(ActivityLogin.class.getName(), splash().getComponent().getClassName());
			}
		} finally {
			// The property is cleared even when an assertion fails, because it outlives the test.
			System.clearProperty("umeng.upgrade_mode");
		}
	}
}

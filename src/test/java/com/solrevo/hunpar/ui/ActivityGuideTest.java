/*
 * Pages the guide to its last page and checks that the start button shows only there. Starting
 * always finishes the guide, but it opens login only when the guide came from the first start.
 */
package com.solrevo.hunpar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solrevo.hunpar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityGuideTest {

	private ActivityGuide lastPage(boolean comeFrom) {
		ActivityGuide a = Robolectric.buildActivity(ActivityGuide.class, new Intent().putExtra("comeFrom", comeFrom)).setup().get();
		View start = a.findViewById(R.id.btn_guide_start);
		assertEquals(View.GONE, start.getVisibility());
		((ViewPager) a.findViewById(R.id.vp_guide)).setCurrentItem(2);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertTrue(a.isFinishing());
		return a;
	}

	@Test
	public void firstStartGoesOnToLogin() {
		assertEquals(ActivityLogin.class.getName(), shadowOf(lastPage(true)).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fromThePersonalCentreItJustCloses() {
		assertNull(shadowOf(lastPage(false)).getNextStartedActivity());
	}
}

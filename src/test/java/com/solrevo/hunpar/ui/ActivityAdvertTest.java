/*
 * Checks that the advert page shows the title and loads the URL taken from its intent extras, and
 * that back walks the web view's history before closing. With history, the back button calls
 * goBack and the activity stays open. Without history, onBackPressed finishes it.
 */
package com.solrevo.hunpar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.solrevo.hunpar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityAdvertTest {

	@Test
	public void showsThePageAndBackWalksItsHistory() {
		Intent intent = new Intent().putExtra("title", "婚礼季").putExtra("url", "http://127.0.0.1/a");
		ActivityController<ActivityAdvert> controller = Robolectric.buildActivity(ActivityAdvert.class, intent).setup();
		ActivityAdvert activity = controller.get();
		assertEquals("婚礼季", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		WebView web = (WebView) activity.findViewById(R.id.wv_webview);
		assertEquals("http://127.0.0.1/a", shadowOf(web).getLastLoadedUrl());

		// The history flag is set on the shadow by hand, because no real page was loaded.
		shadowOf(web).setCanGoBack(true);
		activity.findViewById(R.id.back).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(!activity.isFinishing());

		shadowOf(web).setCanGoBack(false);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}

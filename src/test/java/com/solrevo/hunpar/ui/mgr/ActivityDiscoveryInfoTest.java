/*
 * Opens the discovery detail screen for article id "2" against the test server, then checks its
 * fixed title and the HTML it hands to its web view.
 */
package com.solrevo.hunpar.ui.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.solrevo.hunpar.R;
import com.solrevo.hunpar.TestServer;
import com.solrevo.hunpar.ui.mgr.activity.ActivityDiscoveryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ActivityDiscoveryInfoTest {

	@Test
	public void showsTheArticleOfItsId() {
		TestServer.start();
		Intent intent = new Intent().putExtra("sysNewId", "2");
		ActivityDiscoveryInfo activity = Robolectric.buildActivity(ActivityDiscoveryInfo.class, intent).setup().get();
		assertEquals("发现详情", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		final ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.wv_webview));
		// The page arrives later than setup, so the shadow's last loadDataWithBaseURL call is only
		// read once it is non-null; reading .data before that would throw.
		TestServer.waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
		String html = web.getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("看场地、看菜品、看服务。"));
		assertTrue(html, html.contains("127.0.0.1"));
	}
}

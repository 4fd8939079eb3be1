/*
 * Walks through the binding screen opened with a wxCode extra: request an SMS code for a new
 * mobile, read that code from the server's smsCodes, submit it and wait for the activity to
 * finish. It then expects the server user carrying wxCode wx-bind-1 to be the one stored as logged
 * in, with the mobile saved and the main screen started.
 */
package com.solrevo.hunpar.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.solrevo.hunpar.R;
import com.solrevo.hunpar.TestServer;
import com.solrevo.hunpar.ui.mgr.activity.ActivityMain;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityWechatBindingTest {

	@Test
	public void bindsTheWechatAccountToThePhoneAndLogsIn() {
		StubServer server = TestServer.start();
		ActivityWechatBinding a = Robolectric.buildActivity(ActivityWechatBinding.class,
				new Intent().putExtra("wxCode", "wx-bind-1")).setup().get();
		EditText mobile = (EditText) a.findViewById(R.id.et_aLogin_account);
		mobile.setText("13822220001");
		a.findViewById(R.id.btn_aLogin_getCode).performClick();
		// The code request completes after the click, so the test waits until the server has
		// recorded a code for this number before reading it.
		TestServer.waitFor(() -> server.data.has("smsCodes") && server.data.getAsJsonObject("smsCodes").has("13822220001"));
		String code = server.data.getAsJsonObject("smsCodes").get("13822220001").getAsString();
		((EditText) a.findViewById(R.id.et_aLogin_validCode)).setText(code);
		a.findViewById(R.id.btn_aLogin_login).performClick();
		TestServer.waitFor(a::isFinishing);

		String userId = StubServer.find(server.list("users"), "wxCode", "wx-bind-1").get("userId").getAsString();
		assertEquals(userId, MySPUtils.get(a, "userId", ""));
		assertEquals("13822220001", MySPUtils.get(a, "mobile", ""));
		assertEquals(ActivityMain.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}

/*
 * Exercises the settings screen for logged-in user 9201: the version text, logout visibility,
 * opening the privacy page, the recommendation-code dialog checked by the StubServer, the update
 * check, clearing the image cache and logging out. Before any activity opens, setUp makes sure the
 * server row for 9201 exists, blanks its channelCode and stores the logged-in flag and userId
 * through MySPUtils.
 */
package com.solrevo.hunpar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.TestServer;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import io.selrerix.android.manager.SelreRixManager;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingTest {

	private StubServer server;
	private JsonObject user;

	@Before
	public void setUp() {
		server = TestServer.start();
		// The row is reused when it is already present, so repeated setups on one server keep a
		// single user 9201.
		user = StubServer.find(server.list("users"), "userId", "9201");
		if (user == null) {
			user = new JsonObject();
			user.addProperty("userId", "9201");
			server.list("users").add(user);
		}
		// Blanked so that the recommendation dialog starts in entry mode rather than showing a
		// stored code.
		user.addProperty("channelCode", "");
		Context c = RuntimeEnvironment.getApplication();
		MySPUtils.put(c, "isLogined", true);
		MySPUtils.put(c, "userId", "9201");
	}

	private ActivitySetting open() {
		return Robolectric.setupActivity(ActivitySetting.class);
	}

	private String text(Object holder, int id) {
		// Both holders find views by id but have no common type here, hence the instanceof branch.
		// Any other holder fails the cast.
		View v = holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : ((ActivitySetting) holder).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	@Test
	public void showsVersionAndLogoutOnlyWhenLoggedIn() {
		ActivitySetting a = open();
		assertEquals("设置", text(a, R.id.tv_title));
		assertEquals("当前版本1.0", text(a, R.id.tv_setting_version));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_loginout).getVisibility());
		a.findViewById(R.id.rl_privacy).performClick();
		assertEquals(ActivitySettingPrivacy.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// The flag change is checked on a newly opened activity, so visibility is read from open()
		// rather than from a.
		MySPUtils.put(a, "isLogined", false);
		assertEquals(View.GONE, open().findViewById(R.id.tv_loginout).getVisibility());
	}

	@Test
	public void recommendationCodeIsCheckedByTheServerThenOnlyShown() {
		ActivitySetting a = open();
		a.findViewById(R.id.rl_recommended).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btnConfirm).performClick();
		// An empty field is rejected before any request, so the toast is checked at once.
		assertEquals("请输入推荐码", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.et_dialog_num)).setText("NOPE");
		d.findViewById(R.id.btnConfirm).performClick();
		TestServer.waitFor(() -> "没有该渠道,请重新输入！".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) d.findViewById(R.id.et_dialog_num)).setText("HP2016");
		d.findViewById(R.id.btnConfirm).performClick();
		TestServer.waitFor(() -> "HP2016".equals(text(a, R.id.tv_setting_recommendation)));
		assertFalse(d.isShowing());
		// A known code is saved on the server's user row and shown on the screen. Reopening the
		// dialog then only displays the code, with the confirm button gone.
		assertEquals("HP2016", user.get("channelCode").getAsString());

		a.findViewById(R.id.rl_recommended).performClick();
		Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals("服务推荐码\n\nHP2016", text(shown, R.id.tv_promptMsg));
		assertEquals(View.GONE, shown.findViewById(R.id.btnConfirm).getVisibility());
	}

	@Test
	public void updateCheckSaysLatest() {
		open().findViewById(R.id.rl_updata).performClick();
		assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearsTheImageCache() throws Exception {
		File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_cache");
		cache.mkdirs();
		// The 2048 bytes written here are expected to show as 2.00KB (2048 / 1024 with two
		// decimals). After clearing, the emptied cache is expected to show as 0.00Byte.
		FileOutputStream out = new FileOutputStream(new File(cache, "a.jpg"));
		out.write(new byte[2048]);
		out.close();
		ActivitySetting a = open();
		assertEquals("2.00KB", text(a, R.id.tv_setting_delet));
		a.findViewById(R.id.rl_delete).performClick();
		assertEquals("为您清除2.00KB缓存", text(ShadowDialog.getLatestDialog(), R.id.tv_promptMsg));
		assertFalse(cache.exists());
		assertEquals("0.00Byte", text(a, R.id.tv_setting_delet));
	}

	@Test
	public void logoutClearsTheUserAndStartsLoginInANewTask() {
		ActivitySetting a = open();
		a.findViewById(R.id.tv_loginout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		assertEquals(false, MySPUtils.get(a, "isLogined", true));
		assertEquals("", MySPUtils.get(a, "userId", "x"));
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
		// The flags must equal exactly this OR, so the login screen starts in a new task with the
		// previous task cleared.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
		// After logout the alias is expected to be U_hunpar rather than one built from a user id.
		assertEquals("U_hunpar", SelreRixManager.getAlias());
	}

	@Test
	public void anEmptyReplyToTheRecommendationCodeStoresNothing() {
		ActivitySetting a = open();
		// The edit request is answered with null. The assertions run after TestServer.answered and
		// expect the dialog to stay open and nothing to be stored under recommended.
		TestServer.replying("user/editUserInfo", r -> null, () -> {
			a.findViewById(R.id.rl_recommended).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			((EditText) d.findViewById(R.id.et_dialog_num)).setText("HP2016");
			d.findViewById(R.id.btnConfirm).performClick();
			TestServer.answered();
			assertTrue(d.isShowing());
			assertEquals("", MySPUtils.get(a, "recommended", ""));
		});
	}
}

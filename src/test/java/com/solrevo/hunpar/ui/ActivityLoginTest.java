/*
 * Drives the login screen under Robolectric against a StubServer that setUp starts fresh for every
 * test. It covers SMS-code login, the local phone-number checks, the voice-code dialog, WeChat
 * login through ShareSDK, skipping login, and returning to the caller named by the return_login
 * extra. To log in, a test reads the code the server issued from server.data and types it back.
 * Assertions then check toasts, the fields stored through MySPUtils, the SelreRixManager alias and
 * the next started activity.
 */
package com.solrevo.hunpar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.TestServer;
import com.solrevo.hunpar.ui.mgr.activity.ActivityMain;
import com.solrevo.hunpar.utils.MyConstants;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import io.selrerix.android.manager.SelreRixManager;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

	/**
	 * Replaced before every test, so the smsCodes and users that sent and code read always belong
	 * to the current test's server.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		// Cleared so that a WeChat install configured by wechatLogin does not carry into the next
		// test.
		ShareSDK.installWechat(null);
	}

	private ActivityLogin open(Intent intent) {
		// setup() runs create, start and resume, so the views are inflated and clickable when this
		// returns.
		return Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
	}

	private void type(ActivityLogin a, String mobile, String code) {
		((EditText) a.findViewById(R.id.et_aLogin_account)).setText(mobile);
		((EditText) a.findViewById(R.id.et_aLogin_validCode)).setText(code);
	}

	/**
	 * True only once the server has recorded a code for this number. It serves as a waitFor
	 * condition because the code request completes after the click returns.
	 */
	private boolean sent(String mobile) {
		return server.data.has("smsCodes") && server.data.getAsJsonObject("smsCodes").has(mobile);
	}

	private String code(String mobile) {
		// Throws if no code was recorded for the number. Call it only after a wait shows that the
		// request reached the server.
		return server.data.getAsJsonObject("smsCodes").get(mobile).getAsString();
	}

	@Test
	public void smsCodeLogsInAndOpensTheMainScreen() {
		ActivityLogin a = open(new Intent());
		Button getCode = (Button) a.findViewById(R.id.btn_aLogin_getCode);
		type(a, "13811110001", "");
		getCode.performClick();
		// Button text ending in the seconds suffix shows that the countdown has started. While the
		// countdown runs the button is not clickable.
		TestServer.waitFor(() -> getCode.getText().toString().endsWith("秒"));
		assertFalse(getCode.isClickable());

		// An empty code is rejected locally, so this toast is asserted at once without waiting.
		a.findViewById(R.id.btn_aLogin_login).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		// A wrong code does reach the server, which is why the test waits for the error toast.
		type(a, "13811110001", "0");
		a.findViewById(R.id.btn_aLogin_login).performClick();
		TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(a, "13811110001", code("13811110001"));
		a.findViewById(R.id.btn_aLogin_login).performClick();
		TestServer.waitFor(a::isFinishing);
		// The user row is looked up by mobile because the server assigns the userId. The expected
		// alias is that id with a U_ prefix.
		JsonObject user = StubServer.find(server.list("users"), "mobile", "13811110001");
		String userId = user.get("userId").getAsString();
		assertEquals(userId, MySPUtils.get(a, "userId", ""));
		assertEquals(true, MySPUtils.get(a, "isLogined", false));
		assertEquals("U_" + userId, SelreRixManager.getAlias());
		assertEquals(ActivityMain.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void phoneChecksStopBeforeTheServer() {
		ActivityLogin a = open(new Intent());
		a.findViewById(R.id.btn_aLogin_getCode).performClick();
		assertEquals("请填写手机号!", ShadowToast.getTextOfLatestToast());
		// Seven digits fail the length check on the voice-code button. 12811110001 has eleven
		// digits but is still refused as invalid. Neither check needs a server round trip, so each
		// toast is asserted directly.
		type(a, "1381111", "");
		a.findViewById(R.id.get_phone_btn).performClick();
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
		type(a, "12811110001", "1234");
		a.findViewById(R.id.btn_aLogin_login).performClick();
		assertEquals("手机号码无效，请确认后重新输入", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void voiceCodeIsSentAfterTheDialog() {
		ActivityLogin a = open(new Intent());
		type(a, "13811110002", "");
		a.findViewById(R.id.get_phone_btn).performClick();
		// The voice code is requested only after this dialog is confirmed. The test then waits for
		// the server to record the code and expects the dialog to be closed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btnConfirm).performClick();
		TestServer.waitFor(() -> sent("13811110002"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void wechatLogin() {
		ActivityLogin a = open(new Intent());
		a.findViewById(R.id.wechat_login_btn).performClick();
		// With no WeChat install configured, the click ends in the install toast.
		TestServer.waitFor(() -> "请安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));

		// A wx code the server does not know leads to the binding screen, which receives that code
		// in the wxCode extra.
		ShareSDK.installWechat("wx-login-new");
		a.findViewById(R.id.wechat_login_btn).performClick();
		TestServer.waitFor(a::isFinishing);
		Intent bind = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityWechatBinding.class.getName(), bind.getComponent().getClassName());
		assertEquals("wx-login-new", bind.getStringExtra("wxCode"));

		// Once a user linked to wx-login-linked exists, the login finishes straight into the main
		// screen and stores that user's id.
		JsonObject linked = new JsonObject();
		linked.addProperty("userId", "9101");
		linked.addProperty("mobile", "13811110003");
		linked.addProperty("wxCode", "wx-login-linked");
		server.list("users").add(linked);
		ShareSDK.installWechat("wx-login-linked");
		// A fresh activity is needed because a has already finished.
		ActivityLogin b = open(new Intent());
		b.findViewById(R.id.wechat_login_btn).performClick();
		TestServer.waitFor(b::isFinishing);
		assertEquals("9101", MySPUtils.get(b, "userId", ""));
		assertEquals(ActivityMain.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void skipLogin() {
		ActivityLogin a = open(new Intent());
		a.findViewById(R.id.overlook).performClick();
		assertEquals(ActivityMain.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// When return_login is NEW_PERSONAL_CENTER, skipping only finishes the screen and starts
		// nothing. By default, skipping opens the main screen instead.
		ActivityLogin b = open(new Intent().putExtra("return_login", MyConstants.NEW_PERSONAL_CENTER));
		b.findViewById(R.id.overlook).performClick();
		assertTrue(b.isFinishing());
		assertNull(shadowOf(b).getNextStartedActivity());
	}

	@Test
	public void loginAskedByAPlannerNewsPageReturnsThere() {
		// With return_login set to DYNAMIC, a successful login finishes without starting any
		// activity, so the screen underneath shows again.
		ActivityLogin a = open(new Intent().putExtra("return_login", MyConstants.DYNAMIC));
		type(a, "13811110004", "");
		a.findViewById(R.id.btn_aLogin_getCode).performClick();
		TestServer.waitFor(() -> sent("13811110004"));
		type(a, "13811110004", code("13811110004"));
		a.findViewById(R.id.btn_aLogin_login).performClick();
		TestServer.waitFor(a::isFinishing);
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}

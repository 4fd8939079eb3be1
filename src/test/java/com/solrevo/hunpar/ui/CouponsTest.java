/*
 * Covers my-coupon and the coffee-shop coupon page against one StubServer shared by every test in
 * the class. Each test logs in its own user through login, optionally giving that user ticket 501
 * in a chosen isRecevice state. The tests then check the hint, which coupon pictures Fresco is
 * asked for, using a coupon, receiving one on the coffee page, and the call dialog. Reads and
 * writes of the server's lists are wrapped in synchronized on the server, because the same lists
 * are read and changed while the app's requests run.
 */
package com.solrevo.hunpar.ui;

import static com.solrevo.hunpar.TestServer.dialog;
import static com.solrevo.hunpar.TestServer.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.TestServer;
import com.solrevo.hunpar.utils.MyConstants;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** My coupon and the coffee-shop coupon. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

	/**
	 * Static, so it is started once for the class. Isolation between tests comes from the distinct
	 * user ids that login hands out.
	 */
	private static final StubServer server = TestServer.start();
	/**
	 * Makes each login's userId unique: the first call yields 731, the next 732.
	 */
	private static int next;

	/** Logs a user of the test's own in; with a coupon in the given state ("0" usable, "2" used) unless null. */
	private static String login(String coupon) {
		String userId = "73" + (++next);
		MySPUtils.put(RuntimeEnvironment.getApplication(), "userId", userId);
		MySPUtils.put(RuntimeEnvironment.getApplication(), "isLogined", true);
		synchronized (server) {
			// The mobile is the prefix joined to the userId, for example 1370000731 for user 731.
			server.list("users").add(JsonParser.parseString("{userId:'" + userId + "', mobile:'1370000" + userId + "'}"));
			if (coupon != null) {
				server.list("userTickets").add(JsonParser.parseString("{userId:'" + userId + "', ticketId:'501', isRecevice:'" + coupon + "'}"));
			}
		}
		return userId;
	}

	private static JsonObject ticketOf(String userId) {
		synchronized (server) {
			return StubServer.find(server.list("userTickets"), "userId", userId);
		}
	}

	private static String dialogText() {
		// Fails with a null pointer if no dialog is showing, so callers first wait for dialog() !=
		// null.
		return ((TextView) dialog().findViewById(R.id.tv_promptMsg)).getText().toString();
	}

	@Test
	public void withoutACouponMyCouponShowsTheHintToTheCoffeeShop() {
		login(null);
		final ActivityCoupon a = Robolectric.buildActivity(ActivityCoupon.class).setup().get();
		TestServer.waitFor(() -> a.hint.getVisibility() == View.VISIBLE);
		assertEquals("去领券吧", a.hintGoBtn.getText().toString());
		a.hintGoBtn.performClick();
		// The hint button passes coffee, the page title and the coffee_page image URL to the
		// coffee coupon page, and finishes my-coupon.
		Intent coffee = started(a, ActivityCoffeeCoupon.class);
		assertEquals("coffee", coffee.getStringExtra("coffee"));
		assertEquals("咖啡厅代金券", coffee.getStringExtra("title"));
		assertEquals(server.img("coffee_page"), coffee.getStringExtra("url"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void aUsableCouponShowsItsPictureAndIsUsedOnce() {
		// the pictures the app asks the image pipeline for
		final List<Uri> fetched = Collections.synchronizedList(new ArrayList<Uri>());
		// Records every request the image pipeline starts, so the test can tell which coupon
		// picture was asked for.
		RequestListener listener = new BaseRequestListener() {
			@Override
			public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
				fetched.add(request.getSourceUri());
			}
		};
		Application app = RuntimeEnvironment.getApplication();
		// Fresco is initialised with the listener before the activity is built, so the first image
		// request is captured.
		Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setRequestListeners(Collections.singleton(listener)).build());

		String userId = login("0");
		final ActivityCoupon a = Robolectric.buildActivity(ActivityCoupon.class).setup().get();
		final Uri usable = Uri.parse(server.img("coupon_usable"));
		final Uri used = Uri.parse(server.img("coupon_used"));
		// A usable ticket (isRecevice 0) loads only the coupon_usable picture, so coupon_used must
		// not have been requested yet.
		TestServer.waitFor(() -> fetched.contains(usable));
		assertFalse(fetched.contains(used));
		assertEquals(View.VISIBLE, a.findViewById(R.id.discount_coupon).getVisibility());

		// Confirming the dialog marks the ticket used: the server value becomes 2 and the used
		// picture is loaded. A second tap only shows a toast.
		a.findViewById(R.id.discount_coupon).performClick();
		dialog().findViewById(R.id.btnConfirm).performClick();
		TestServer.waitFor(() -> fetched.contains(used));
		assertEquals("2", ticketOf(userId).get("isRecevice").getAsString());
		a.findViewById(R.id.discount_coupon).performClick();
		assertEquals("此券已使用,且行且珍惜!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void coffeeCouponAsksToLogInThenReceivesAndGoesToMyCoupon() {
		Intent intent = new Intent().putExtra("coffee", "coffee").putExtra("title", "咖啡厅代金券").putExtra("url", server.img("coffee_page"));
		ActivityController<ActivityCoffeeCoupon> c = Robolectric.buildActivity(ActivityCoffeeCoupon.class, intent).setup();
		final ActivityCoffeeCoupon a = c.get();
		// Without a login, the tap opens the login screen with return_login NEW_COFFEE and the
		// page url.
		a.findViewById(R.id.get_coupon).performClick();
		Intent login = started(a, ActivityLogin.class);
		assertEquals(MyConstants.NEW_COFFEE, login.getStringExtra("return_login"));
		assertEquals(server.img("coffee_page"), login.getStringExtra("url"));

		String userId = login(null);
		// newIntent with DESTINATION NEW_COFFEE delivers the return from login to the same
		// activity, after login(null) has stored a user without a ticket.
		c.newIntent(new Intent().putExtra("title", "咖啡厅代金券").putExtra("url", server.img("coffee_page"))
				.putExtra(MyConstants.DESTINATION, MyConstants.NEW_COFFEE));
		a.findViewById(R.id.get_coupon).performClick();
		TestServer.waitFor(() -> dialog() != null);
		assertEquals("领取成功", dialogText());
		// Receiving creates a ticket for the user in the usable state 0.
		assertEquals("0", ticketOf(userId).get("isRecevice").getAsString());
		dialog().findViewById(R.id.btnConfirm).performClick();
		started(a, ActivityCoupon.class);
		assertTrue(a.isFinishing());
	}

	@Test
	public void coffeeCouponAlreadyReceivedGoesToMyCouponAndLeavesAndCallsService() {
		// This user already holds a usable ticket, so receiving answers 已领取过 instead of creating
		// another ticket.
		login("0");
		Intent intent = new Intent().putExtra("coffee", "coffee").putExtra("url", server.img("coffee_page"));
		final ActivityCoffeeCoupon a = Robolectric.buildActivity(ActivityCoffeeCoupon.class, intent).setup().get();
		a.findViewById(R.id.coffee_call).performClick();
		dialog().findViewById(R.id.btnConfirm).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call starts only after the dialog is confirmed, and it dials the fixed service
		// number.
		assertEquals("tel:4000000000", call.getDataString());

		a.findViewById(R.id.get_coupon).performClick();
		TestServer.waitFor(() -> dialog() != null);
		assertEquals("已领取过", dialogText());
		dialog().findViewById(R.id.btnConfirm).performClick();
		started(a, ActivityCoupon.class);
		// the coffee page is not left under my coupon, where Back would open my coupon again
		assertTrue(a.isFinishing());
	}

	@Test
	public void aRefusedCouponLookupShowsTheServersMessage() {
		login(null);
		// The ticket lookup answers with code 1 and a message, and the screen is expected to show
		// that message as a toast.
		TestServer.replying("ticket/getTicketById", r -> StubServer.reply(1, "暂无优惠券"), () -> {
			Robolectric.buildActivity(ActivityCoupon.class).setup();
			TestServer.waitFor(() -> "暂无优惠券".equals(ShadowToast.getTextOfLatestToast()));
		});
	}
}

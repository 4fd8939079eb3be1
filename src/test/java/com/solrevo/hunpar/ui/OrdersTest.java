/*
 * Covers the order centre list, order detail, payment through PayTask, merchant review, complaints
 * and the contract picture pager against one StubServer shared by the class. login and order
 * create a fresh user and fresh orders for each test, so no test sees another's data. orderCenter
 * opens the list and waits until either the rows or the empty hint are ready. Order fields are
 * read under the server lock through field, because the app's requests update the same JsonObject.
 */
package com.solrevo.hunpar.ui;

import static com.solrevo.hunpar.TestServer.dialog;
import static com.solrevo.hunpar.TestServer.layout;
import static com.solrevo.hunpar.TestServer.started;
import static com.solrevo.hunpar.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.TestServer;
import com.solrevo.hunpar.bean.model.UserOrderInfo;
import com.solrevo.hunpar.ui.merchant.ActivityMerchantPage;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	private static final StubServer server = TestServer.start();
	/**
	 * Shared by login and order, so user ids and order numbers come from one sequence. For
	 * example, user 721 is followed by order 72102.
	 */
	private static int next;

	/** Logs a user of the test's own in. */
	private static String login() {
		String userId = "72" + (++next);
		Context c = RuntimeEnvironment.getApplication();
		MySPUtils.put(c, "userId", userId);
		MySPUtils.put(c, "isLogined", true);
		synchronized (server) {
			// The mobile is the prefix joined to the userId, for example 1390000721.
			server.list("users").add(JsonParser.parseString("{userId:'" + userId + "', mobile:'1390000" + userId + "'}"));
		}
		return userId;
	}

	/** An order of the user at merchant 101, made yesterday: 30000 in all, or 5000 deposit and 25000 final. */
	private static JsonObject order(String userId, String state, String payType) {
		String orderNo = userId + "0" + (++next);
		// createTime is one day before now, in milliseconds. As the tests expect, state 0 shows as
		// completed, 1 as waiting for the deposit, 2 as waiting for the final payment and 3 as
		// closed. payType 1 means a deposit followed by a final payment.
		JsonObject order = JsonParser.parseString("{orderNo:'" + orderNo + "', userId:'" + userId + "', merchantId:'101', tradeType:'婚宴酒店',"
				+ "createTime:'" + (System.currentTimeMillis() - 86400000L) + "', orderAmount:'30000.00', prepayAmount:'5000.00', finalAmount:'25000.00',"
				+ "state:'" + state + "', payType:'" + payType + "', isConmentinfo:'1', contractNumber:'HT" + orderNo + "', contractImage:['c1','c2'],"
				+ "depositPayTime:'', payCompleteTime:'', closeTime:''}").getAsJsonObject();
		synchronized (server) {
			server.list("orders").add(order);
		}
		return order;
	}

	private static JsonObject order(String state, String payType) {
		return order(login(), state, payType);
	}

	private static String field(JsonObject order, String key) {
		synchronized (server) {
			return order.get(key).getAsString();
		}
	}

	/** The order centre of the logged-in user, its list loaded and laid out. */
	private static ActivityController<ActivityOrderCenter> orderCenter() {
		ActivityController<ActivityOrderCenter> c = Robolectric.buildActivity(ActivityOrderCenter.class).setup();
		final ActivityOrderCenter a = c.get();
		// Either condition ends the wait: an adapter once the orders have arrived, or the hint for
		// a user with no orders.
		TestServer.waitFor(() -> ((ListView) a.findViewById(R.id.order_list)).getAdapter() != null || a.hint.getVisibility() == View.VISIBLE);
		// A layout pass is needed before row() can return list children.
		layout(a, 1600);
		return c;
	}

	private static View row(Activity a, int i) {
		return ((ListView) a.findViewById(R.id.order_list)).getChildAt(i);
	}

	private static UserOrderInfo info(JsonObject order) {
		// contractImage is removed from a copy before Gson builds UserOrderInfo, so the stored
		// order keeps its pictures.
		JsonObject o = order.deepCopy();
		o.remove("contractImage");
		return new Gson().fromJson(o, UserOrderInfo.class);
	}

	@Test
	public void orderCentreShowsEachStateAndOpensTheDetail() {
		login();
		// A user with no orders gets the empty hint.
		assertEquals(View.VISIBLE, orderCenter().get().hint.getVisibility());

		String userId = login();
		JsonObject done = order(userId, "0", "0");
		order(userId, "1", "1");
		order(userId, "2", "1");
		order(userId, "3", "0");
		ActivityOrderCenter a = orderCenter().get();
		View row = row(a, 0);
		assertEquals("金禧大酒店", text(row, R.id.order_merchant_name));
		assertEquals("婚宴酒店", text(row, R.id.order_merchant_type));
		assertEquals("¥30000.00", text(row, R.id.order_amount));
		// Only the date prefix is compared, since the row may add more text after it.
		assertTrue(text(row, R.id.order_create_time).startsWith("订单时间:" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L))));
		assertEquals("已完成", text(row, R.id.need_pay_amount));
		assertEquals("评价", text(row, R.id.order_item_pay_btn));
		assertEquals("待付定金 ¥5000.00 付款", text(row(a, 1), R.id.need_pay_text) + " " + text(row(a, 1), R.id.need_pay_amount) + " " + text(row(a, 1), R.id.order_item_pay_btn));
		assertEquals("待付尾款 ¥25000.00 付款", text(row(a, 2), R.id.need_pay_text) + " " + text(row(a, 2), R.id.need_pay_amount) + " " + text(row(a, 2), R.id.order_item_pay_btn));
		assertEquals("交易关闭", text(row(a, 3), R.id.need_pay_amount));
		assertEquals(View.GONE, row(a, 3).findViewById(R.id.order_item_pay_btn).getVisibility());

		ListView list = (ListView) a.findViewById(R.id.order_list);
		// Row 0 is the state 0 order created first, so the detail screen opens with its orderNo.
		list.performItemClick(row, 0, 0);
		assertEquals(field(done, "orderNo"), started(a, ActivityOrderInfo.class).getStringExtra("orderNo"));
	}

	@Test
	public void rowOfAnUnpaidOrderRecycledForABlankStateOrUnknownPayTypeOffersNoPayment() {
		String userId = login();
		order(userId, "1", "1");
		order(userId, "", "0");
		order(userId, "0", "");
		ListView list = (ListView) orderCenter().get().findViewById(R.id.order_list);
		for (int i = 1; i <= 2; i++) {
			// getView(0, null) builds a row for the payable order. That row is then passed back as
			// convertView for rows 1 and 2, which proves that a recycled row hides the pay button
			// for a blank state or a blank payType.
			View row = list.getAdapter().getView(i, list.getAdapter().getView(0, null, list), list);
			assertEquals(View.GONE, row.findViewById(R.id.order_item_pay_btn).getVisibility());
		}
	}

	@Test
	public void payingAnswersUnpaidUnlessTheBillingStandInIsToldToPay() {
		final JsonObject order = order("1", "1");
		final ActivityOrderCenter a = orderCenter().get();
		row(a, 0).findViewById(R.id.order_item_pay_btn).performClick();
		// Without answerNextPaid the payment comes back cancelled and the server state stays 1.
		TestServer.waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", field(order, "state"));

		// After a paid answer the deposit is recorded: state becomes 2 and depositPayTime is set,
		// and the reloaded row shows the final payment as due.
		PayTask.answerNextPaid();
		row(a, 0).findViewById(R.id.order_item_pay_btn).performClick();
		// row(a, 0) can be null while the list reloads, hence the null check inside the wait.
		TestServer.waitFor(() -> row(a, 0) != null && "待付尾款".equals(text(row(a, 0), R.id.need_pay_text)));
		assertEquals("2", field(order, "state"));
		assertTrue(field(order, "depositPayTime").length() > 0);
	}

	@Test
	public void orderDetailShowsItsStateOpensPicturesAndMerchantAndPays() {
		final JsonObject order = order("2", "1");
		final ActivityOrderInfo a = Robolectric.buildActivity(ActivityOrderInfo.class,
				new Intent().putExtra("orderNo", field(order, "orderNo"))).setup().get();
		TestServer.waitFor(() -> text(a, R.id.order_info_status).length() > 0);
		// State 2 with payType 1 shows the 25000.00 final amount as due.
		assertEquals("需支付尾款:¥25000.00", text(a, R.id.order_info_status));
		assertEquals("合同总金额:¥30000.00", text(a, R.id.order_info_amount));
		assertEquals("付款类型:定金/尾款", text(a, R.id.order_info_type));
		assertEquals("合同编号:HT" + field(order, "orderNo"), text(a, R.id.order_info_contract_no));
		assertEquals(View.VISIBLE, a.findViewById(R.id.order_info_create_time).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.order_info_pay_close_time).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.order_info_appeal).getVisibility());

		layout(a, 1600);
		GridView grid = (GridView) a.findViewById(R.id.contract_recycler);
		assertEquals(2, grid.getCount());
		// Tapping the second contract picture passes every image URL in the path extra, with
		// position 1.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent pictures = started(a, ActivityContractViewPager.class);
		assertEquals(server.img("c2"), ((String[]) pictures.getSerializableExtra("path"))[1]);
		assertEquals(1, pictures.getIntExtra("position", -1));
		a.findViewById(R.id.merchant_view).performClick();
		assertEquals("101", started(a, ActivityMerchantPage.class).getStringExtra("merchantId"));

		// Paying the final stage completes the order: state becomes 0 and the detail screen
		// finishes into the order centre.
		PayTask.answerNextPaid();
		a.findViewById(R.id.order_info_pay).performClick();
		TestServer.waitFor(() -> a.isFinishing());
		started(a, ActivityOrderCenter.class);
		assertEquals("0", field(order, "state"));
	}

	@Test
	public void reviewingTheMerchantPostsTheReviewAndEndsTheOffer() {
		final JsonObject order = order("0", "0");
		ActivityController<ActivityOrderCenter> center = orderCenter();
		// For a completed order not yet reviewed (isConmentinfo 1), the row button opens the
		// review screen with from set to orderCenter.
		row(center.get(), 0).findViewById(R.id.order_item_pay_btn).performClick();
		Intent open = started(center.get(), ActivityEvaluteMerchant.class);
		assertEquals("orderCenter", open.getStringExtra("from"));

		// The review screen is built from the captured intent, so it gets the same extras.
		final ActivityEvaluteMerchant a = Robolectric.buildActivity(ActivityEvaluteMerchant.class, open).setup().get();
		a.findViewById(R.id.evaluate_submit).performClick();
		assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
		((RatingBar) a.findViewById(R.id.evaluate_grade)).setRating(4);
		((EditText) a.findViewById(R.id.evaluate_content)).setText("菜品丰盛，服务周到");
		a.findViewById(R.id.evaluate_submit).performClick();
		TestServer.waitFor(() -> a.isFinishing());
		started(a, ActivityOrderCenter.class);
		// Submitting sets isConmentinfo to 0 and appends the review to the first merchant's
		// reviews, with the rating stored as 4.0.
		assertEquals("0", field(order, "isConmentinfo"));
		JsonArray reviews = server.list("merchants").get(0).getAsJsonObject().getAsJsonArray("reviews");
		JsonObject review = reviews.get(reviews.size() - 1).getAsJsonObject();
		assertEquals("菜品丰盛，服务周到", review.get("conmentInfo").getAsString());
		assertEquals("4.0", review.get("userGrade").getAsString());

		// newIntent makes the order centre reload. Afterwards the row shows the reviewed mark and
		// no button.
		center.newIntent(new Intent());
		TestServer.waitFor(() -> row(center.get(), 0) != null && row(center.get(), 0).findViewById(R.id.order_evaluate_yet).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, row(center.get(), 0).findViewById(R.id.order_item_pay_btn).getVisibility());
	}

	@Test
	public void complaintNeedsTextIsStoredAndClosesAfterTwoSeconds() {
		JsonObject order = order("2", "1");
		final ActivityAppeal a = Robolectric.buildActivity(ActivityAppeal.class,
				new Intent().putExtra("orderInfo", info(order))).setup().get();
		a.findViewById(R.id.appeal_submit).performClick();
		assertEquals("请填写申诉内容", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.appeal_evalution)).setText("尾款金额和合同不符");
		a.findViewById(R.id.appeal_submit).performClick();
		// The complaint is stored and a dialog is shown. The activity finishes only once the main
		// looper has advanced two seconds.
		TestServer.waitFor(() -> dialog() != null);
		JsonObject complaint = server.list("complaints").get(server.list("complaints").size() - 1).getAsJsonObject();
		assertEquals(order.get("orderNo"), complaint.get("orderNo"));
		assertEquals("尾款金额和合同不符", complaint.get("content").getAsString());
		assertFalse(a.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(a.isFinishing());
	}

	@Test
	public void customerServiceCallAsksThenDials() {
		ActivityAppeal a = Robolectric.buildActivity(ActivityAppeal.class,
				new Intent().putExtra("orderInfo", info(order("0", "0")))).setup().get();
		a.findViewById(R.id.title_call).performClick();
		// ACTION_CALL to the service number starts only after the dialog is confirmed.
		dialog().findViewById(R.id.btnConfirm).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());
	}

	@Test
	public void contractPicturesPageFromTheTappedOne() {
		String[] paths = { server.img("c1"), server.img("c2"), server.img("c3") };
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("path", paths);
		// Position 1 opens on the second picture, so the counter reads 2/3 (position plus one,
		// over the count). Moving to item 2 makes it read 3/3.
		bundle.putInt("position", 1);
		intent.putExtras(bundle);
		Activity a = Robolectric.buildActivity(ActivityContractViewPager.class, intent).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.contract_pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/3", text(a, R.id.contract_page_num));
		pager.setCurrentItem(2);
		assertEquals("3/3", text(a, R.id.contract_page_num));
	}

	@Test
	public void orderDetailViewsTheMerchantOnlyOnceLoadedAndPaysTheStageTheOrderIsNowAt() {
		final JsonObject order = order("1", "1");
		Intent intent = new Intent().putExtra("orderNo", field(order, "orderNo"));
		// While the order lookup fails with -1, no order is loaded, so tapping the merchant view
		// starts nothing.
		TestServer.replying("order/getOrderInfo", r -> StubServer.reply(-1, "订单不存在"), () -> {
			ActivityOrderInfo failed = Robolectric.buildActivity(ActivityOrderInfo.class, intent).setup().get();
			TestServer.answered();
			failed.findViewById(R.id.merchant_view).performClick();
			assertNull(shadowOf(failed).getNextStartedActivity());
		});

		final ActivityOrderInfo a = Robolectric.buildActivity(ActivityOrderInfo.class, intent).setup().get();
		TestServer.waitFor(() -> "需支付定金:¥5000.00".equals(text(a, R.id.order_info_status)));
		synchronized (server) {
			order.addProperty("state", "2"); // the deposit is paid on another device
		}
		// The screen still shows the deposit as due. A single paid answer is still expected to
		// finish the order at state 0, so the payment settles the stage the server now holds
		// rather than the one displayed.
		PayTask.answerNextPaid();
		a.findViewById(R.id.order_info_pay).performClick();
		TestServer.waitFor(() -> a.isFinishing());
		assertEquals("0", field(order, "state"));
	}
}

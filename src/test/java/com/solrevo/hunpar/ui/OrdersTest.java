package com.solrevo.hunpar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.TestServer;
import com.solrevo.hunpar.bean.model.UserOrderInfo;
import com.solrevo.hunpar.custom.views.MyCustomDialog;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	private static final StubServer server = TestServer.start();
	private static int next;

	/** A logged-in user of the test's own, with one order of the given state at merchant 101. */
	private static JsonObject order(String state, String payType) {
		String userId = "72" + (++next);
		Context c = RuntimeEnvironment.getApplication();
		MySPUtils.put(c, "userId", userId);
		MySPUtils.put(c, "isLogined", true);
		long now = System.currentTimeMillis();
		JsonObject order = JsonParser.parseString("{orderNo:'" + userId + "01', userId:'" + userId + "', merchantId:'101', tradeType:'婚宴酒店',"
				+ "createTime:'" + (now - 86400000L) + "', orderAmount:'30000.00', prepayAmount:'5000.00', finalAmount:'25000.00', state:'" + state
				+ "', payType:'" + payType + "', isConmentinfo:'1', contractNumber:'HT" + userId + "', contractImage:['c1','c2'],"
				+ "depositPayTime:'', payCompleteTime:'', closeTime:''}").getAsJsonObject();
		synchronized (server) {
			server.list("users").add(JsonParser.parseString("{userId:'" + userId + "', mobile:'1390000" + userId + "'}"));
			server.list("orders").add(order);
		}
		return order;
	}

	private static UserOrderInfo info(JsonObject order) {
		JsonObject o = order.deepCopy();
		o.remove("contractImage");
		return new Gson().fromJson(o, UserOrderInfo.class);
	}

	private static MyCustomDialog dialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof MyCustomDialog && d.isShowing()) {
				return (MyCustomDialog) d;
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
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
}

/*
 * Drives the main tabbed screen under Robolectric against the test server. It covers tab switching
 * and the login gate on the personal tab, destination extras from other screens, the tab kept
 * across recreation, the back-press toast, and what the home, discovery, tools and personal-centre
 * tabs open. Each test calls start() first, which builds ActivityMain and stores it in main, so
 * every helper and assertion reads that field. shown() drains the main looper before reading the
 * container, so fragment transactions posted by a click are applied before the check. The intent
 * returned by TestServer.next for the expected activity class is checked for its extras.
 */
package com.solrevo.hunpar.ui.mgr;

import static com.solrevo.hunpar.TestServer.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.TestServer;
import com.solrevo.hunpar.giftbook.GiftBook_MainActivity;
import com.solrevo.hunpar.kalendar.KalendarMainActivity;
import com.solrevo.hunpar.registration.WeddingRegistration;
import com.solrevo.hunpar.ui.ActivityAdvert;
import com.solrevo.hunpar.ui.ActivityCoffeeCoupon;
import com.solrevo.hunpar.ui.ActivityCoupon;
import com.solrevo.hunpar.ui.ActivityFavorites;
import com.solrevo.hunpar.ui.ActivityGuide;
import com.solrevo.hunpar.ui.ActivityHotel;
import com.solrevo.hunpar.ui.ActivityKeeperList;
import com.solrevo.hunpar.ui.ActivityLogin;
import com.solrevo.hunpar.ui.ActivityOrderCenter;
import com.solrevo.hunpar.ui.ActivitySetting;
import com.solrevo.hunpar.ui.ActivityTools;
import com.solrevo.hunpar.ui.merchant.ActivityMerchantPage;
import com.solrevo.hunpar.ui.mgr.activity.ActivityDiscoveryInfo;
import com.solrevo.hunpar.ui.mgr.activity.ActivityMain;
import com.solrevo.hunpar.ui.mgr.fragment.FragmentDiscovery;
import com.solrevo.hunpar.ui.mgr.fragment.FragmentMain;
import com.solrevo.hunpar.ui.mgr.fragment.FragmentPersonalCenter;
import com.solrevo.hunpar.ui.mgr.fragment.FragmentTools;
import com.solrevo.hunpar.utils.DataUtils;
import com.solrevo.hunpar.utils.MyConstants;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.weedingtask.SetWeedingTimeActivity;
import com.solrevo.hunpar.weedingtask.Weeding_MainActivity;
import com.solrevo.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	/**
	 * Set by start() and reassigned after each recreate, because the controller then hands out a
	 * new instance and the old views are no longer on screen.
	 */
	private ActivityMain main;

	/**
	 * Returns the controller so tests can deliver new intents or recreate the activity; either a
	 * bound hotel list or a shown hint counts as settled, so a failed feed does not block the
	 * wait.
	 */
	private ActivityController<ActivityMain> start() {
		TestServer.start();
		ActivityController<ActivityMain> c = Robolectric.buildActivity(ActivityMain.class).setup();
		main = c.get();
		// the loading dialog keeps the tabs from a tap until the home feed has come
		TestServer.waitFor(() -> ((ListView) main.findViewById(R.id.hotel_list)).getAdapter() != null
				|| main.findViewById(R.id.hint).isShown());
		return c;
	}

	/**
	 * Returns null if the container holds no fragment yet.
	 */
	private Fragment shown() {
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.fl_aMain_container);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void tabsSwitchAndThePersonalTabNeedsALogin() {
		start();
		main.findViewById(R.id.b_discovery_btn).performClick();
		assertTrue(shown() instanceof FragmentDiscovery);
		// The discovery list's adapter is awaited before the next tap, so the tab has finished its
		// load when tools replaces it.
		TestServer.waitFor(() -> ((RecyclerView) main.findViewById(R.id.discovery_recycler)).getAdapter() != null);
		main.findViewById(R.id.b_tools_btn).performClick();
		assertTrue(shown() instanceof FragmentTools);

		// Without the isLogined flag the personal tab starts ActivityLogin tagged
		// NEW_PERSONAL_CENTER and leaves the tools tab in place; setting the flag in shared
		// preferences is enough for the second tap to switch.
		main.findViewById(R.id.b_personal_btn).performClick();
		assertEquals(MyConstants.NEW_PERSONAL_CENTER, next(ActivityLogin.class).getStringExtra("return_login"));
		assertTrue(shown() instanceof FragmentTools);
		MySPUtils.put(main, "isLogined", true);
		main.findViewById(R.id.b_personal_btn).performClick();
		assertTrue(shown() instanceof FragmentPersonalCenter);
	}

	@Test
	public void destinationsOfEveryCallerOpenTheirTab() {
		ActivityController<ActivityMain> c = start();
		// profile completion and the planner list send PERSONAL_CENTER, DISCOVERY and INVITATION
		c.newIntent(new Intent().putExtra(MyConstants.DESTINATION, MyConstants.PERSONAL_CENTER));
		// Each newIntent reaches the live instance, so one controller walks all three
		// destinations; INVITATION maps to the tools tab rather than to a tab of its own.
		assertTrue(shown() instanceof FragmentPersonalCenter);
		c.newIntent(new Intent().putExtra(MyConstants.DESTINATION, MyConstants.INVITATION));
		assertTrue(shown() instanceof FragmentTools);
		c.newIntent(new Intent().putExtra(MyConstants.DESTINATION, MyConstants.DISCOVERY));
		assertTrue(shown() instanceof FragmentDiscovery);
	}

	@Test
	public void aRecreatedScreenKeepsItsTabAndAConfirmedPushSelectsHome() {
		StubServer server = TestServer.start();
		ActivityController<ActivityMain> c;
		// rotated while the home feed loads, then while the discovery list loads (the server waits)
		synchronized (server) {
			c = Robolectric.buildActivity(ActivityMain.class).setup().recreate();
		}
		main = c.get();
		// The first recreate happened before the feed reply, so this wait shows the new instance
		// loads the feed itself.
		TestServer.waitFor(() -> ((ListView) main.findViewById(R.id.hotel_list)).getAdapter() != null);
		synchronized (server) {
			main.findViewById(R.id.b_discovery_btn).performClick();
			shown();
			main = c.recreate().get();
		}
		TestServer.waitFor(() -> ((RecyclerView) main.findViewById(R.id.discovery_recycler)).getAdapter() != null);
		assertTrue(shown() instanceof FragmentDiscovery);
		// Exactly one fragment must remain after two recreations, so a restored fragment is not
		// stacked on a new one, and the discovery label keeps its selected green colour.
		assertEquals(1, main.getSupportFragmentManager().getFragments().size());
		assertEquals(main.getResources().getColor(R.color.green_title), ((TextView) main.findViewById(R.id.b_discovery_text)).getCurrentTextColor());

		main.findViewById(R.id.b_tools_btn).performClick();
		// refresh with a topic raises a confirm dialog; confirming it selects FragmentMain even
		// though tools was showing, and a later tools tap still switches normally.
		main.refresh("topic", "新的推荐");
		TestServer.dialog().findViewById(R.id.btnConfirm).performClick();
		assertTrue(shown() instanceof FragmentMain);
		main.findViewById(R.id.b_tools_btn).performClick();
		assertTrue(shown() instanceof FragmentTools);
	}

	@Test
	public void backAsksForASecondPressWithinTwoSeconds() {
		start();
		// The first back press only toasts and leaves the activity running; after idling the
		// looper 2.1 seconds, past the two-second window, the next press toasts again instead of
		// finishing.
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		ShadowToast.reset();
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
	}

	@Test
	public void homeFeedShowsTheDesktopAndOpensItsScreens() {
		StubServer server = TestServer.start();
		start();
		ListView hotels = (ListView) main.findViewById(R.id.hotel_list);
		// The adapter holds one row more than the server's merchants, so position 0 is not a
		// merchant and position 1 is the first merchant, read here through getView.
		assertEquals(1 + server.list("merchants").size(), hotels.getAdapter().getCount());
		assertEquals("最美新娘评选", text(R.id.main_active_text));
		assertEquals("咖啡券", text(R.id.main_coffee_text));
		View row = hotels.getAdapter().getView(1, null, hotels);
		assertEquals("金禧大酒店", ((TextView) row.findViewById(R.id.hotel_name)).getText().toString());
		assertEquals("2888-5888 元/桌", ((TextView) row.findViewById(R.id.hotel_price_interval)).getText().toString());

		// The advert view wraps a pager as its first child; the looper is idled so the pager has
		// its pages before the first one is clicked.
		ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.ad_view)).getChildAt(0);
		shadowOf(Looper.getMainLooper()).idle();
		pager.getChildAt(0).performClick();
		assertEquals("婚博会", next(ActivityAdvert.class).getStringExtra("title"));
		main.findViewById(R.id.main_active_btn).performClick();
		assertTrue(next(ActivityAdvert.class).getStringExtra("url").endsWith("/img/activity_bride_page.png"));
		main.findViewById(R.id.main_coffee_btn).performClick();
		assertEquals("咖啡券", next(ActivityCoffeeCoupon.class).getStringExtra("title"));
		main.findViewById(R.id.main_hotel_btn).performClick();
		next(ActivityHotel.class);
		main.findViewById(R.id.main_mgr_btn).performClick();
		next(ActivityKeeperList.class);
		// Clicking the merchant row opens its page with the merchant id as a string extra.
		hotels.performItemClick(row, 1, 1);
		assertEquals("101", next(ActivityMerchantPage.class).getStringExtra("merchantId"));
	}

	@Test
	public void aFailedHomeFeedShowsTheHintAndATapReloads() {
		StubServer server = TestServer.start();
		// The feed entry is taken out of the stub data so the home request fails; finally puts it
		// back even when an assertion throws, so the server data is restored before the reload
		// below.
		JsonElement feed = server.data.remove("homeFeed");
		try {
			start();
			TestServer.waitFor(() -> main.findViewById(R.id.hint).getVisibility() == View.VISIBLE);
			assertEquals("网络异常,点击重新加载!", text(R.id.hint_text));
		} finally {
			server.data.add("homeFeed", feed);
		}
		// With the feed back, tapping the hint requests it again; a visible list and a gone hint
		// show the reload replaced the error view.
		main.findViewById(R.id.hint).performClick();
		TestServer.waitFor(() -> main.findViewById(R.id.hotel_list).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.hint).getVisibility());
	}

	@Test
	public void discoveryListsTheArticlesAndOpensOne() {
		start();
		main.findViewById(R.id.b_discovery_btn).performClick();
		shown();
		final RecyclerView list = (RecyclerView) main.findViewById(R.id.discovery_recycler);
		// Two child views means both server articles are bound; the second item's date is compared
		// with DataUtils.getData applied to the same millisecond timestamp string.
		TestServer.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
		View second = list.getChildAt(1);
		assertEquals("如何挑选婚宴酒店", ((TextView) second.findViewById(R.id.discovery_title)).getText().toString());
		assertEquals(DataUtils.getData("1462320000000"),
				((TextView) second.findViewById(R.id.discovery_title_time)).getText().toString());
		second.performClick();
		assertEquals("2", next(ActivityDiscoveryInfo.class).getStringExtra("sysNewId"));
	}

	@Test
	public void toolsGridOpensEachToolAndAsksForLoginWhereNeeded() {
		start();
		main.findViewById(R.id.b_tools_btn).performClick();
		shown();
		GridView grid = (GridView) main.findViewById(R.id.tools_grid);
		// Positions 0 and 2 open without a login, while 1, 3 and 4 each start ActivityLogin tagged
		// NEW_INVITATION until isLogined is set.
		grid.performItemClick(null, 0, 0);
		next(KalendarMainActivity.class);
		grid.performItemClick(null, 2, 0);
		next(WeddingRegistration.class);
		for (int position : new int[] { 1, 3, 4 }) {
			grid.performItemClick(null, position, 0);
			assertEquals(MyConstants.NEW_INVITATION, next(ActivityLogin.class).getStringExtra("return_login"));
		}
		MySPUtils.put(main, "isLogined", true);
		grid.performItemClick(null, 1, 0);
		next(ActivityTools.class);
		grid.performItemClick(null, 3, 0);
		next(SetWeedingTimeActivity.class);
		// With no wedding date stored, position 3 opens SetWeedingTimeActivity; once a date 100
		// days ahead is stored as year-month-day without zero padding, for example 2-digit months
		// written as 7 rather than 07, the same position opens Weeding_MainActivity.
		LocalDate day = LocalDate.now().plusDays(100);
		MySPUtils.put(main, "marry", day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth());
		grid.performItemClick(null, 3, 0);
		next(Weeding_MainActivity.class);
		grid.performItemClick(null, 4, 0);
		next(GiftBook_MainActivity.class);
	}

	@Test
	public void personalCentreRowsOpenTheirScreens() {
		start();
		MySPUtils.put(main, "isLogined", true);
		main.findViewById(R.id.b_personal_btn).performClick();
		shown();
		main.findViewById(R.id.yes_favorites_btn).performClick();
		next(ActivityFavorites.class);
		main.findViewById(R.id.yes_order_center).performClick();
		next(ActivityOrderCenter.class);
		main.findViewById(R.id.yes_demand).performClick();
		next(ActivityCoupon.class);
		main.findViewById(R.id.yes_welcome).performClick();
		// The true default makes this fail if the comeFrom extra is missing, so the guide must be
		// sent an explicit false.
		assertFalse(next(ActivityGuide.class).getBooleanExtra("comeFrom", true));
		main.findViewById(R.id.yes_setting).performClick();
		next(ActivitySetting.class);

		// The customer-service row shows a confirm dialog with the hotline and hours; confirming
		// starts an ACTION_CALL intent whose tel: URI has the dashes stripped.
		main.findViewById(R.id.yes_custom_service).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("400-000-0000\n\n服务时间（10:00~21:00)",
				((TextView) dialog.findViewById(R.id.tv_promptMsg)).getText().toString());
		dialog.findViewById(R.id.btnConfirm).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}
}

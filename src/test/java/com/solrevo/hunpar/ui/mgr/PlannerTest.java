/*
 * Exercises the planner screens under Robolectric against the test server: news list and detail,
 * planner list and selection, the my-planner card, recommended merchants, the invitation entry and
 * MyMgrBtnListener. login() adds a user to the server's users list, mirrors its id, planner and
 * login flags into shared preferences, and stores the server in the field that count() and
 * keepersIn() read. host() puts a fragment into ActivityMain's container once the home feed has
 * loaded, so fragment tests run inside the real host activity. Screens left or rebuilt are checked
 * for cancelled heartbeat timers through reflection. restoreZone resets the default time zone
 * after every test.
 */
package com.solrevo.hunpar.ui.mgr;

import static com.solrevo.hunpar.TestServer.keeper;
import static com.solrevo.hunpar.TestServer.localHour;
import static com.solrevo.hunpar.TestServer.next;
import static com.solrevo.hunpar.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.TestServer;
import com.solrevo.hunpar.bean.model.KeeperInfo;
import com.solrevo.hunpar.custom.pullrecycler.PullRefreshRecyclerView;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.listener.MyMgrBtnListener;
import com.solrevo.hunpar.ui.ActivityAdvert;
import com.solrevo.hunpar.ui.ActivityCompleteInfo;
import com.solrevo.hunpar.ui.ActivityLogin;
import com.solrevo.hunpar.ui.ActivityTools;
import com.solrevo.hunpar.ui.mgr.activity.ActivityDynamic;
import com.solrevo.hunpar.ui.mgr.activity.ActivityDynamicInfo;
import com.solrevo.hunpar.ui.mgr.activity.ActivityGoodGift;
import com.solrevo.hunpar.ui.mgr.activity.ActivityMain;
import com.solrevo.hunpar.ui.mgr.activity.ActivityMgrGallery;
import com.solrevo.hunpar.ui.mgr.activity.ActivityMgrList;
import com.solrevo.hunpar.ui.mgr.fragment.FragmentInvitation;
import com.solrevo.hunpar.ui.mgr.fragment.FragmentMain;
import com.solrevo.hunpar.ui.mgr.fragment.FragmentMgrRecommend;
import com.solrevo.hunpar.ui.mgr.fragment.FragmentMyMgr;
import com.solrevo.hunpar.utils.MyConstants;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class PlannerTest {

	/**
	 * Captured per test instance, since JUnit builds a new instance for each test method.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	/**
	 * Assigned by login() or directly by a test; count() and keepersIn() read it and throw
	 * NullPointerException while it is still null.
	 */
	private StubServer server;

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** A logged-in user of the server, with the planner (or "") the user chose. */
	private void login(String userId, String keeperId) {
		server = TestServer.start();
		JsonObject user = new JsonObject();
		user.addProperty("userId", userId);
		// The mobile is built by appending the id, so each test's user gets its own number, for
		// example 4101 gives 13900004101.
		user.addProperty("mobile", "1390000" + userId);
		user.addProperty("keeperId", keeperId);
		user.addProperty("cityId", 1);
		server.list("users").add(user);
		MySPUtils.put(RuntimeEnvironment.getApplication(), "isLogined", true);
		MySPUtils.put(RuntimeEnvironment.getApplication(), "userId", userId);
		MySPUtils.put(RuntimeEnvironment.getApplication(), "keeperId", keeperId);
		// hasMgr follows keeperId: the empty id passed by the planner-choosing test means no
		// planner yet.
		MySPUtils.put(RuntimeEnvironment.getApplication(), "hasMgr", !keeperId.isEmpty());
	}

	/**
	 * Checks the latest dialog's prompt text and returns the dialog so callers can click its
	 * buttons; it throws if that dialog has no tv_promptMsg view.
	 */
	private static Dialog dialog(String message) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(message, ((TextView) dialog.findViewById(R.id.tv_promptMsg)).getText().toString());
		return dialog;
	}

	/**
	 * Returns the resource id the image view's drawable was created from, so icons are compared by
	 * id, for example R.drawable.praise against R.drawable.unpraise.
	 */
	private static int icon(View root, int id) {
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** ActivityMain (its home feed loaded) showing the given fragment in its container. */
	private ActivityMain host(Fragment fragment) {
		TestServer.start();
		final ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		TestServer.waitFor(() -> ((ListView) main.findViewById(R.id.hotel_list)).getAdapter() != null);
		// commitNow applies the replacement synchronously, so the fragment's view exists when this
		// returns.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.fl_aMain_container, fragment).commitNow();
		return main;
	}

	@Test
	public void newsListOpensTheDetailAndAPlannerWithoutNewsShowsTheHint() {
		TestServer.start();
		final ActivityDynamic list = Robolectric.buildActivity(ActivityDynamic.class,
				new Intent().putExtra("info", keeper(1))).setup().get();
		final RecyclerView news = (RecyclerView) list.findViewById(R.id.dynamic_recycler);
		// The first planner's news list binds exactly two items; tapping the first opens the
		// detail with both the planner id and the news id as strings.
		TestServer.waitFor(() -> news.getChildCount() == 2);
		assertEquals("一场草坪婚礼", text(news.getChildAt(0), R.id.dynamic_title));
		news.getChildAt(0).performClick();
		Intent detail = next(ActivityDynamicInfo.class);
		assertEquals("1", detail.getStringExtra("keeperId"));
		assertEquals("1", detail.getStringExtra("keeperNewId"));

		// keeperId 2 is saved so the null info extra still has a planner to load, one the server
		// gives no news.
		MySPUtils.put(RuntimeEnvironment.getApplication(), "keeperId", "2");
		final ActivityDynamic none = Robolectric.buildActivity(ActivityDynamic.class,
				new Intent().putExtra("info", (KeeperInfo) null)).setup().get();
		TestServer.waitFor(() -> none.findViewById(R.id.hint).getVisibility() == View.VISIBLE);
		assertEquals("该规划师比较懒,还没有发布动态", text(none.getWindow().getDecorView(), R.id.hint_text));
		// an intent without extras falls back to the saved planner too
		final ActivityDynamic bare = Robolectric.buildActivity(ActivityDynamic.class, new Intent()).setup().get();
		TestServer.waitFor(() -> bare.findViewById(R.id.hint).getVisibility() == View.VISIBLE);
	}

	@Test
	public void newsDetailLeftWhileLoadingClosesItsLoadingDialog() {
		StubServer server = TestServer.start();
		final ActivityController<ActivityDynamicInfo> c;
		// Holding the server's monitor keeps the detail request unanswered, so the loading dialog
		// is still up when the activity is paused, stopped and destroyed, and destroying must
		// dismiss it.
		synchronized (server) {
			c = Robolectric.buildActivity(ActivityDynamicInfo.class,
					new Intent().putExtra("keeperId", "1").putExtra("keeperNewId", "1")).setup();
			TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
			c.pause().stop().destroy();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		// Once the lock is released the pending reply arrives, and this reads the destroyed
		// activity's title, which the late reply still fills in.
		TestServer.waitFor(() -> text(c.get().getWindow().getDecorView(), R.id.dyn_info_title).length() > 0);
	}

	@Test
	public void newsDetailLikesUnlikesAndComments() {
		login("4101", "1");
		final ActivityDynamicInfo info = Robolectric.buildActivity(ActivityDynamicInfo.class,
				new Intent().putExtra("keeperId", "1").putExtra("keeperNewId", "2")).setup().get();
		final View root = info.getWindow().getDecorView();
		TestServer.waitFor(() -> text(root, R.id.dyn_info_title).equals("酒店婚礼的灯光"));
		// Baseline counts are read from the screen, so the checks hold whatever the server's seed
		// data holds.
		final int likes = Integer.parseInt(text(root, R.id.praise_num));
		final int comments = Integer.parseInt(text(root, R.id.comment_num));
		assertEquals(R.drawable.unpraise, icon(root, R.id.praise_btn));

		// A like adds one both on screen and in the server's keeperSupports list for news 2, and a
		// second tap removes it, returning both to the baseline.
		info.findViewById(R.id.praise_btn).performClick();
		TestServer.waitFor(() -> text(root, R.id.praise_num).equals(String.valueOf(likes + 1)));
		assertEquals(R.drawable.praise, icon(root, R.id.praise_btn));
		assertEquals(likes + 1, count("keeperSupports", "2"));
		info.findViewById(R.id.praise_btn).performClick();
		TestServer.waitFor(() -> text(root, R.id.praise_num).equals(String.valueOf(likes)));
		assertEquals(likes, count("keeperSupports", "2"));

		info.findViewById(R.id.comment_btn).performClick();
		assertEquals(View.VISIBLE, info.findViewById(R.id.comment_view).getVisibility());
		// An empty comment only toasts; after text is entered, a successful send bumps the count
		// by one, hides the comment panel and adds one keeperComments entry.
		info.findViewById(R.id.comment_send).performClick();
		assertEquals("请输入评论信息", ShadowToast.getTextOfLatestToast());
		((EditText) info.findViewById(R.id.comment_edit)).setText("灯光真美");
		info.findViewById(R.id.comment_send).performClick();
		TestServer.waitFor(() -> text(root, R.id.comment_num).equals(String.valueOf(comments + 1)));
		assertEquals(View.GONE, info.findViewById(R.id.comment_view).getVisibility());
		assertEquals(comments + 1, count("keeperComments", "2"));
	}

	/**
	 * Counts entries of a server list whose keeperNewId string equals the given id; an entry
	 * without that field makes the call throw.
	 */
	private int count(String list, String keeperNewId) {
		int n = 0;
		for (JsonElement e : server.list(list)) {
			n += e.getAsJsonObject().get("keeperNewId").getAsString().equals(keeperNewId) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void newsDetailAsksForALoginToLikeAndForAPlannerToComment() {
		TestServer.start();
		ActivityDynamicInfo info = Robolectric.buildActivity(ActivityDynamicInfo.class,
				new Intent().putExtra("keeperId", "1").putExtra("keeperNewId", "1")).setup().get();
		// No user and no planner are stored, so liking asks for a phone check that leads to
		// ActivityLogin tagged DYNAMIC, while commenting shows a different prompt and keeps the
		// comment panel hidden.
		info.findViewById(R.id.praise_btn).performClick();
		dialog("非常抱歉，不验证手机恐怕不能再深入了呃").findViewById(R.id.btnConfirm).performClick();
		assertEquals(MyConstants.DYNAMIC, next(ActivityLogin.class).getStringExtra("return_login"));
		info.findViewById(R.id.comment_btn).performClick();
		dialog("亲，要先翻我的牌子才可以评价呦！");
		assertEquals(View.GONE, info.findViewById(R.id.comment_view).getVisibility());
	}

	@Test
	public void choosingAPlannerStoresItAndOpensTheProfile() {
		login("4102", "");
		MySPUtils.put(RuntimeEnvironment.getApplication(), "cityId", 1);
		MySPUtils.put(RuntimeEnvironment.getApplication(), "guide_first_choose", false);
		final ActivityMgrList list = Robolectric.buildActivity(ActivityMgrList.class).setup().get();
		final ViewPager pager = (ViewPager) list.findViewById(R.id.vp_aMgrList_mgrPager);
		TestServer.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
		// One page per server planner in city 1, as counted by keepersIn.
		assertEquals(keepersIn(1), pager.getAdapter().getCount());
		assertEquals("北京", text(list.getWindow().getDecorView(), R.id.address_text));
		// Pages are read through instantiateItem, which returns the fragment for that position so
		// its view can be inspected.
		View first = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
		assertEquals("林晓", text(first, R.id.tv_mgr));
		// keeperGender 0 is a woman (KeeperInfo), 1 a man
		assertEquals(R.drawable.keeper_female, icon(first, R.id.mgr_gender));
		View second = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
		assertEquals(R.drawable.keeper_male, icon(second, R.id.mgr_gender));

		// Confirming the choice finishes the list, opens ActivityCompleteInfo with isfirst true,
		// stores hasMgr and keeperId 1 locally and writes keeperId onto the server's record for
		// user 4102.
		list.findViewById(R.id.ibtn_selectMgr).performClick();
		dialog("世界这么大，您能选我，实属缘分，我将竭尽全力为您规划一场高大上的婚礼").findViewById(R.id.btnConfirm).performClick();
		TestServer.waitFor(() -> list.isFinishing());
		assertTrue(next(ActivityCompleteInfo.class).getBooleanExtra("isfirst", false));
		assertEquals(true, MySPUtils.get(list, "hasMgr", false));
		assertEquals("1", MySPUtils.get(list, "keeperId", ""));
		assertEquals("1", StubServer.find(server.list("users"), "userId", "4102").get("keeperId").getAsString());
	}

	@Test
	public void plannerListComesBackAfterARotationAndStopsItsTimer() throws Exception {
		TestServer.start();
		MySPUtils.put(RuntimeEnvironment.getApplication(), "cityId", 1);
		MySPUtils.put(RuntimeEnvironment.getApplication(), "guide_first_choose", false);
		ActivityController<ActivityMgrList> c = Robolectric.buildActivity(ActivityMgrList.class).setup();
		ActivityMgrList old = c.get();
		TestServer.waitFor(() -> ((ViewPager) old.findViewById(R.id.vp_aMgrList_mgrPager)).getChildCount() > 0);
		// recreate() hands back a new instance; old keeps the first one so its fields can still be
		// read after it is gone.
		final ActivityMgrList list = c.recreate().get();
		final ViewPager pager = (ViewPager) list.findViewById(R.id.vp_aMgrList_mgrPager);
		TestServer.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
		assertEquals("林晓", text(((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView(), R.id.tv_mgr));
		// the left screen's heartbeat timer is cancelled: it takes no more tasks
		Field timer = ActivityMgrList.class.getDeclaredField("heartTimer");
		// Timer.schedule throws IllegalStateException once the timer is cancelled, so this proves
		// the cancel without waiting for a tick.
		timer.setAccessible(true);
		assertThrows(IllegalStateException.class, () -> ((Timer) timer.get(old)).schedule(new TimerTask() {
			public void run() {
			}
		}, 1000));
	}

	/**
	 * Counts server planners whose numeric cityId matches, predicting the pager size for a city.
	 */
	private int keepersIn(int cityId) {
		int n = 0;
		for (JsonElement e : server.list("keepers")) {
			n += e.getAsJsonObject().get("cityId").getAsInt() == cityId ? 1 : 0;
		}
		return n;
	}

	@Test
	public void plannerListButtonsCityPopupAndLogin() {
		server = TestServer.start();
		MySPUtils.put(RuntimeEnvironment.getApplication(), "cityId", 1);
		MySPUtils.put(RuntimeEnvironment.getApplication(), "guide_first_choose", false);
		final ActivityMgrList list = Robolectric.buildActivity(ActivityMgrList.class).setup().get();
		final ViewPager pager = (ViewPager) list.findViewById(R.id.vp_aMgrList_mgrPager);
		// The advert image is awaited too, since it is clicked later in this test.
		TestServer.waitFor(() -> pager.getAdapter() != null && list.findViewById(R.id.advert_img).isShown());
		// With no login, the select button asks for a phone check instead of the planner prompt,
		// and confirming leads to ActivityLogin.
		list.findViewById(R.id.ibtn_selectMgr).performClick();
		dialog("非常抱歉，不验证手机恐怕不能再深入了呃").findViewById(R.id.btnConfirm).performClick();
		next(ActivityLogin.class);
		list.findViewById(R.id.advert_img).performClick();
		assertTrue(next(ActivityAdvert.class).getStringExtra("url").endsWith("/img/gift_advert_page.png"));
		list.findViewById(R.id.mgr_dyn_btn).performClick();
		// The news button sends the current page's KeeperInfo, planner 1, to ActivityDynamic.
		assertEquals(Integer.valueOf(1), ((KeeperInfo) next(ActivityDynamic.class).getSerializableExtra("info")).getKeeperId());
		list.findViewById(R.id.ibtn_goodGift).performClick();
		next(ActivityGoodGift.class);

		list.findViewById(R.id.title_address).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView cities = (ListView) popup.getContentView().findViewById(R.id.city_list);
		// Choosing row 1 of the city popup switches to city 2, saves it to preferences, relabels
		// the title and reloads the pager until its size equals keepersIn(2).
		cities.performItemClick(null, 1, 1);
		TestServer.waitFor(() -> pager.getAdapter().getCount() == keepersIn(2));
		assertEquals(2, MySPUtils.get(list, "cityId", 0));
		assertEquals("上海", text(list.getWindow().getDecorView(), R.id.address_text));
	}

	@Test
	public void myPlannerShowsTheCardPokesCallsAndGoesBack() {
		login("4103", "1");
		MySPUtils.put(RuntimeEnvironment.getApplication(), "guide_first_my_mgr", false);
		// Noon lies inside the 10:00 to 18:00 hours quoted in the dialogs, so calling below offers
		// a confirm button; at localHour(20) the same button is gone.
		localHour(12);
		final ActivityMain main = host(new FragmentMyMgr());
		final View root = main.getWindow().getDecorView();
		TestServer.waitFor(() -> text(root, R.id.tv_my_mgr_name).equals("林晓"));
		assertEquals("Lily", text(root, R.id.tv_my_mgr_ename));
		assertEquals(R.drawable.keeper_female, icon(root, R.id.my_mgr_gender));

		// Poking shows its prompt only after the reply, and records a keeperPokes entry for user
		// 4103 on the server.
		main.findViewById(R.id.my_mgr_poke_btn).performClick();
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_promptMsg) != null);
		dialog("您的召唤就是我们前进的方向，我会速速与您联系哟\n\n工作时间(10:00~18:00)");
		assertNotNull(StubServer.find(server.list("keeperPokes"), "userId", "4103"));

		main.findViewById(R.id.my_mgr_call_btn).performClick();
		dialog("13700000001\n\n我们致力于向您提供最优质的管家式服务，我们的服务时间是10:00~18:00")
				.findViewById(R.id.btnConfirm).performClick();
		assertEquals("tel:13700000001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		localHour(20);
		main.findViewById(R.id.my_mgr_call_btn).performClick();
		assertEquals(View.GONE, dialog("我们致力于向您提供最优质的管家式服务，我们的服务时间是10:00~18:00")
				.findViewById(R.id.btnConfirm).getVisibility());

		main.findViewById(R.id.my_mgr_dyn_btn).performClick();
		assertEquals(Integer.valueOf(1), ((KeeperInfo) next(ActivityDynamic.class).getSerializableExtra("info")).getKeeperId());
		main.findViewById(R.id.mgr_back_img).performClick();
		next(ActivityMgrGallery.class);
		// The back button returns the container to FragmentMain; the looper is idled so any
		// pending transaction is applied before the check.
		main.findViewById(R.id.my_mgr_back_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_aMain_container) instanceof FragmentMain);
	}

	@Test
	public void recommendedMerchantsRevealOneByOneAndToggleFavourites() {
		login("4104", "1");
		MySPUtils.put(RuntimeEnvironment.getApplication(), "guide_first_merchant", false);
		FragmentMgrRecommend recommend = new FragmentMgrRecommend();
		final ActivityMain main = host(recommend);
		final RecyclerView tabs = (RecyclerView) main.findViewById(R.id.rv_mgr_recommend_types);
		// Two type tabs are bound; the recommendation pages live in the fragment's child fragment
		// manager, and the looper is idled so the first page has its view.
		TestServer.waitFor(() -> tabs.getAdapter() != null && tabs.getChildCount() == 2);
		assertEquals("婚礼会所", text(tabs.getChildAt(1), R.id.mgr_recommend_name));
		shadowOf(Looper.getMainLooper()).idle();

		final View page = recommend.getChildFragmentManager().getFragments().get(0).getView();
		assertEquals("点击加载推荐产品", text(page, R.id.hint_text));
		// The first page loads only after a tap on its hint, then reveals one card of two, which
		// the header shows as 1/2.
		page.findViewById(R.id.hint).performClick();
		final PullRefreshRecyclerView pull = (PullRefreshRecyclerView) page.findViewById(R.id.ptrlv_fMerchant_merchantList);
		final RecyclerView cards = (RecyclerView) pull.getRefreshView();
		TestServer.waitFor(() -> cards.getChildCount() == 1);
		assertEquals("下拉揭晓下一个推荐 1/2", ((TextView) pull.getHeaderView()).getText().toString());

		// A synthetic down, two moves and an up drag 390 pixels downward, from y 10 to 400, enough
		// to reveal the second card, which then sits at the top of the list.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
		TestServer.waitFor(() -> cards.getChildCount() == 2);
		assertEquals("推荐已全部揭晓", ((TextView) pull.getHeaderView()).getText().toString());
		View newest = cards.getChildAt(0);
		assertEquals("花园婚礼会所", text(newest, R.id.tv_fMerchant_Name));

		// The favourite tap adds a collects entry pairing user 4104 with merchant 102 and switches
		// the icon to the collected drawable.
		newest.findViewById(R.id.favorites_btn).performClick();
		TestServer.waitFor(() -> icon(newest, R.id.iv_fMerchant_favorate) == R.drawable.collected);
		assertNotNull(StubServer.find(server.list("collects"), "userId", "4104", "merchantId", "102"));

		TestServer.waitFor(() -> main.findViewById(R.id.advert_img).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.advert_img).performClick();
		next(ActivityAdvert.class);
	}

	@Test
	public void recommendedMerchantsLoadAgainOnARebuiltViewAndStopTheirTimer() throws Exception {
		login("4105", "1");
		MySPUtils.put(RuntimeEnvironment.getApplication(), "guide_first_merchant", false);
		FragmentMgrRecommend recommend = new FragmentMgrRecommend();
		final ActivityMain main = host(recommend);
		TestServer.waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_mgr_recommend_types)).getChildCount() == 2);
		// the view is rebuilt twice: the first load answers with an empty body, the second as before
		TestServer.replying("keeper/getKeeperPushMerchant", r -> null, () -> {
			main.getSupportFragmentManager().beginTransaction().detach(recommend).commitNow();
			main.getSupportFragmentManager().beginTransaction().attach(recommend).commitNow();
			TestServer.answered();
		});
		// A rebuild outside the block gets the normal reply and the merchant pager fills with two
		// pages, showing the empty reply left the fragment able to load again.
		main.getSupportFragmentManager().beginTransaction().detach(recommend).commitNow();
		main.getSupportFragmentManager().beginTransaction().attach(recommend).commitNow();
		TestServer.waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_mgr_recommend_types)).getChildCount() == 2);
		assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_aMyMgr_merchantPage)).getAdapter().getCount());

		// Removing the fragment must cancel its heartTimer, so schedule throws
		// IllegalStateException as in the planner-list test.
		main.getSupportFragmentManager().beginTransaction().remove(recommend).commitNow();
		Field timer = FragmentMgrRecommend.class.getDeclaredField("heartTimer");
		timer.setAccessible(true);
		assertThrows(IllegalStateException.class, () -> ((Timer) timer.get(recommend)).schedule(new TimerTask() {
			public void run() {
			}
		}, 1000));
	}

	@Test
	public void invitationEntryOpensTheInvitationOrAsksForALogin() {
		// No login is stored here, so the first tap asks for a phone check that leads to
		// ActivityLogin tagged INVITATION.
		ActivityMain main = host(new FragmentInvitation());
		main.findViewById(R.id.invitation_btn).performClick();
		dialog("非常抱歉，不验证手机恐怕不能再深入了呃").findViewById(R.id.btnConfirm).performClick();
		assertEquals(MyConstants.INVITATION, next(ActivityLogin.class).getStringExtra("return_login"));
		MySPUtils.put(main, "isLogined", true);
		main.findViewById(R.id.invitation_btn).performClick();
		next(ActivityTools.class);
	}

	@Test
	public void myManagerButtonOpensTheMainScreenOnlyWithAPlanner() {
		// The listener is driven directly with a plain View; without hasMgr it only shows a
		// prompt, and with hasMgr true it starts ActivityMain.
		ActivityTools screen = Robolectric.setupActivity(ActivityTools.class);
		View button = new View(screen);
		new MyMgrBtnListener(screen).onClick(button);
		dialog("You have no Manager yet!");
		MySPUtils.put(screen, "hasMgr", true);
		new MyMgrBtnListener(screen).onClick(button);
		next(ActivityMain.class);
	}
}

/*
 * Tests the planner list, a planner's info page, the office-hours rule on the call button, and the
 * planner story gallery against the StubServer. restoreZone puts back the default time zone
 * captured when each test instance was created, so a zone change made during one test does not
 * leak into the next.
 */
package com.solrevo.hunpar.ui;

import static com.solrevo.hunpar.TestServer.keeper;
import static com.solrevo.hunpar.TestServer.layout;
import static com.solrevo.hunpar.TestServer.localHour;
import static com.solrevo.hunpar.TestServer.start;
import static com.solrevo.hunpar.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solrevo.hunpar.R;
import com.solrevo.hunpar.TestServer;
import com.solrevo.hunpar.bean.model.KeeperInfo;
import com.solrevo.hunpar.ui.mgr.activity.ActivityMgrGallery;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class KeeperTest {

	/**
	 * JUnit creates a new instance for each test method, so this captures the zone in effect
	 * before that test runs.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void listOpensTheTappedPlanner() {
		final ActivityKeeperList a = start(ActivityKeeperList.class, new Intent());
		final ListView list = (ListView) a.findViewById(R.id.keeper_list);
		// The adapter is set only after the list reply arrives, so the test waits for it first.
		// Rows exist as children only after a layout pass, which is why layout is called before
		// getChildAt.
		TestServer.waitFor(() -> list.getAdapter() != null);
		layout(a, 800);
		assertTrue(list.getChildCount() >= 2);
		// The second row is expected to open the info page with keeperId 2.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityKeeperInfo.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("keeperId", 0));
	}

	@Test
	public void plannerShowsItsInfoAndOpensItsStories() {
		final ActivityKeeperInfo a = start(ActivityKeeperInfo.class, new Intent().putExtra("keeperId", 1));
		// The name is filled in from the planner reply, so non-empty text shows that loading is
		// done.
		TestServer.waitFor(() -> text(a.getWindow().getDecorView(), R.id.keeper_name).length() > 0);
		assertEquals("林晓", text(a.getWindow().getDecorView(), R.id.keeper_name));
		assertEquals("Lily", text(a.getWindow().getDecorView(), R.id.keeper_ename));
		assertEquals("细心·浪漫·十年经验", text(a.getWindow().getDecorView(), R.id.keeper_label));
		a.findViewById(R.id.keeper_info_head).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityMgrGallery.class.getName(), next.getComponent().getClassName());
		// The head image opens the gallery with the loaded KeeperInfo passed as the serializable
		// info extra.
		assertEquals(1, ((KeeperInfo) next.getSerializableExtra("info")).getKeeperId().intValue());
	}

	@Test
	public void callDialsInOfficeHoursOnly() {
		final ActivityKeeperInfo a = start(ActivityKeeperInfo.class, new Intent().putExtra("keeperId", 1));
		TestServer.waitFor(() -> text(a.getWindow().getDecorView(), R.id.keeper_name).length() > 0);
		// At hour 12 the prompt starts with the planner's number and confirming dials it. At hour
		// 21 the prompt says the planner is off work and there is no confirm button.
		localHour(12);
		a.findViewById(R.id.keeper_call_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(text(dialog.getWindow().getDecorView(), R.id.tv_promptMsg).startsWith("13700000001"));
		dialog.findViewById(R.id.btnConfirm).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700000001", call.getDataString());

		localHour(21);
		a.findViewById(R.id.keeper_call_btn).performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(text(dialog.getWindow().getDecorView(), R.id.tv_promptMsg).startsWith("规划师下班啦"));
		assertEquals(View.GONE, dialog.findViewById(R.id.btnConfirm).getVisibility());
	}

	@Test
	public void callBeforeThePlannerLoadedShowsTheNetworkToast() {
		// No planner exists for keeperId 999, so nothing is loaded and the call button falls back
		// to the network toast.
		final ActivityKeeperInfo a = start(ActivityKeeperInfo.class, new Intent().putExtra("keeperId", 999));
		TestServer.waitFor(() -> "规划师不存在".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.keeper_call_btn).performClick();
		assertEquals("网络异常,请检查网络连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void galleryShowsOnePagePerStoryAndClosesOnAPictureTap() {
		final ActivityMgrGallery a = start(ActivityMgrGallery.class, new Intent().putExtra("info", keeper(1)));
		final ViewPager pager = (ViewPager) a.findViewById(R.id.vp_aMyMgr_mgrPics);
		TestServer.waitFor(() -> pager.getAdapter() != null);
		// The pager's fragments have views only after layout, so getFragments().get(0) is read
		// afterwards.
		layout(a, 800);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(View.GONE, a.findViewById(R.id.hint).getVisibility());
		View page = a.getSupportFragmentManager().getFragments().get(0).getView();
		assertEquals("第一次见面，新人说想要一场森林里的婚礼。", text(page, R.id.tvWordsOfMgr));
		ImageView order = (ImageView) page.findViewById(R.id.story_order);
		// The first story page shows the story_order_01 drawable. Tapping its picture closes the
		// gallery.
		assertEquals(R.drawable.story_order_01, shadowOf(order.getDrawable()).getCreatedFromResId());
		page.findViewById(R.id.ivMgrPic).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void galleryOfAPlannerWithoutStoriesShowsTheHint() {
		// keeper(2) has no stories, so the hint is expected to become visible.
		final ActivityMgrGallery a = start(ActivityMgrGallery.class, new Intent().putExtra("info", keeper(2)));
		TestServer.waitFor(() -> a.findViewById(R.id.hint).getVisibility() == View.VISIBLE);
		assertEquals("该规划师比较懒,还没有留下故事", text(a.getWindow().getDecorView(), R.id.hint_text));
	}
}

/*
 * Robolectric tests that drive the wedding-task screens against a StubServer: choosing the wedding
 * date, the task list, the task editor and adding a task. Each test checks what the screens show
 * and what the server's "users" and "userTasks" lists end up holding. setUp runs before each test.
 * It adds a fresh user with an empty "marry" to the server and writes that id and a logged-in flag
 * into MySPUtils, which the activities then act on. Tests click views, run popups and posted work
 * through settle(), and poll with TestServer.waitFor wherever the app answers only after a server
 * round trip. Robolectric records the activities a click starts without running them, so the tests
 * build them from the captured Intent.
 */
package com.solrevo.hunpar.weedingtask;

import static com.solrevo.hunpar.TestServer.drag;
import static com.solrevo.hunpar.TestServer.settle;
import static com.solrevo.hunpar.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.TestServer;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.weedingtask.adapter.TaskAdapter;
import com.solrevo.hunpar.weedingtask.bean.WeedingTaskBean;
import com.solrevo.hunpar.where.NumericWheelAdapter;
import com.solrevo.hunpar.where.WheelView;
import com.solrevo.stubserver.StubServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeddingTaskTest {

	/**
	 * Static, so it keeps counting across the tests of one run: the first setUp uses 5201, the
	 * next 5202, and no two tests share a server user.
	 */
	private static int next = 5200;
	private StubServer server;
	private Context app;
	private String user;

	@Before
	public void setUp() {
		server = TestServer.start();
		user = String.valueOf(++next);
		// Every read or write of the server's lists in this class holds the server's lock, because
		// the app's requests also change those lists.
		synchronized (server) {
			JsonObject u = new JsonObject();
			u.addProperty("userId", user);
			// An empty "marry" is a user who has not chosen a wedding date yet.
			u.addProperty("marry", "");
			server.list("users").add(u);
		}
		app = RuntimeEnvironment.getApplication();
		// Written before any activity is built, so every screen the test opens reads this user's
		// id and a logged-in state.
		MySPUtils.put(app, "userId", user);
		MySPUtils.put(app, "isLogined", true);
	}

	/**
	 * Calendar months count from 0, hence the +1. Nothing is zero-padded, so the fifth of March
	 * gives year-3-5, the form these tests expect on screen and on the server.
	 */
	private static String date(Calendar c) {
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
	}

	/**
	 * The current moment moved by whole years and months. Calendar.add clamps a day the new month
	 * lacks, so 31 January plus one month is the last day of February.
	 */
	private static Calendar today(int years, int months) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, years);
		c.add(Calendar.MONTH, months);
		return c;
	}

	private JsonObject serverUser() {
		synchronized (server) {
			return StubServer.find(server.list("users"), "userId", user);
		}
	}

	/**
	 * settle() lets the click that opens the popup finish first. The shadow gives only the
	 * application's newest PopupWindow, so call this right after the click that shows the wanted
	 * one.
	 */
	private static View popup() {
		settle();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p.getContentView();
	}

	private Weeding_MainActivity taskList() {
		Weeding_MainActivity a = Robolectric.buildActivity(Weeding_MainActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lv_list_task);
		// Polls until the list has an adapter, then settles so its rows are laid out before tests
		// read them with getChildAt.
		TestServer.waitFor(() -> list.getAdapter() != null);
		settle();
		return a;
	}

	private static View row(Activity a, String task) {
		ListView list = (ListView) a.findViewById(R.id.lv_list_task);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is made fresh with a null convertView, so rows outside the visible part of
			// the list are found too.
			View v = list.getAdapter().getView(i, null, list);
			if (task.equals(text(v, R.id.tv_group_item_task))) {
				return v;
			}
		}
		// Fails the test when no row's task name matches.
		throw new AssertionError("no task " + task);
	}

	@Test
	public void settingTheWeddingDateStoresItAndOpensTheTaskList() {
		SetWeedingTimeActivity a = Robolectric.buildActivity(SetWeedingTimeActivity.class).setup().get();
		settle();
		// One year back from the starting year gives a past date, which the save must refuse with
		// a toast.
		drag(a.findViewById(R.id.year), -1);
		a.findViewById(R.id.tv_title_right).performClick();
		assertEquals("当前时间不可选", ShadowToast.getTextOfLatestToast());

		// Two steps forward from there land one year after the starting year, the date asserted
		// further down.
		drag(a.findViewById(R.id.year), 2);
		// The active network is kept so it can be put back after the offline check.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, the save must stop at a toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		a.findViewById(R.id.tv_title_right).performClick();
		assertEquals("当前网络不可用,请检查网络设置", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(network);

		// No setUp hands out 5299 while fewer than 99 tests run, so the server has no such user
		// and the update fails.
		MySPUtils.put(app, "userId", "5299");
		a.findViewById(R.id.tv_title_right).performClick();
		TestServer.waitFor(() -> "数据库未修改成功".equals(ShadowToast.getTextOfLatestToast()));

		MySPUtils.put(app, "userId", user);
		a.findViewById(R.id.tv_title_right).performClick();
		// The activity finishing marks the successful save.
		TestServer.waitFor(() -> a.isFinishing());
		// The year wheel is one ahead and the month and day wheels stay where they started, so the
		// expected date is today moved one year.
		String marry = date(today(1, 0));
		assertEquals(marry, serverUser().get("marry").getAsString());
		assertEquals(marry, MySPUtils.get(app, "marry", ""));
		assertEquals(Weeding_MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void taskListShowsDaysCountsAndTasksByCategory() {
		// Thirty days ahead, so the days counter must show 30.
		Calendar wedding = Calendar.getInstance();
		wedding.add(Calendar.DATE, 30);
		MySPUtils.put(app, "marry", date(wedding));
		synchronized (server) {
			JsonObject done = new JsonObject();
			done.addProperty("userId", user);
			done.addProperty("taskCode", "00101");
			// For a user task, states "0" marks it finished. The counts below and the server check
			// in the finishing test both read it that way.
			done.addProperty("states", "0");
			server.list("userTasks").add(done);
		}
		Weeding_MainActivity a = taskList();
		assertEquals("结婚任务", text(a.getWindow().getDecorView(), R.id.tv_title_middle));
		assertEquals("30", text(a.getWindow().getDecorView(), R.id.tv_set_time));
		assertEquals("1", text(a.getWindow().getDecorView(), R.id.tv_have_finish));
		// One finished task and 14 open ones, so the default list holds 15 tasks.
		assertEquals("14", text(a.getWindow().getDecorView(), R.id.tv_no_finish));
		// The first task of a category shows the category header, and its red mark shows it is the
		// finished task 00101.
		View first = row(a, "双方家长见面");
		assertEquals(View.VISIBLE, first.findViewById(R.id.ll_title).getVisibility());
		assertEquals("确认结婚", text(first, R.id.tv_classify_name));
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_red_finish).getVisibility());
		// A task that follows in the same category hides the header.
		View second = row(a, "领取结婚证");
		assertEquals(View.GONE, second.findViewById(R.id.ll_title).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.iv_red_finish).getVisibility());
		// A task from another category shows that category's header.
		assertEquals("婚宴场地", text(row(a, "预订婚宴酒店"), R.id.tv_classify_name));
	}

	@Test
	public void markingATaskDoneTurnsItDoneAndMovesTheCounts() {
		Weeding_MainActivity a = taskList();
		ListView list = (ListView) a.findViewById(R.id.lv_list_task);
		// The second row is task 00102, the code the server row below is looked up by.
		View row = list.getChildAt(1);
		assertEquals("领取结婚证", text(row, R.id.tv_group_item_task));
		// Clicking the task name opens the row's action area.
		row.findViewById(R.id.tv_group_item_task).performClick();
		settle();
		// Rows are read again after each change, because the list may rebuild its child views.
		row = list.getChildAt(1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_item_down).getVisibility());
		row.findViewById(R.id.ll_finish).performClick();
		// Finishing goes through the server, so the count is polled.
		TestServer.waitFor(() -> "1".equals(text(a.getWindow().getDecorView(), R.id.tv_have_finish)));
		assertEquals("14", text(a.getWindow().getDecorView(), R.id.tv_no_finish));
		settle();
		row = list.getChildAt(1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_red_finish).getVisibility());
		// A finished task's name is drawn struck through.
		assertTrue((((TextView) row.findViewById(R.id.tv_group_item_task)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		synchronized (server) {
			JsonObject t = StubServer.find(server.list("userTasks"), "taskCode", "00102");
			assertEquals("0", t.get("states").getAsString());
		}
	}

	/** Opens the editor of the third task (00201, 预订婚宴酒店) from the task list. */
	private CustomeTaskActivity editor() {
		Weeding_MainActivity list = taskList();
		ListView lv = (ListView) list.findViewById(R.id.lv_list_task);
		// Opening the row first, as in the finishing test, shows its edit action.
		lv.getChildAt(2).findViewById(R.id.tv_group_item_task).performClick();
		settle();
		lv.getChildAt(2).findViewById(R.id.ll_edit).performClick();
		// Robolectric only records the started Intent, so the editor is built from it here.
		Intent intent = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(CustomeTaskActivity.class, intent).setup().get();
	}

	/** This user's task 00201 as the server holds it, or null before it is saved. */
	private JsonObject savedTask() {
		synchronized (server) {
			return StubServer.find(server.list("userTasks"), "userId", user, "taskCode", "00201");
		}
	}

	private String savedDate() {
		JsonObject t = savedTask();
		// Null until the save reaches the server, so waitFor can poll this without failing.
		return t == null ? null : t.get("completeTime").getAsString();
	}

	@Test
	public void editingATaskSavesItsDateAndDescription() {
		CustomeTaskActivity a = editor();
		// The editor opens filled with the task's name and category.
		assertEquals("预订婚宴酒店", text(a.findViewById(android.R.id.content), R.id.et_custome_title));
		assertEquals("婚宴场地", text(a.findViewById(android.R.id.content), R.id.tv_select_name));

		// the date popup sends the year it shows, also when it starts from a later year
		Calendar later = today(1, 0);
		a.findViewById(R.id.tv_custome_finish).performClick();
		View pop = popup();
		// One step forward from today's year.
		drag(pop.findViewById(R.id.year), 1);
		pop.findViewById(R.id.tv_pop_confrim).performClick();
		assertEquals(date(later), text(a.findViewById(android.R.id.content), R.id.tv_custome_finish));
		a.findViewById(R.id.tv_custome_finish).performClick();
		pop = popup();
		// The wheel's index is turned into a year by an adapter spanning this year to later's
		// year, so index 0 is this year and 1 the next. The popup must reopen on the year shown,
		// not on this year.
		WheelView year = (WheelView) pop.findViewById(R.id.year);
		assertEquals(String.valueOf(later.get(Calendar.YEAR)), new NumericWheelAdapter(today(0, 0).get(Calendar.YEAR),
				later.get(Calendar.YEAR)).getItem(year.getCurrentItem()));
		drag(pop.findViewById(R.id.month), 1);
		pop.findViewById(R.id.tv_pop_confrim).performClick();
		// The expected date is later with the month one on, keeping later's year and clamping the
		// day.
		Calendar expected = (Calendar) later.clone();
		// The day is set to 1 first so that changing the month can't roll over: 31 with the month
		// set to April would become 1 May.
		expected.set(Calendar.DATE, 1);
		// December wraps to January, since (11 + 1) % 12 = 0. It stays in the same year because
		// the year wheel is not moved.
		expected.set(Calendar.MONTH, (later.get(Calendar.MONTH) + 1) % 12);
		// The day comes back cut to the new month's length, so 31 in a 30-day month gives 30.
		expected.set(Calendar.DATE, Math.min(later.get(Calendar.DATE), expected.getActualMaximum(Calendar.DATE)));
		assertEquals(date(expected), text(a.findViewById(android.R.id.content), R.id.tv_custome_finish));

		((TextView) a.findViewById(R.id.et_custome_describe)).setText("看三家酒店");
		// Saves after a description is typed into the field.
		a.findViewById(R.id.tv_title_right).performClick();
		TestServer.waitFor(() -> "保存数据成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(date(expected), savedDate());
		assertEquals("看三家酒店", savedTask().get("describes").getAsString());
		Intent back = shadowOf(a).getNextStartedActivity();
		// The editor sends back the position of the edited row, 2 for the third.
		assertEquals(2, back.getIntExtra("position", -1));
	}

	@Test
	public void theTaskKeepsTheDateTheEditorShows() {
		// a refused date (1 January of this year, before today) leaves the date shown and saved
		CustomeTaskActivity a = editor();
		// The date a year on, which the first confirm sets and the refused one must leave in
		// place.
		String later = date(today(1, 0));
		a.findViewById(R.id.tv_custome_finish).performClick();
		View pop = popup();
		drag(pop.findViewById(R.id.year), 1);
		pop.findViewById(R.id.tv_pop_confrim).performClick();
		a.findViewById(R.id.tv_custome_finish).performClick();
		pop = popup();
		for (int wheel : new int[] {R.id.year, R.id.month, R.id.day}) {
			((WheelView) pop.findViewById(wheel)).setCurrentItem(0);
		}
		pop.findViewById(R.id.tv_pop_confrim).performClick();
		assertEquals("当前时间不可选", ShadowToast.getTextOfLatestToast());
		// After the refusal the field still shows the date from the first confirm, and that is the
		// date the save stores.
		assertEquals(later, text(a.findViewById(android.R.id.content), R.id.tv_custome_finish));
		a.findViewById(R.id.tv_title_right).performClick();
		TestServer.waitFor(() -> later.equals(savedDate()));

		// reopened on that date, confirming without turning a wheel shows today and saves it
		a = editor();
		// The second editor() builds a new task list and editor, which load the task with the date
		// saved above.
		a.findViewById(R.id.tv_custome_finish).performClick();
		popup().findViewById(R.id.tv_pop_confrim).performClick();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today, text(a.findViewById(android.R.id.content), R.id.tv_custome_finish));
		a.findViewById(R.id.tv_title_right).performClick();
		TestServer.waitFor(() -> today.equals(savedDate()));
	}

	@Test
	public void addingATaskPutsItUnderTheChosenCategory() {
		Weeding_MainActivity list = taskList();
		// The title's right icon shows a menu popup, and its tv_more_task entry starts an empty
		// editor.
		list.findViewById(R.id.iv_title_right).performClick();
		popup().findViewById(R.id.tv_more_task).performClick();
		CustomeTaskActivity a = Robolectric.buildActivity(CustomeTaskActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		// A save with no name and no category is refused with a toast.
		a.findViewById(R.id.tv_title_right).performClick();
		assertEquals("信息不全", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.tv_select_name).performClick();
		View pop = popup();
		// Two steps on from the first category, 确认结婚, past 婚宴场地 to 婚纱摄影, the order the task list
		// also shows.
		drag(pop.findViewById(R.id.task_classify), 2);
		pop.findViewById(R.id.tv_classify_confrim).performClick();
		assertEquals("婚纱摄影", text(a.findViewById(android.R.id.content), R.id.tv_select_name));
		((TextView) a.findViewById(R.id.et_custome_title)).setText("试穿婚纱");
		a.findViewById(R.id.tv_title_right).performClick();
		// The activity finishes only after the server has saved, so this is polled and the success
		// toast is read afterwards.
		TestServer.waitFor(() -> a.isFinishing());
		assertEquals("保存数据成功", ShadowToast.getTextOfLatestToast());

		// A fresh task list loads from the server, so this row shows the task was stored under its
		// category.
		View row = row(taskList(), "试穿婚纱");
		assertEquals("婚纱摄影", text(row, R.id.tv_classify_name));
	}

	@Test
	public void theTaskListFilledAgainShowsEachTaskOnce() {
		// One category holding one task. The field names follow WeedingTaskBean.
		WeedingTaskBean bean = new Gson().fromJson(
				"{\"data\":[{\"taskName\":\"确认结婚\",\"itme\":[{\"taskName\":\"领取结婚证\"}]}]}", WeedingTaskBean.class);
		TaskAdapter adapter = new TaskAdapter();
		// Built but not set up: it only serves as the adapter's Activity.
		Activity a = Robolectric.buildActivity(Activity.class).get();
		adapter.setData(a, bean.getData());
		adapter.setData(a, bean.getData());
		// The count is one per task, so a second setData that appended would give 2.
		assertEquals(1, adapter.getCount());
	}

	@Test
	public void whatTheUserPickedStaysWhenTheScreenComesBack() {
		// A second editor from the same Intent, kept with its controller so the test can drive its
		// lifecycle.
		ActivityController<CustomeTaskActivity> c = Robolectric.buildActivity(CustomeTaskActivity.class, editor().getIntent()).setup();
		CustomeTaskActivity a = c.get();
		String later = date(today(1, 0));
		a.findViewById(R.id.tv_custome_finish).performClick();
		View pop = popup();
		drag(pop.findViewById(R.id.year), 1);
		pop.findViewById(R.id.tv_pop_confrim).performClick();
		((TextView) a.findViewById(R.id.et_custome_describe)).setText("看三家酒店");
		// Leaves the same instance and returns to it without recreating it, as when the user
		// switches away and back.
		c.pause().stop().restart().start().resume();
		assertEquals(later, text(a.findViewById(android.R.id.content), R.id.tv_custome_finish));
		assertEquals("看三家酒店", text(a.findViewById(android.R.id.content), R.id.et_custome_describe));
		a.findViewById(R.id.tv_title_right).performClick();
		TestServer.waitFor(() -> later.equals(savedDate()));

		ActivityController<SetWeedingTimeActivity> t = Robolectric.buildActivity(SetWeedingTimeActivity.class).setup();
		settle();
		WheelView year = (WheelView) t.get().findViewById(R.id.year);
		// Two steps from the wheel's start, so the picked index differs from the first one.
		drag(year, 2);
		int picked = year.getCurrentItem();
		t.pause().stop().restart().start().resume();
		assertEquals(picked, year.getCurrentItem());
	}
}

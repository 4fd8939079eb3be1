/*
 * Robolectric tests for the gift book screens: the overview GiftBook_MainActivity,
 * AddGiftBookActivity, UpdataGiftBookActivity, and upload and deletion against the stub server.
 * row writes entries straight into the local database, and the screens read them when they are
 * created or resumed; local and onServer read the database and the server's giftbook list back to
 * check results. setUp makes sure user 5101 exists on the server and stores it as the logged-in
 * user. The assertions treat isSynchronized 1 as waiting for upload and 0 as sent, operation 1 as
 * an edit, and operation 2 as a row left out of totals.
 */
package com.solrevo.hunpar.giftbook;

import static com.solrevo.hunpar.TestServer.settle;
import static com.solrevo.hunpar.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.TestServer;
import com.solrevo.hunpar.giftbook.bean.AccountInfo;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.stubserver.StubServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GiftBookTest {

	/**
	 * Used both as the server's userId string and, parsed, as each row's uId.
	 */
	private static final String USER = "5101";
	private StubServer server;
	private Context app;

	@Before
	public void setUp() {
		server = TestServer.start();
		// Server threads read the same data, so the check and the add happen under the server's
		// lock.
		synchronized (server) {
			// The user is added only when missing, because the server is shared across tests in
			// the sandbox.
			if (StubServer.find(server.list("users"), "userId", USER) == null) {
				JsonObject u = new JsonObject();
				u.addProperty("userId", USER);
				server.list("users").add(u);
			}
		}
		app = RuntimeEnvironment.getApplication();
		// These preferences identify the logged-in user and must be set before any screen is
		// built.
		MySPUtils.put(app, "userId", USER);
		MySPUtils.put(app, "isLogined", true);
	}

	private AccountInfo row(String name, String group, int money, int sync, int op) throws Exception {
		AccountInfo a = new AccountInfo();
		// Mixing in the uptime and a random number keeps ids distinct when one name is saved more
		// than once.
		a.setId(name + SystemClock.uptimeMillis() + Math.random());
		a.setaName(name);
		a.setaGroup(group);
		a.setaMoney(money);
		a.setuId(Integer.parseInt(USER));
		a.setIsSynchronized(sync);
		a.setOperation(op);
		// A fresh DbUtils on the application context opens the same database the screens read.
		DbUtils.create(app).save(a);
		return a;
	}

	private AccountInfo local(String id) throws Exception {
		// Returns null once the row is deleted, which the deletion tests wait for.
		return DbUtils.create(app).findFirst(Selector.from(AccountInfo.class).where("id", "=", id));
	}

	private JsonObject onServer(String id) {
		// Locked like setUp, because the server changes this list while handling requests.
		synchronized (server) {
			return StubServer.find(server.list("giftbook"), "dId", id);
		}
	}

	/** Expands the list's groups and lays it out; returns the list. */
	private static ExpandableListView expanded(Activity a) {
		// Expanding every group creates the child rows, and settle lets the list lay them out.
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.elv_add_task);
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			list.expandGroup(i);
		}
		settle();
		return list;
	}

	private static View child(ExpandableListView list, String name) {
		// Searches only the row views the list has created, so the row must be laid out and on
		// screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			if (v.findViewById(R.id.tv_child_task) != null && name.equals(text(v, R.id.tv_child_task))) {
				return v;
			}
		}
		// Fails the test with the missing name instead of returning null.
		throw new AssertionError("no row " + name);
	}

	/**
	 * Like TestServer.drag but in any direction, so it can also swipe a row sideways.
	 */
	private static void drag(View v, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			// Four moves of a quarter each pass the touch slop, then the release lands at the full
			// distance.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		settle();
	}

	@Test
	public void overviewShowsTheGroupsWithSumsAndCountsOrTheEmptyState() throws Exception {
		ActivityController<GiftBook_MainActivity> c = Robolectric.buildActivity(GiftBook_MainActivity.class).setup();
		GiftBook_MainActivity a = c.get();
		// With an empty database the empty-state layout shows and the data layout is hidden.
		assertEquals(View.VISIBLE, a.findViewById(R.id.nulldata_ll).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.data_ll).getVisibility());
		// The new-book button starts AddGiftBookActivity even when there is no data.
		a.findViewById(R.id.newbook_btn).performClick();
		assertEquals(AddGiftBookActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		row("张三", "男方朋友", 1200, 1, 0);
		row("李四", "男方朋友", 800, 1, 0);
		row("王五", "女方亲属", 500, 1, 0);
		// The operation 2 row is left out of the totals: 1200+800+500 = 2500 and the count is 3,
		// not 4.
		row("赵六", "女方亲属", 300, 1, 2);
		// The rows were added after the screen was created, so a pause and resume make it read the
		// database again.
		c.pause().resume();
		settle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.data_ll).getVisibility());
		assertEquals("2,500.00", text(a, R.id.zhongsum_tv));
		assertEquals("共3份", text(a, R.id.zhongfenshu_tv));
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.elv_add_task);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		// Group views are built straight from the adapter, so no layout is needed; the group
		// totalling 500 comes first and the one totalling 1200+800 = 2000 second.
		View group = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		assertEquals("女方亲属", text(group, R.id.tv_group_task));
		assertEquals("￥ 500.00", text(group, R.id.group_sum_tv));
		assertEquals("(1份)", text(group, R.id.group_fenshu_tv));
		group = list.getExpandableListAdapter().getGroupView(1, false, null, list);
		assertEquals("男方朋友", text(group, R.id.tv_group_task));
		assertEquals("￥ 2,000.00", text(group, R.id.group_sum_tv));
		assertEquals("(2份)", text(group, R.id.group_fenshu_tv));
	}

	@Test
	public void addSavesAnEntryWithTheGroupChosenOnTheWheel() throws Exception {
		GiftBook_MainActivity main = Robolectric.buildActivity(GiftBook_MainActivity.class).setup().get();
		main.findViewById(R.id.newbook_btn).performClick();
		// The add screen is built from the intent that the overview's button started.
		AddGiftBookActivity a = Robolectric.buildActivity(AddGiftBookActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		((TextView) a.findViewById(R.id.group_name_tv)).setText("孙七");
		// The button opens a dialog with the group wheel; settle lets it lay out so the wheel has
		// a height to drag against.
		a.findViewById(R.id.get_group_btn).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		settle();
		View wheel = d.findViewById(R.id.passw_1);
		// An upward drag of one fifth of the wheel's height moves it one item later.
		drag(wheel, 0, -wheel.getHeight() / 5f);
		d.findViewById(R.id.pwd_queding).performClick();
		assertEquals("女方亲属", text(a, R.id.mgroup_name_tv));
		// With no amount yet, the save is refused with a toast and the screen stays open.
		a.findViewById(R.id.title_done_btn).performClick();
		assertEquals("信息不全", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing());
		((TextView) a.findViewById(R.id.group_amount_tv)).setText("666");
		((TextView) a.findViewById(R.id.group_remark_et)).setText("同学");
		// Now that amount and remark are filled in, the save finishes the screen.
		a.findViewById(R.id.title_done_btn).performClick();
		assertTrue(a.isFinishing());

		// A fresh overview reads the saved row, giving a total of 666 and a child row under its
		// group.
		main = Robolectric.buildActivity(GiftBook_MainActivity.class).setup().get();
		assertEquals("666.00", text(main, R.id.zhongsum_tv));
		View row = child(expanded(main), "孙七");
		assertEquals("￥ 666.00", text(row, R.id.tv_child_task2));
	}

	@Test
	public void editOpensFromTheRowPrefilledAndSavesInPlace() throws Exception {
		// Starts as a sent row, with isSynchronized 0 and operation 0.
		AccountInfo old = row("周八", "男方亲属", 200, 0, 0);
		GiftBook_MainActivity main = Robolectric.buildActivity(GiftBook_MainActivity.class).setup().get();
		// Clicking the row's front view opens the editor.
		child(expanded(main), "周八").findViewById(R.id.id_front).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The row's id travels as the intent's type, not as an extra.
		assertEquals(old.getId(), intent.getType());

		UpdataGiftBookActivity a = Robolectric.buildActivity(UpdataGiftBookActivity.class, intent).setup().get();
		assertEquals("周八", text(a, R.id.group_name_tv));
		assertEquals("男方亲属", text(a, R.id.mgroup_name_tv));
		assertEquals("200", text(a, R.id.group_amount_tv));
		((TextView) a.findViewById(R.id.group_amount_tv)).setText("2000");
		a.findViewById(R.id.title_done_btn).performClick();
		assertTrue(a.isFinishing());
		// Saved in place under the same id, with the new amount, marked pending again (1) and with
		// operation 1 for an edit.
		AccountInfo now = local(old.getId());
		assertEquals(2000, now.getaMoney());
		assertEquals(1, now.getIsSynchronized());
		assertEquals(1, now.getOperation());
	}

	@Test
	public void swipeUncoversDeleteAndConfirmingRemovesTheRowAndItsTotals() throws Exception {
		row("吴九", "其它(男方)", 1000, 1, 0);
		AccountInfo gone = row("郑十", "其它(男方)", 2000, 1, 0);
		GiftBook_MainActivity main = Robolectric.buildActivity(GiftBook_MainActivity.class).setup().get();
		// Both rows count in the total: 1000+2000 = 3000.
		assertEquals("3,000.00", text(main, R.id.zhongsum_tv));
		View row = child(expanded(main), "郑十");
		View front = row.findViewById(R.id.id_front);
		// Swiping the front half a row's width to the left uncovers the delete button: the front
		// ends shifted by exactly the button's width, within a pixel.
		drag(front, -row.getWidth() / 2f, 0);
		assertEquals(-row.findViewById(R.id.btn_delete).getWidth(), front.getTranslationX(), 1f);
		// The swipe must not count as a click that opens the editor.
		assertNull(shadowOf(main).getNextStartedActivity());

		row.findViewById(R.id.btn_delete).performClick();
		// Confirming in the dialog deletes the row; the deletion can go through the server, so the
		// test waits on the database.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		TestServer.waitFor(() -> local(gone.getId()) == null);
		// The totals drop to the remaining 1000 and one share.
		assertEquals("1,000.00", text(main, R.id.zhongsum_tv));
		assertEquals("共1份", text(main, R.id.zhongfenshu_tv));
	}

	@Test
	public void uploadSendsPendingRowsAndMarksThemSynchronizedOnlyOnSuccess() throws Exception {
		AccountInfo a = row("钱一", "女方朋友", 100, 1, 0);
		AccountInfo b = row("钱二", "女方朋友", 200, 1, 0);
		ActivityController<GiftBook_MainActivity> c = Robolectric.buildActivity(GiftBook_MainActivity.class).setup();
		// Building the overview uploads the pending rows; the test waits until the first is marked
		// sent (0).
		TestServer.waitFor(() -> local(a.getId()).getIsSynchronized() == 0);
		assertEquals(0, local(b.getId()).getIsSynchronized());
		// The server holds the sent fields under the row's id as dId.
		assertEquals("钱一", onServer(a.getId()).get("aName").getAsString());
		assertEquals(100, onServer(a.getId()).get("aMoney").getAsInt());

		// a deletion of a synchronized row goes to the server; the other row is not sent again
		ExpandableListView list = expanded(c.get());
		// The delete button is clicked directly, without swiping first.
		child(list, "钱二").findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		TestServer.waitFor(() -> local(b.getId()) == null);
		assertNull(onServer(b.getId()));
		assertNotNull(onServer(a.getId()));

		// a refused batch leaves the rows pending, to be sent again next time
		MySPUtils.put(app, "userId", "5199");
		AccountInfo d = row("钱三", "女方朋友", 300, 1, 0);
		// row saved the entry with uId 5101, so it is deleted and saved again to store 5199.
		d.setuId(5199);
		DbUtils.create(app).delete(d);
		DbUtils.create(app).save(d);
		// A pause and resume make the overview try the upload again for the new user.
		c.pause().resume();
		settle();
		// No served flag exists to wait on here, so a real sleep between settles gives the HTTP
		// thread time to get its reply before the looper delivers it.
		Thread.sleep(300);
		settle();
		// The entry is still pending (1) and absent from the server.
		assertEquals(1, local(d.getId()).getIsSynchronized());
		assertNull(onServer(d.getId()));
	}

	@Test
	public void anEntryEditedTwiceBeforeUploadStillHasItsDeletionSent() throws Exception {
		// Starts as sent (0), and the server gets a matching entry so a deletion has something to
		// remove.
		AccountInfo r = row("冯二", "男方朋友", 50, 0, 0);
		synchronized (server) {
			JsonObject kept = new JsonObject();
			kept.addProperty("dId", r.getId());
			server.list("giftbook").add(kept);
		}
		// Two edits in a row: after the second, operation must still be 1.
		for (String money : new String[] { "60", "70" }) {
			UpdataGiftBookActivity a = Robolectric.buildActivity(UpdataGiftBookActivity.class,
					new Intent().setType(r.getId())).setup().get();
			((TextView) a.findViewById(R.id.group_amount_tv)).setText(money);
			a.findViewById(R.id.title_done_btn).performClick();
		}
		assertEquals(1, local(r.getId()).getOperation());
		GiftBook_MainActivity main = Robolectric.buildActivity(GiftBook_MainActivity.class).setup().get();
		// Calls the delete handler directly with the stored row instead of swiping.
		main.DeleteListenerItemClicked(local(r.getId()));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		// Passes once the server's entry with that dId is gone.
		TestServer.waitFor(() -> onServer(r.getId()) == null);
	}

	@Test
	public void aCharacterTypedIntoAFullNameCutsTheNameBackToTheLimit() throws Exception {
		// The saved name is six characters long, which the assertion below treats as the limit.
		AccountInfo r = row("张三李四王五", "男方亲属", 100, 0, 0);
		// The same check runs on the add screen and on the editor opened for that row.
		for (Activity a : new Activity[] { Robolectric.buildActivity(AddGiftBookActivity.class).setup().get(),
				Robolectric.buildActivity(UpdataGiftBookActivity.class, new Intent().setType(r.getId())).setup().get() }) {
			EditText name = (EditText) a.findViewById(R.id.group_name_tv);
			name.setText("张三李四王五");
			name.setSelection(2);
			// Inserting at position 2 makes seven characters; the name is cut back to six by
			// dropping the last one, so the inserted character stays.
			name.getText().insert(2, "赵");
			assertEquals("张三赵李四王", name.getText().toString());
		}
	}
}

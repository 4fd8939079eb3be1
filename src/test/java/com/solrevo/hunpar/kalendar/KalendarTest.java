/*
 * Robolectric tests of the wedding-day calendar screen. setUp builds the activity and keeps its
 * month grid, and tap turns a date into a touch at the centre of that date's cell. The tests
 * compare the header, detail and mark views with values reckoned from today and with the manager's
 * own mark check. Each test starts on today's month, so any move to another month must happen
 * before tapping, because tap assumes the shown month holds the date.
 */
package com.solrevo.hunpar.kalendar;

import static com.solrevo.hunpar.TestServer.drag;
import static com.solrevo.hunpar.TestServer.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solrevo.hunpar.R;
import com.solrevo.hunpar.kalendar.bizs.calendars.DPCManager;
import com.solrevo.hunpar.kalendar.views.DatePicker;
import com.solrevo.hunpar.kalendar.views.MonthView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KalendarTest {

	private KalendarMainActivity a;
	private MonthView month;
	/**
	 * Every expected title and day offset is reckoned from this moment, taken when the test
	 * instance is created.
	 */
	private final Calendar today = Calendar.getInstance();

	@Before
	public void setUp() {
		a = Robolectric.buildActivity(KalendarMainActivity.class).setup().get();
		settle();
		month = ((DatePicker) a.findViewById(R.id.main_dp)).getMonthView();
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String title(Calendar c) {
		// Calendar months are zero-based, hence the +1, and there is no zero padding, so month
		// index 2 gives a title ending in 3月.
		return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
	}

	/** Taps the day's cell; the month shown must be the day's. */
	private void tap(Calendar day) {
		Calendar first = (Calendar) day.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Cells run Sunday-first, seven to a row, and DAY_OF_WEEK is 1 for Sunday. A month
		// starting on Wednesday (4) puts day 10 at cell 3 + 9 = 12, which is column 5 of row 1.
		int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
		// The grid is taken as 7 columns by 6 rows, and the touch lands in the middle of the cell.
		// With a 700 by 600 grid, cell 12 gives x = 5.5 * 100 = 550 and y = 1.5 * 100 = 150.
		float x = (cell % 7 + 0.5f) * (month.getWidth() / 7), y = (cell / 7 + 0.5f) * (month.getHeight() / 6);
		long t = SystemClock.uptimeMillis();
		month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void monthViewShowsTodayAndMarksTheComingWeddingDays() {
		assertEquals("结婚吉日", text(R.id.title_name));
		assertEquals(title(today), text(R.id.currentMonth));
		assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), text(R.id.todady_tv));
		assertTrue(text(R.id.chinese_calendar_tv), text(R.id.chinese_calendar_tv).matches("农历.+月.+\\(星期.\\)   0天后"));
		assertTrue(text(R.id.yi_tv).length() > 0 && text(R.id.ji_tv).length() > 0);

		a.findViewById(R.id.nextMonth).performClick();
		Calendar day = (Calendar) today.clone();
		day.add(Calendar.MONTH, 1);
		assertEquals(title(day), text(R.id.currentMonth));
		// a day carries the mark exactly when its 宜 list holds 嫁娶
		int marked = 0;
		// Every day of next month is tapped, so the mark and the 宜 list are checked for each day,
		// not for a sample.
		for (int d = 1; d <= day.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
			day.set(Calendar.DAY_OF_MONTH, d);
			tap(day);
			// The key is year, month and day joined by hyphens, with no zero padding.
			boolean mark = DPCManager.getInstance().isDecorTR(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + d);
			assertEquals(mark, a.findViewById(R.id.is_hunqu_tv).getVisibility() == View.VISIBLE);
			assertEquals(mark, text(R.id.yi_tv).startsWith("嫁娶"));
			marked += mark ? 1 : 0;
		}
		// At least one marked day proves the loop compared a visible mark and not only hidden
		// ones.
		assertTrue(marked > 0);
		a.findViewById(R.id.prevMonth).performClick();
		assertEquals(title(today), text(R.id.currentMonth));
	}

	@Test
	public void tappingADayShowsItsDetail() {
		Calendar day = (Calendar) today.clone();
		day.add(Calendar.DAY_OF_MONTH, 3);
		// Three days ahead can fall in the next month. The grid is moved first because tap only
		// hits dates inside the shown month.
		if (day.get(Calendar.MONTH) != today.get(Calendar.MONTH)) {
			a.findViewById(R.id.nextMonth).performClick();
		}
		tap(day);
		assertEquals(String.format("%d年%02d月%02d日", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
				day.get(Calendar.DAY_OF_MONTH)), text(R.id.time_tv));
		String[] weeks = { "日", "一", "二", "三", "四", "五", "六" };
		// The index is DAY_OF_WEEK - 1, so Sunday (1) maps to 日.
		assertTrue(text(R.id.chinese_calendar_tv).endsWith("(星期" + weeks[day.get(Calendar.DAY_OF_WEEK) - 1] + ")   3天后"));
		assertTrue(text(R.id.chinese_calendar_tv).startsWith("农历"));
		assertTrue(text(R.id.yi_tv).length() > 0 && text(R.id.ji_tv).length() > 0);
	}

	@Test
	public void monthJumpMovesToTheYearShownAndRefusesPastMonths() {
		a.findViewById(R.id.currentMonth).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		settle();
		drag(d.findViewById(R.id.passw_1), 1);
		drag(d.findViewById(R.id.passw_2), 1);
		d.findViewById(R.id.pwd_status).performClick();
		Calendar jump = (Calendar) today.clone();
		jump.add(Calendar.YEAR, 1);
		jump.add(Calendar.MONTH, 1);
		// In December, adding a month also carries the year. The month wheel wraps to January
		// without moving the year wheel, so one year is taken back: December of year Y gives
		// January of Y+1, not Y+2.
		if (jump.get(Calendar.MONTH) == Calendar.JANUARY) {
			jump.add(Calendar.YEAR, -1);
		}
		assertEquals(title(jump), text(R.id.currentMonth));

		a.findViewById(R.id.currentMonth).performClick();
		d = ShadowDialog.getLatestDialog();
		settle();
		// Two steps back on the year wheel land before the current month. The test expects the
		// refusal toast and the title left at the jumped month.
		drag(d.findViewById(R.id.passw_1), -2);
		d.findViewById(R.id.pwd_status).performClick();
		assertEquals("当前日期不可选", ShadowToast.getTextOfLatestToast());
		assertEquals(title(jump), text(R.id.currentMonth));
	}
}

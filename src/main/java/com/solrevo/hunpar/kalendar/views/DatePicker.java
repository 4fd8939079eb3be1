/*
 * Lays a Sunday-first weekday header over a MonthView and exposes setters that write straight into
 * the month view's fields; callers choose the shown month, selection mode, decoration and pick
 * listener through it.
 */
package com.solrevo.hunpar.kalendar.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevo.hunpar.kalendar.bizs.decors.DPDecor;
import com.solrevo.hunpar.kalendar.cons.DPMode;

/**
 * 月历选择器: 星期表头加一个月的格子(MonthView)
 */
public class DatePicker extends LinearLayout {

	private final MonthView monthView;

	public interface OnDatePickedListener {
		/** date 为 "yyyy-M-d" */
		void onDatePicked(String date);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout week = new LinearLayout(context);
		// Seven equal-weight columns line up with MonthView's seven cells, column 0 being Sunday.
		for (String w : new String[] { "日", "一", "二", "三", "四", "五", "六" }) {
			TextView tv = new TextView(context);
			tv.setText(w);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.GRAY);
			week.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		monthView = new MonthView(context);
		addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setMode(DPMode mode) {
		// Takes effect on the next tap; no redraw is needed because mode only gates touch
		// selection.
		monthView.mode = mode;
	}

	/** month 从1开始 */
	public void setDate(int year, int month) {
		// Sets the fields directly, so no OnDateChangeListener callback fires, unlike the paging
		// methods of MonthView.
		monthView.centerYear = year;
		monthView.centerMonth = month;
		monthView.invalidate();
	}

	public MonthView getMonthView() {
		return monthView;
	}

	public void setDPDecor(DPDecor decor) {
		monthView.decor = decor;
		monthView.invalidate();
	}

	public void setOnDatePickedListener(OnDatePickedListener listener) {
		monthView.onDatePickedListener = listener;
	}
}

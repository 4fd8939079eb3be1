/*
 * Everything is recomputed from centerYear and centerMonth on each draw and tap: firstColumn and
 * daysInMonth place day n in cell firstColumn + n - 1, info builds its labels and flags, and
 * onDraw paints them. Taps map back through the same grid, store the selection as an unpadded
 * "yyyy-M-d" key and report it, while move shifts the month and notifies OnDateChangeListener.
 */
package com.solrevo.hunpar.kalendar.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.solrevo.hunpar.kalendar.bean.DPInfo;
import com.solrevo.hunpar.kalendar.bizs.calendars.DPCManager;
import com.solrevo.hunpar.kalendar.bizs.decors.DPDecor;
import com.solrevo.hunpar.kalendar.bizs.themes.DPTManager;
import com.solrevo.hunpar.kalendar.cons.DPMode;
import com.solrevo.hunpar.kalendar.utils.DateUtils;

import java.util.Calendar;

/**
 * 一个月的格子(6行7列, 周日在前): 今天画圆, 选中的日子画圈, DPCManager 指定的日子在格子右上角那块画装饰;
 * 点一天通知 DatePicker 的监听器. 可前后翻月或跳到某月.
 */
public class MonthView extends View {

	/**
	 * centerMonth is 1-based, unlike java.util.Calendar; the fields are public, so callers that
	 * write them must invalidate the view themselves.
	 */
	public int centerYear, centerMonth;
	DPMode mode = DPMode.SINGLE;
	DPDecor decor;
	DatePicker.OnDatePickedListener onDatePickedListener;
	private OnDateChangeListener onDateChangeListener;
	/**
	 * Uses the same unpadded key format as DPCManager and is compared against each drawn day; null
	 * until the first tap.
	 */
	private String selected;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DPTManager theme = DPTManager.getInstance();

	public interface OnDateChangeListener {
		void onYearChange(int year);

		void onMonthChange(int month);
	}

	public MonthView(Context context) {
		super(context);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public int getCenterYear() {
		return centerYear;
	}

	public int getCenterMonth() {
		return centerMonth;
	}

	public void setOnDateChangeListener(OnDateChangeListener listener) {
		onDateChangeListener = listener;
	}

	public void backMonth() {
		move(-1);
	}

	public void nextMonth() {
		move(1);
	}

	/** 跳 totalMonths 个月; dYears, dMonths 是同一跨度的年、月差 */
	public void jumpMonth(int totalMonths, int dYears, int dMonths) {
		move(totalMonths);
	}

	private void move(int months) {
		int year = centerYear;
		// Counts months from year 0 so the carry is plain division: from month 1 of year Y, one
		// month back gives 12Y - 1, which is year Y - 1, month 12.
		int m = centerYear * 12 + centerMonth - 1 + months;
		centerYear = m / 12;
		centerMonth = m % 12 + 1;
		invalidate();
		// onYearChange fires only when the year carried, and always before onMonthChange.
		if (onDateChangeListener != null) {
			if (year != centerYear) {
				onDateChangeListener.onYearChange(centerYear);
			}
			onDateChangeListener.onMonthChange(centerMonth);
		}
	}

	/** 本月1日前面空几格 */
	private int firstColumn() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(centerYear, centerMonth - 1, 1);
		// Sunday is column 0, so a month starting on a Wednesday leaves three empty cells.
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	private int daysInMonth() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(centerYear, centerMonth - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private DPInfo info(int day) {
		Calendar today = Calendar.getInstance();
		DPInfo info = new DPInfo();
		info.strG = String.valueOf(day);
		info.strF = DateUtils.lunarDayOf(centerYear, centerMonth, day);
		info.isToday = today.get(Calendar.YEAR) == centerYear && today.get(Calendar.MONTH) + 1 == centerMonth
				&& today.get(Calendar.DAY_OF_MONTH) == day;
		info.isDecorTR = DPCManager.getInstance().isDecorTR(centerYear + "-" + centerMonth + "-" + day);
		// Columns 0 and 6 are Sunday and Saturday: with three empty cells, day 4 lands in cell 6
		// and counts as weekend.
		info.isWeekend = (firstColumn() + day - 1) % 7 == 0 || (firstColumn() + day - 1) % 7 == 6;
		return info;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height is six rows of width / 7 each, so a 700-pixel width gives 600; integer division
		// drops any remainder.
		setMeasuredDimension(width, width / 7 * 6);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() / 7, h = getHeight() / 6;
		for (int day = 1; day <= daysInMonth(); day++) {
			int cell = firstColumn() + day - 1;
			// With 100-pixel cells, cell 9 is row 1, column 2, giving the rect from (200, 100) to
			// (300, 200).
			Rect rect = new Rect(cell % 7 * w, cell / 7 * h, cell % 7 * w + w, cell / 7 * h + h);
			DPInfo info = info(day);
			int text = info.isWeekend ? theme.colorWeekend() : theme.colorG();
			paint.setStyle(Paint.Style.FILL);
			if (info.isToday) {
				paint.setColor(theme.colorBGCircle());
				canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(w, h) * 0.45f, paint);
				// Today's filled circle flips the text to white; the selection ring below is only
				// a stroke, so it can overlay today.
				text = Color.WHITE;
			}
			if ((centerYear + "-" + centerMonth + "-" + day).equals(selected)) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(theme.colorBGCircle());
				canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(w, h) * 0.45f, paint);
				paint.setStyle(Paint.Style.FILL);
			}
			paint.setColor(text);
			paint.setTextSize(h * 0.32f);
			canvas.drawText(info.strG, rect.centerX(), rect.centerY(), paint);
			paint.setTextSize(h * 0.2f);
			canvas.drawText(info.strF, rect.centerX(), rect.centerY() + h * 0.28f, paint);
			if (info.isDecorTR && decor != null) {
				// The decoration gets only the top-right quarter of the cell, from its center
				// across to the right edge and up to the top.
				decor.drawDecorTR(canvas, new Rect(rect.centerX(), rect.top, rect.right, rect.centerY()), paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
			// Inverse of the draw layout: with 100-pixel cells a tap at (250, 150) is cell 9, and
			// with three empty cells that is day 7.
			int cell = (int) (event.getY() / (getHeight() / 6)) * 7 + (int) (event.getX() / (getWidth() / 7));
			int day = cell - firstColumn() + 1;
			// Taps on blank cells give a day below 1 or past the month end and are ignored; only
			// SINGLE mode selects.
			if (mode == DPMode.SINGLE && day >= 1 && day <= daysInMonth()) {
				selected = centerYear + "-" + centerMonth + "-" + day;
				invalidate();
				if (onDatePickedListener != null) {
					onDatePickedListener.onDatePicked(selected);
				}
			}
		}
		// Returning true for every event keeps the gesture coming to this view, so ACTION_UP
		// arrives.
		return true;
	}
}

/*
 * Builds and shows a date picker dialog that starts at the date parsed from the given text. On
 * confirm it writes the chosen date into the given EditText.
 */
package com.solrevo.hunpar.custom.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 选择日期的对话框: 从 "yyyy年MM月dd日 HH:mm" 的初始时间开始, 选定后以 "yyyy-M-d" 写入输入框
 */
public class JustDateTimePickDialog {

	private final Activity activity;
	private final String initDateTime;
	/**
	 * Kept as a field because the confirm listener reads the picker from here when the button is
	 * pressed.
	 */
	private DatePicker datePicker;

	public JustDateTimePickDialog(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		Calendar calendar = Calendar.getInstance();
		// If the text does not match the pattern, the error is printed and the calendar keeps the
		// current moment, so the picker opens on today.
		try {
			calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(initDateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		datePicker = new DatePicker(activity);
		// Only the year, month and day are used, so the hour and minute in the initial text are
		// dropped. No change listener is set.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("婚期").setView(datePicker)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The picker's month starts at 0, hence the +1. Index 4 with day 9 is
						// written as "-5-9", without zero padding.
						inputDate.setText(datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-"
								+ datePicker.getDayOfMonth());
					}
				}).setNegativeButton("取消", null).show();
		// The builder has already called show(), so the caller gets a dialog that is already
		// visible.
		return dialog;
	}
}

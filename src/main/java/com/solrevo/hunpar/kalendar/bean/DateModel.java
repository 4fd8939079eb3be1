/*
 * Pairs a Date with a SimpleDateFormat; nothing here applies the formatter to the date, so callers
 * do that.
 */
package com.solrevo.hunpar.kalendar.bean;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateModel {
	public Date date;
	public SimpleDateFormat df;

	@SuppressLint("SimpleDateFormat")
	public static DateModel newDateModelSample() {
		DateModel model = new DateModel();
		model.date = new Date();
		// Built without a Locale, so the device default applies, which is what the lint
		// suppression covers.
		model.df = new SimpleDateFormat("yyyy-MM-dd");
		return model;
	}
}

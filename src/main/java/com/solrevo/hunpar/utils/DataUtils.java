/*
 * Formats a millisecond-timestamp string as a date, or as a date with time, in the device's
 * default time zone.
 */
package com.solrevo.hunpar.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把毫秒时间戳格式化成日期
 */
public class DataUtils {

	public static String getData(String time) {
		return format(time, "yyyy-MM-dd");
	}

	public static String getDataForSecond(String time) {
		return format(time, "yyyy-MM-dd HH:mm:ss");
	}

	private static String format(String time, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(time.trim())));
		} catch (RuntimeException e) {
			return time;
		}
	}
}

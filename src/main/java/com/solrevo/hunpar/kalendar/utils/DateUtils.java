/*
 * Converts solar dates to Chinese lunar text through ICU's ChineseCalendar, names weekdays, and
 * counts day differences; parse is shared by the string-taking methods.
 */
package com.solrevo.hunpar.kalendar.utils;

import android.icu.util.ChineseCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具: 农历、星期、相差天数. 日期串为 "yyyy-M-d", 月日补零与否均可.
 */
public class DateUtils {

	/**
	 * Indexed by ChineseCalendar's 0-based MONTH, so lunar month 1 maps to MONTHS[0].
	 */
	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] DIGITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
	private static final String[] WEEKS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	private static Date parse(String date) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// Strict parsing rejects impossible dates such as month 2 day 30 with ParseException
		// instead of rolling over; single-digit months and days still parse.
		format.setLenient(false);
		return format.parse(date);
	}

	/** 公历转农历, 如 "农历三月初五", "农历闰四月廿一" */
	public static String solarToLunar(String date) throws Exception {
		ChineseCalendar lunar = new ChineseCalendar(parse(date));
		int month = lunar.get(ChineseCalendar.MONTH);
		return "农历" + (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + MONTHS[month] + "月"
				+ lunarDay(lunar.get(ChineseCalendar.DAY_OF_MONTH));
	}

	/** 农历日: 初一…初十, 十一…二十, 廿一…三十 */
	public static String lunarDay(int day) {
		if (day == 10) {
			return "初十";
		} else if (day == 20) {
			return "二十";
		} else if (day == 30) {
			return "三十";
		}
		// Needs day 1 to 30: day 5 gives 初 plus DIGITS[4], day 21 gives 廿 plus DIGITS[0];
		// multiples of ten are caught above because day % 10 - 1 would be -1.
		return new String[] { "初", "十", "廿" }[day / 10] + DIGITS[day % 10 - 1];
	}

	/** 农历日(用于月历格子) */
	public static String lunarDayOf(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// clear zeroes the time fields so the lunar lookup uses local midnight of that day.
		c.clear();
		c.set(year, month - 1, day);
		return lunarDay(new ChineseCalendar(c.getTime()).get(ChineseCalendar.DAY_OF_MONTH));
	}

	/** 星期几, month 从0开始 */
	public static String getWeekOfDate(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching the order of WEEKS.
		return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** a 减 b 的天数; 日期不能解析时为0 */
	public static int daysBetween2(String a, String b) {
		try {
			// Rounding absorbs daylight-saving days of 23 or 25 hours; for a on the 3rd and b on
			// the 1st of one month the result is 2, and -2 if swapped.
			return (int) Math.round((parse(a).getTime() - parse(b).getTime()) / 86400000.0);
		} catch (ParseException e) {
			return 0;
		}
	}
}

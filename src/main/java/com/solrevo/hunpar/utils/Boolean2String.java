/*
 * Converts between a semicolon-separated string of names and a boolean array marking which entries
 * of a name list are selected. getBoolean parses stored tags against the names, and getString
 * joins the checked names back, so the two round-trip.
 */
package com.solrevo.hunpar.utils;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分号分隔的名称串与选中状态数组之间的转换
 */
public class Boolean2String {

	public static final String SEPARATOR = ";";

	public static String[] getStringArray(String str) {
		// Null or blank input gives null rather than an empty array, and callers must check for
		// it.
		if (StringUtils.isBlank(str)) {
			return null;
		}
		return str.split(SEPARATOR);
	}

	/**
	 * Each tag is trimmed but names are not; tags "A; B" with names {A,B,C} and n 3 give
	 * {true,true,false}. Slots past names.length stay false.
	 */
	public static boolean[] getBoolean(String tags, String[] names, int n) {
		boolean[] check = new boolean[n];
		List<String> selected = new ArrayList<String>();
		String[] tagArray = getStringArray(tags);
		if (tagArray != null) {
			for (String tag : tagArray) {
				selected.add(tag.trim());
			}
		}
		for (int i = 0; names != null && i < n && i < names.length; i++) {
			check[i] = selected.contains(names[i]);
		}
		return check;
	}

	public static int getCheckedNum(boolean[] check) {
		int num = 0;
		for (boolean b : check) {
			if (b) num++;
		}
		return num;
	}

	public static boolean[] getAllTrue(int n) {
		boolean[] check = new boolean[n];
		for (int i = 0; i < n; i++) {
			check[i] = true;
		}
		return check;
	}

	public static String getString(boolean[] check, String[] names) {
		List<String> selected = new ArrayList<String>();
		// Joins without spaces, so {true,false,true} over {A,B,C} gives "A;C"; nothing checked
		// gives "".
		for (int i = 0; check != null && names != null && i < check.length && i < names.length; i++) {
			if (check[i]) selected.add(names[i]);
		}
		return StringUtils.join(selected, SEPARATOR);
	}

	public static List<String> removeEmptyList(List<String> list) {
		List<String> result = new ArrayList<String>();
		for (String s : list) {
			if (StringUtils.isNotBlank(s)) result.add(s);
		}
		return result;
	}
}

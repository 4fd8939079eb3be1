/*
 * Process-wide set of dates that get a top-right decoration, filled by setDecorTR and queried by
 * MonthView for every day it draws.
 */
package com.solrevo.hunpar.kalendar.bizs.calendars;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 月历的日期数据: 哪些日期 ("yyyy-M-d") 画右上角装饰.
 */
public class DPCManager {

	private static DPCManager instance;
	private final Set<String> decorTR = new HashSet<String>();

	public static synchronized DPCManager getInstance() {
		if (instance == null) {
			instance = new DPCManager();
		}
		return instance;
	}

	public void setDecorTR(List<String> dates) {
		// Replaces rather than merges; entries must match MonthView's unpadded "yyyy-M-d" keys, so
		// "…-3-5" matches but "…-03-05" never does.
		decorTR.clear();
		decorTR.addAll(dates);
	}

	public boolean isDecorTR(String date) {
		return decorTR.contains(date);
	}
}

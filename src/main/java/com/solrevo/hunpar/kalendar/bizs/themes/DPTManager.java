/*
 * Lazily created singleton that forwards every color query to one fixed DPCNTheme; MonthView reads
 * its day-text, weekend and circle colors through it, so changing the theme field restyles every
 * month view.
 */
package com.solrevo.hunpar.kalendar.bizs.themes;

/**
 * 月历的主题颜色(中文主题)
 */
public class DPTManager {

	private static DPTManager instance;
	private final DPTheme theme = new DPCNTheme();

	public static synchronized DPTManager getInstance() {
		if (instance == null) {
			instance = new DPTManager();
		}
		return instance;
	}

	public int colorToday() {
		return theme.colorToday();
	}

	public int colorG() {
		return theme.colorG();
	}

	public int colorF() {
		return theme.colorF();
	}

	public int colorWeekend() {
		return theme.colorWeekend();
	}

	public int colorBGCircle() {
		return theme.colorBGCircle();
	}
}

/*
 * Declares the calendar palette as abstract methods returning ARGB color ints, so a whole color
 * set is swapped by choosing a subclass.
 */
package com.solrevo.hunpar.kalendar.bizs.themes;

public abstract class DPTheme {

	/**
	 * Shared with subclasses; DPBaseTheme returns it from colorTextGREY.
	 */
	protected static final int COLOR_9B_9B_9B = 0xFF9B9B9B;

	/** 本月的颜色 */
	public abstract int colorBG();

	/** 圆形颜色 */
	public abstract int colorBGCircle();

	/** 今天的颜色 */
	public abstract int colorToday();

	public abstract int colorWHILE();

	/** 顶部颜色 */
	public abstract int colorTitleBG();

	public abstract int colorTitleBGVOLOR();

	/** trail、末尾 月份的颜色 */
	public abstract int colorGREY();

	/** 顶部拼音 */
	public abstract int colorTitle();

	/** 日期 */
	public abstract int colorG();

	public abstract int colorWeekend();

	/** 拼音 */
	public abstract int colorF();

	public abstract int colorHoliday();

	public abstract int colorTextGREY();

}

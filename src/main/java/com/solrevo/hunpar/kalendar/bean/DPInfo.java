/*
 * Holds the display state of one calendar day cell as public mutable fields, left at Java defaults
 * (null, false, 0) until a caller fills them.
 */
package com.solrevo.hunpar.kalendar.bean;

public class DPInfo {
	public String strF;// 底部 农历日
	public String strG;// 顶部 公历日

	public boolean isToday;
	public boolean isDecorTL;
	public boolean isDecorTR;
	public boolean isDecorT;
	public boolean isDecorBG;
	public boolean isDecorL;
	public boolean isDecorR;

	public boolean isclick;
	public boolean isWeekend;
	public boolean isDeferred;
	public boolean isHoliday;
	public boolean isFestival;
	public boolean isSolarTerms;
	public int isgqs;
}

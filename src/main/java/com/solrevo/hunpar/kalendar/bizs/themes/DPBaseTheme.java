/*
 * Supplies a fixed light palette for the calendar: each color method returns a constant ARGB int
 * with the top byte as alpha, so 0xEE values are slightly translucent.
 */
package com.solrevo.hunpar.kalendar.bizs.themes;

import android.graphics.Color;

public class DPBaseTheme extends DPTheme {

	@Override
	public int colorBG() {
		return Color.WHITE;
	}

	@Override
	public int colorBGCircle() {
		// Same value as colorToday, so the circle and the today marker share one color.
		return 0xFFFF8A7B;
	}

	@Override
	public int colorToday() {
		return 0xFFFF8A7B;
	}

	@Override
	public int colorTitleBG() {
		return Color.WHITE;
	}
	
	@Override
	public int colorTitleBGVOLOR() {
		return 0xFF272727;
	}

	@Override
	public int colorTitle() {
		return 0xEEFFFFFF;
	}

	@Override
	public int colorG() {
		return 0xEE333333;
	}

	@Override
	public int colorF() {
		return 0xEE333333;
	}

	@Override
	public int colorWeekend() {
		return 0xEE42D9CB;
	}

	@Override
	public int colorHoliday() {
		return 0xEE333333;
	}

	@Override
	public int colorGREY() {
		return 0x80C1CDCD;
	}

	@Override
	public int colorWHILE() {
		return Color.WHITE;
	}

	@Override
	public int colorTextGREY() {
		// Reuses the shared constant from DPTheme rather than a literal.
		return COLOR_9B_9B_9B;
	}

}

/*
 * Converts dp to whole pixels by scaling with the screen density and adding 0.5 before truncating;
 * 10.3 dp at density 2 gives 21.
 */
package com.solrevo.hunpar.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class MyDensityUtils {

	public static int dp2px(Context context, float dpVal) {
		return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

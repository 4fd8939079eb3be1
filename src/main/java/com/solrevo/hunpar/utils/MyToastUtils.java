/*
 * Toast helpers; showNetWorkAnomaly is the common message for failed requests.
 */
package com.solrevo.hunpar.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class MyToastUtils {

	public static void showShort(Context context, String message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, String message) {
		show(context, message, Toast.LENGTH_LONG);
	}

	public static void show(Context context, CharSequence message, int duration) {
		Toast.makeText(context, message, duration).show();
	}

	public static void showNetWorkAnomaly(Context context) {
		showShort(context, "网络异常,请检查网络连接");
	}
}

/*
 * Log helpers that write only in debug builds.
 */
package com.solrevo.hunpar.utils;

import android.util.Log;

import com.solrevo.hunpar.BuildConfig;

/**
 * 日志工具类, 只在调试版输出
 */
public class LogUtil {

	public static void i(String tag, String msg) {
		// String.valueOf passes the text "null" rather than a null message.
		if (BuildConfig.DEBUG) Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) Log.e(tag, String.valueOf(msg));
	}
}

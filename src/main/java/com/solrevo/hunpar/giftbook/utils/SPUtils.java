/*
 * Thin wrapper over one private SharedPreferences file: getInstance makes a new wrapper on every
 * call, but Android hands back the same preferences object for the same file name, so all wrappers
 * for one file see each other's writes.
 */
package com.solrevo.hunpar.giftbook.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类: 每个文件名一个实例
 */
public class SPUtils {

	private final SharedPreferences sp;

	private SPUtils(Context context, String file) {
		sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static SPUtils getInstance(Context context, String file) {
		return new SPUtils(context, file);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public int getInteger(String key, int defValue) {
		// Reading a key that was stored with another type throws ClassCastException rather than
		// returning the default.
		return sp.getInt(key, defValue);
	}

	public void saveData(String key, String value) {
		// apply updates memory at once and writes to disk in the background, so a read right after
		// a save already sees the new value.
		sp.edit().putString(key, value).apply();
	}

	public void saveData(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}

	public void saveData(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}

	public void deleteData(String key) {
		sp.edit().remove(key).apply();
	}
}

/*
 * Reads and writes one private preferences file, choosing the typed getter or setter from the
 * runtime type of the default or stored value. It also serializes a list to Base64 text.
 */
package com.solrevo.hunpar.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * SharedPreferences 工具类: 取值和存值的类型跟随默认值或存入值的类型
 */
public class MySPUtils {

	public static final String FILE_NAME = "hunpar_data";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A null value removes the key; a type without its own setter is stored as its toString()
	 * text.
	 */
	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = sp(context).edit();
		if (object == null) {
			editor.remove(key);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else {
			editor.putString(key, object.toString());
		}
		// apply saves memory at once and writes to disk in the background, so a get right after
		// sees the new value.
		editor.apply();
	}

	/**
	 * The default's type picks the getter, so reading "isLogined" with false returns a Boolean; a
	 * null default reads a String. A key stored as another type throws ClassCastException.
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = sp(context);
		if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		}
		return sp.getString(key, (String) defaultObject);
	}

	/**
	 * 把列表序列化成 Base64 字符串
	 */
	public static String SceneList2String(List<?> list) throws IOException {
		// Uses Java serialization, so every element must be Serializable or writeObject throws.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(list);
		out.close();
		return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
	}
}

/*
 * Parses JSON into the given class using one shared Gson instance.
 */
package com.solrevo.hunpar.utils;

import com.google.gson.Gson;

/**
 * Gson 工具类
 */
public class MyGsonUtils {

	private static final Gson gson = new Gson();

	public static <T> T GsonToBean(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}
}

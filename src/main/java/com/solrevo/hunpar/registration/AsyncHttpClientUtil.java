/*
 * Lets this package reach the app's shared HTTP client under its own class name, delegating every
 * call.
 */
package com.solrevo.hunpar.registration;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 网络工具类: the app's one client (utils.client.AsyncHttpClientUtil).
 */
public class AsyncHttpClientUtil {

	/**
	 * Private so the class is only used through getInstance.
	 */
	private AsyncHttpClientUtil() {
	}

	public static AsyncHttpClient getInstance() {
		return com.solrevo.hunpar.utils.client.AsyncHttpClientUtil.getInstance();
	}
}

/*
 * Holds one AsyncHttpClient shared by all callers, created at class load with a 30-second timeout.
 */
package com.solrevo.hunpar.giftbook.utils;

import com.loopj.android.http.AsyncHttpClient;

public class AsyncHttpClientUtil {
	static private AsyncHttpClient client = new AsyncHttpClient();
	static {
		client.setTimeout(1000 * 30);
	}

	private AsyncHttpClientUtil() {
	}

	public static AsyncHttpClient getInstance() {
		return client;

	}
}

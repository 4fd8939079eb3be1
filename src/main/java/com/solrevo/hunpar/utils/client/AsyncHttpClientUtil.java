/*
 * Holds one shared AsyncHttpClient, given a 30-second timeout when the class loads, and returns
 * that same instance to every caller.
 */
package com.solrevo.hunpar.utils.client;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 网络工具类
 * 
 */
public class AsyncHttpClientUtil {


	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * 初始化http请求超时时间
	 */
	static {
		client.setTimeout(30000);

	}

	private AsyncHttpClientUtil() {
	}

	public static AsyncHttpClient getInstance() {

		return client;
	}



}

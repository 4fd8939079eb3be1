/*
 * Holds the result code returned by the gift-book sync call, kept as a string rather than a
 * number.
 */
package com.solrevo.hunpar.giftbook.bean;

/**
 * 同步接口的返回: result "0" 表示成功
 */
public class InfoMessage {
	private String result;

	public String getResult() {
		return result;
	}
}

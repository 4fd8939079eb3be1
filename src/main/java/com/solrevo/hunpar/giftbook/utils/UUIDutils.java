/*
 * Returns a fresh random UUID as its standard hyphenated string.
 */
package com.solrevo.hunpar.giftbook.utils;

import java.util.UUID;

public class UUIDutils {

	/**
	 * 随机生成UUID
	 */
	public static String getUUID(){
		return UUID.randomUUID().toString();
	}
}

package com.solrevo.hunpar.giftbook.utils;

import java.util.UUID;

public class UUIDutils {

	/**
	 * 随机生成UUID
	 */
	public static String getUUID(){
		// Each call returns a new random 36-character hyphenated UUID string.
		UUID myid = UUID.randomUUID(); 
		String userid = myid.toString(); 
		return userid; 
	}
}

/*
 * Holds the gift-book sync endpoint address, built from the shared host, and a helper that stamps
 * the current local time as text.
 */
package com.solrevo.hunpar.giftbook.constant;

import com.solrevo.hunpar.utils.client.HttpConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 礼金记账本常量
 */
public class Constant {

	// 礼金账目同步接口
	public static final String url = HttpConstants.HOST + "tools/account/synchronize";

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String newdate() {
		// A fresh formatter per call is needed because SimpleDateFormat is not thread-safe; fixing
		// Locale.CHINA keeps the text independent of the device locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}

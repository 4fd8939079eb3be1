/*
 * Formats money strings with thousands separators and two decimals, and tells whether a char falls
 * in a CJK ideograph, Chinese punctuation or fullwidth block.
 */
package com.solrevo.hunpar.giftbook.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 金额格式: "1200.00" → "1,200.00"
 */
public class MoneyFormatUtils {

	public static String getMoneyFormat(String money) {
		// BigDecimal keeps the input exact before rounding, and DecimalFormat rounds half-even, so
		// "1.005" gives "1.00" and "1.015" gives "1.02"; a non-numeric string throws
		// NumberFormatException.
		return new DecimalFormat("#,##0.00").format(new BigDecimal(money));
	}

	/** 中文字符(汉字及中文标点) */
	public static boolean isChinese(char c) {
		// Only chars in the Basic Multilingual Plane can match, since rarer ideographs outside it
		// arrive as surrogate chars; fullwidth Latin letters also count as Chinese here.
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION;
	}
}

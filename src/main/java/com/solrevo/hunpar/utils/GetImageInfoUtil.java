/*
 * Reads a width-to-height ratio from a "WxH" pair in the last path segment of an image URL;
 * photo_640x480.jpg gives 640/480 ≈ 1.33.
 */
package com.solrevo.hunpar.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 从图片地址里读出宽高比: 地址中的 "宽x高" (如 photo_640x480.jpg); 读不出时为 0
 */
public class GetImageInfoUtil {

	private static final Pattern SIZE = Pattern.compile("(\\d+)x(\\d+)[^/]*$");

	public static float getAspectRatio(String url) {
		if (url == null) {
			return 0;
		}
		Matcher m = SIZE.matcher(url);
		// A missing pair or a zero height gives 0 instead of dividing by zero.
		if (!m.find() || Float.parseFloat(m.group(2)) == 0) {
			return 0;
		}
		return Float.parseFloat(m.group(1)) / Float.parseFloat(m.group(2));
	}
}

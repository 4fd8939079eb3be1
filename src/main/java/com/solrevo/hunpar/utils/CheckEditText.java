/*
 * Input checks: checkPhone requires exactly eleven digits and shows its own toast when the check
 * fails. checkPassword needs 1, then one of 3,4,5,7,8,9, then nine more digits, and shows nothing.
 */
package com.solrevo.hunpar.utils;

import android.content.Context;

/**
 * 输入校验: checkPhone 校验位数并自己提示, checkPassword 校验手机号段
 */
public class CheckEditText {

	public static boolean checkPhone(String phone, Context context) {
		if (phone == null || !phone.matches("\\d{11}")) {
			MyToastUtils.showShort(context, "请输入11位手机号码");
			return false;
		}
		return true;
	}

	public static boolean checkPassword(String phone) {
		return phone != null && phone.matches("1[345789]\\d{9}");
	}
}

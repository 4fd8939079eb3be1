/*
 * Shared extra keys and values for page navigation. In the shown code, the merchant page compares
 * DESTINATION to NEW_FAVORITE and sends NEW_FAVORITE as "return_login".
 */
package com.solrevo.hunpar.utils;

/**
 * 页面跳转用的常量: DESTINATION 是 ActivityMain 读取的目标标签的键, 其余是它的值和 return_login 的值
 */
public class MyConstants {
	public static final String DESTINATION = "destination";
	public static final String NEW_PERSONAL_CENTER = "newPersonalCenter";
	public static final String NEW_COFFEE = "newCoffee";
	public static final String NEW_INVITATION = "newInvitation";
	public static final String NEW_FAVORITE = "newFavorite";
	public static final String PERSONAL_CENTER = "personalCenter";
	public static final String INVITATION = "invitation";
	public static final String DISCOVERY = "discovery";
	public static final String DYNAMIC = "dynamic";
}

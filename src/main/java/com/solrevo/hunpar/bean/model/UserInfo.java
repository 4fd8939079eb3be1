/*
 * Holds a user's profile: ids, phone, name, spouse details, wedding date and tags. Every value
 * except gender is text.
 */
package com.solrevo.hunpar.bean.model;

/**
 * 用户信息; gender: 0 男, 1 女; marry: 婚期 "yyyy-M-d"
 */
public class UserInfo {

	private String userId;
	private String channelCode;
	private String mobile;
	private int gender;
	private String name;
	private String spouseName;
	private String spouseMobile;
	/**
	 * Matches what JustDateTimePickDialog writes, an unpadded year-month-day joined by dashes. A
	 * month index of 4 is written as 5, and day 9 stays 9.
	 */
	private String marry;
	private String tags;

	public String getUserId() {
		return userId;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public String getMobile() {
		return mobile;
	}

	public int getGender() {
		return gender;
	}

	public String getName() {
		return name;
	}

	public String getSpouseName() {
		return spouseName;
	}

	public String getSpouseMobile() {
		return spouseMobile;
	}

	public String getMarry() {
		return marry;
	}

	public String getTags() {
		return tags;
	}
}

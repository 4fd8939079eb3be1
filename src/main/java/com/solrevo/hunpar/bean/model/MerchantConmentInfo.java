/*
 * Holds one merchant review: text, reviewer phone, time, grade and image list.
 */
package com.solrevo.hunpar.bean.model;

/**
 * 说明：商家的一条评价
 */
public class MerchantConmentInfo {
	private String conmentInfo;
	/**手机号, at least 7 characters*/
	private String userMobile;
	/**评价时间, milliseconds as text*/
	private String conmentTime;
	/**用户评分, a float as text*/
	private String userGrade;
	/**图片地址, separated as Boolean2String.getStringArray splits them*/
	private String images;

	public String getConmentInfo() {
		return conmentInfo;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public String getConmentTime() {
		return conmentTime;
	}

	public String getUserGrade() {
		return userGrade;
	}

	public String getImages() {
		return images;
	}
}

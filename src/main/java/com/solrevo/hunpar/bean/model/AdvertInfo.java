/*
 * Holds one advert. imgUrl is the picture shown, skipUrl is the page opened on tap, and title is
 * its caption.
 */
package com.solrevo.hunpar.bean.model;

/**
 * 广告: 图片地址、点击跳转的网页地址和标题
 */
public class AdvertInfo {

	private String imgUrl;
	private String skipUrl;
	private String title;

	public String getImgUrl() {
		return imgUrl;
	}

	public String getSkipUrl() {
		return skipUrl;
	}

	public String getTitle() {
		return title;
	}
}

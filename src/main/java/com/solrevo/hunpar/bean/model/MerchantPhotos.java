/*
 * Holds one album picture, with its address as text.
 */
package com.solrevo.hunpar.bean.model;

/**
 * 说明：相册里的一张照片
 */
public class MerchantPhotos {
	private String photo;

	public String getPhoto() {
		return photo;
	}
}

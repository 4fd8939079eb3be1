/*
 * Holds one merchant album with its id, name, cover picture and photo count.
 */
package com.solrevo.hunpar.bean.model;

/**
 * 说明：商家相册 (one album of a merchant: id, name, photo count, cover)
 */
public class MerchantAlbum {
	private String photoId;
	private String photoName;
	/**
	 * This is a boxed Integer, so it is null when absent, and unboxing that null throws.
	 */
	private Integer photoNum;
	private String photoLogo;

	public String getPhotoId() {
		return photoId;
	}

	public String getPhotoName() {
		return photoName;
	}

	public Integer getPhotoNum() {
		return photoNum;
	}

	public String getPhotoLogo() {
		return photoLogo;
	}
}

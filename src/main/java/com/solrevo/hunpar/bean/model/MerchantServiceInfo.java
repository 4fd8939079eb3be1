/*
 * Holds one service of a product: its name, its description and up to ten picture addresses.
 */
package com.solrevo.hunpar.bean.model;

/**
 * 说明：产品的一项服务：说明文字和至多十张图片
 */
public class MerchantServiceInfo {
	private String serviceInfo;
	private String serviceDesc;
	/**图片张数, a number as text*/
	private String photoSum;
	/**
	 * The pictures are ten separate fields rather than a list. Code that gathers them must call
	 * each getter from getPhoto1 to getPhoto10, and skip nulls.
	 */
	private String photo1;
	private String photo2;
	private String photo3;
	private String photo4;
	private String photo5;
	private String photo6;
	private String photo7;
	private String photo8;
	private String photo9;
	private String photo10;

	public String getServiceInfo() {
		return serviceInfo;
	}

	public String getServiceDesc() {
		return serviceDesc;
	}

	public String getPhotoSum() {
		return photoSum;
	}

	public String getPhoto1() {
		return photo1;
	}

	public String getPhoto2() {
		return photo2;
	}

	public String getPhoto3() {
		return photo3;
	}

	public String getPhoto4() {
		return photo4;
	}

	public String getPhoto5() {
		return photo5;
	}

	public String getPhoto6() {
		return photo6;
	}

	public String getPhoto7() {
		return photo7;
	}

	public String getPhoto8() {
		return photo8;
	}

	public String getPhoto9() {
		return photo9;
	}

	public String getPhoto10() {
		return photo10;
	}
}

/*
 * Holds the entry that Merchant keeps in its conment field: ids for the entry, merchant and user,
 * the user's mobile number, its text, time and images, and price, service and professional values.
 * Each is a String behind a plain getter and setter. No field is validated or converted, so empty
 * or null values pass through unchanged.
 */
package com.solrevo.hunpar.bean;

public class Coment {
	/**
	 * price is kept as text, so any numeric parsing or formatting is left to the code that reads
	 * it.
	 */
	private String price;
	private String userId;
	private String service;
	/**
	 * images is a single String, and this class does not split it into separate entries.
	 */
	private String images;
	private String conmentInfo;
	private String merchantId;
	private String conmentId;
	private String conmentTime;
	private String professional;
	private String userMobile;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getConmentInfo() {
		return conmentInfo;
	}

	public void setConmentInfo(String conmentInfo) {
		this.conmentInfo = conmentInfo;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getConmentId() {
		return conmentId;
	}

	public void setConmentId(String conmentId) {
		this.conmentId = conmentId;
	}

	public String getConmentTime() {
		return conmentTime;
	}

	public void setConmentTime(String conmentTime) {
		this.conmentTime = conmentTime;
	}

	public String getProfessional() {
		return professional;
	}

	public void setProfessional(String professional) {
		this.professional = professional;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}
}

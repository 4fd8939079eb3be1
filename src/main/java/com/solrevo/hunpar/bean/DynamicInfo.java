/*
 * Pairs an image URL string with a text string; neither is checked, so either may be null or
 * empty.
 */
package com.solrevo.hunpar.bean;

public class DynamicInfo {
	private String infoImgUrl;
	private String infoText;

	public String getInfoImgUrl() {
		return infoImgUrl;
	}

	public void setInfoImgUrl(String infoImgUrl) {
		this.infoImgUrl = infoImgUrl;
	}

	public String getInfoText() {
		return infoText;
	}

	public void setInfoText(String infoText) {
		this.infoText = infoText;
	}
}

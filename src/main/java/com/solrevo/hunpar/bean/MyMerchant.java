/*
 * Holds one recommended merchant: its id, short name, impression picture and favourite flag.
 */
package com.solrevo.hunpar.bean;

import java.io.Serializable;

/**
 * 说明：推荐商家列表里的一个商家（isCollect 0 已收藏，1 未收藏）
 */
public class MyMerchant implements Serializable {
	private String merchantId;
	private String merchantShortName;
	private String impressionImage;
	private int isCollect;

	public String getMerchantId() {
		return merchantId;
	}

	public String getMerchantShortName() {
		return merchantShortName;
	}

	public String getImpressionImage() {
		return impressionImage;
	}

	public int getIsCollect() {
		return isCollect;
	}

	/**
	 * This is the only setter, so the favourite state is the one value here that can change after
	 * loading.
	 */
	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}
}

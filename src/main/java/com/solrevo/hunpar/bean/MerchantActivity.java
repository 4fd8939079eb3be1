/*
 * Extends BaseModel with one MerchantActivityInfo held in activity and reached through
 * getActivityInfo and setActivityInfo; Merchant carries the same type in its merchantActivityInfo
 * field.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.MerchantActivityInfo;

/**
 * 说明：商家优惠活动
 */

public class MerchantActivity extends BaseModel {

	private MerchantActivityInfo activity;

	public MerchantActivityInfo getActivityInfo() {
		return activity;
	}

	public void setActivityInfo(MerchantActivityInfo activityInfo) {
		this.activity = activityInfo;
	}

}

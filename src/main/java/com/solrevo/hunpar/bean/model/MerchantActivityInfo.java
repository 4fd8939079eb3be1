/*
 * Holds one merchant offer: its id, its name and the HTML body that a web view or HTML renderer
 * must show.
 */
package com.solrevo.hunpar.bean.model;

/**
 * 说明：商家优惠活动
 */
public class MerchantActivityInfo {
	private String activityId;
	private String activityName;
	/**活动内容, an HTML fragment*/
	private String activityContent;

	public String getActivityId() {
		return activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getActivityContent() {
		return activityContent;
	}
}

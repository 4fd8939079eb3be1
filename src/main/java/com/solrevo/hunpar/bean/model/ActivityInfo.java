/*
 * Holds one home-page activity. activityUrl is the page it opens, and the misspelt activityTitile
 * accessor is used as it stands.
 */
package com.solrevo.hunpar.bean.model;

/**
 * 首页活动: 图片、标题和活动网页地址
 */
public class ActivityInfo {

	private String activityImage;
	private String activityTitile;
	private String activityUrl;

	public String getActivityImage() {
		return activityImage;
	}

	public String getActivityTitile() {
		return activityTitile;
	}

	public String getActivityUrl() {
		return activityUrl;
	}
}

/*
 * Holds one planner news item. keeperId links it to its planner, and title, summary, picture and
 * content serve the list and the detail page.
 */
package com.solrevo.hunpar.bean.model;

/**
 * 规划师动态. supportCount 是字符串 (详情页把它交给 parseInt 和 setText)
 */
public class KeeperNew {

	/**
	 * Both ids are text, not numbers, so they are compared with equals.
	 */
	private String keeperNewId;
	private String keeperId;
	private String title;
	/** 毫秒时间戳 */
	private String updateTime;
	private String newsInfo;
	private String imageUrl;
	/** 正文 HTML */
	private String content;
	/**
	 * Text that must hold a whole number. Anything else makes the parseInt noted above throw.
	 */
	private String supportCount;

	public String getKeeperNewId() {
		return keeperNewId;
	}

	public String getKeeperId() {
		return keeperId;
	}

	public String getTitle() {
		return title;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getNewsInfo() {
		return newsInfo;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getContent() {
		return content;
	}

	public String getSupportCount() {
		return supportCount;
	}
}

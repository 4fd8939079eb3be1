/*
 * Holds one discovery article: its id, title, update time, cover picture and HTML body.
 */
package com.solrevo.hunpar.bean.model;

/**
 * 发现文章. sysNewId 是字符串: 列表把它作为 String 附加项传给详情页
 */
public class SysNew {

	private String sysNewId;
	private String title;
	/** 毫秒时间戳 */
	private String updateTime;
	private String foundImage;
	/** 正文 HTML */
	private String content;

	public String getSysNewId() {
		return sysNewId;
	}

	public String getTitle() {
		return title;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * The cover used by list rows. The detail page takes its body from content instead.
	 */
	public String getFoundImage() {
		return foundImage;
	}

	public String getContent() {
		return content;
	}
}

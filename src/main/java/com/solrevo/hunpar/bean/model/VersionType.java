/*
 * Holds one release description: the numeric versionCode, the name shown, the notes, the download
 * address and the update flag.
 */
package com.solrevo.hunpar.bean.model;

/**
 * 版本信息; isUpdate: 1 强制更新
 */
public class VersionType {

	/**
	 * An int, so it can be compared directly as a number, unlike the text-valued fields elsewhere.
	 */
	private int versionCode;
	private String versionName;
	private String content;
	private String updateUrl;
	private int isUpdate;

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getContent() {
		return content;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public int getIsUpdate() {
		return isUpdate;
	}
}

/*
 * Holds one comment record as plain strings, including its ids and creation time, with the
 * inherited result code and message; no setter trims, parses or checks its value.
 */
package com.solrevo.hunpar.bean.model;

public class KeeperConmentInfo extends BaseModel {

	private String conmentId;
	private String keeperId;
	private String userMobile;
	private String newId;
	private String conmentInfo;
	/**
	 * Kept as a string, so no date format is enforced here; whatever text the caller sets is
	 * returned unchanged.
	 */
	private String createTime;

	public String getConmentId() {
		return conmentId;
	}

	public void setConmentId(String conmentId) {
		this.conmentId = conmentId;
	}

	public String getKeeperId() {
		return keeperId;
	}

	public void setKeeperId(String keeperId) {
		this.keeperId = keeperId;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getNewId() {
		return newId;
	}

	public void setNewId(String newId) {
		this.newId = newId;
	}

	public String getConmentInfo() {
		return conmentInfo;
	}

	public void setConmentInfo(String conmentInfo) {
		this.conmentInfo = conmentInfo;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}


}

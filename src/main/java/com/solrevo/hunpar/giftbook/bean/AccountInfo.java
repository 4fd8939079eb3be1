/*
 * Plain mutable holder for one account record: a string id, an int uId, name, group and info
 * strings, an int aMoney, int operation and isSynchronized fields, and a createTime kept as a
 * string. Each of the nine fields has one getter and one setter that read or assign it directly,
 * with no checks or conversion.
 */
package com.solrevo.hunpar.giftbook.bean;

public class AccountInfo {
	private String id;
	private int uId;
	private String aName;
	private String aGroup;
	private int aMoney;
	private String aInfo;
	private int operation;
	/**
	 * Kept as an int rather than a boolean, so any int value is accepted.
	 */
	private int isSynchronized;
	private String createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getuId() {
		return uId;
	}

	public void setuId(int uId) {
		this.uId = uId;
	}

	public String getaName() {
		return aName;
	}

	public void setaName(String aName) {
		this.aName = aName;
	}

	public String getaGroup() {
		return aGroup;
	}

	public void setaGroup(String aGroup) {
		this.aGroup = aGroup;
	}

	public int getaMoney() {
		return aMoney;
	}

	public void setaMoney(int aMoney) {
		this.aMoney = aMoney;
	}

	public String getaInfo() {
		return aInfo;
	}

	public void setaInfo(String aInfo) {
		this.aInfo = aInfo;
	}

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public int getIsSynchronized() {
		return isSynchronized;
	}

	public void setIsSynchronized(int isSynchronized) {
		this.isSynchronized = isSynchronized;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}

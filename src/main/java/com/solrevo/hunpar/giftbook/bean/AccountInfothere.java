/*
 * Mutable record of one gift entry: a name, a whole-number amount, a remark and a database id kept
 * as text. Fields stay null or zero until they are set.
 */
package com.solrevo.hunpar.giftbook.bean;

/**
 * 分组里的一条礼金: 名字、金额、备注和数据库id
 */
public class AccountInfothere {
	private String id;
	private String name;
	private int amount;
	private String remark;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}

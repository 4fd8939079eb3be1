/*
 * Mutable holder pairing two int counters, fenshu and count, with a list of AccountInfothere
 * items, a group string and two flags. Both flags start false, and the list is null until set.
 * setAccountInfotheres stores the caller's list reference, so changes made through either
 * reference show in both.
 */
package com.solrevo.hunpar.giftbook.bean;

import java.util.List;

public class AccountInfotwo {
	private int fenshu;
	private int count;
	private List<AccountInfothere> accountInfotheres;
	private boolean needUpload = false;
	private boolean ischange=false;
	private String mGroup;

	public int getFenshu() {
		return fenshu;
	}

	public void setFenshu(int fenshu) {
		this.fenshu = fenshu;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<AccountInfothere> getAccountInfotheres() {
		return accountInfotheres;
	}

	public void setAccountInfotheres(List<AccountInfothere> accountInfotheres) {
		this.accountInfotheres = accountInfotheres;
	}

	public boolean isNeedUpload() {
		return needUpload;
	}

	public void setNeedUpload(boolean needUpload) {
		this.needUpload = needUpload;
	}

	public boolean isIschange() {
		return ischange;
	}

	public void setIschange(boolean ischange) {
		this.ischange = ischange;
	}

	public String getmGroup() {
		return mGroup;
	}

	public void setmGroup(String mGroup) {
		this.mGroup = mGroup;
	}

}

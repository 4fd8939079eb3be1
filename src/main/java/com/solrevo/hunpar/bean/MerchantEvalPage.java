/*
 * Pairs a list of MerchantConmentInfo, held as data, with the MerchantBaseInfo of a merchant in
 * one BaseModel subclass. Both are set and read independently, so nothing here ties the entries to
 * that merchant.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.MerchantBaseInfo;
import com.solrevo.hunpar.bean.model.MerchantConmentInfo;

import java.util.List;

public class MerchantEvalPage  extends BaseModel {

	private List<MerchantConmentInfo> data;
	private MerchantBaseInfo merchant;

	public List<MerchantConmentInfo> getData() {
		return data;
	}

	public void setData(List<MerchantConmentInfo> data) {
		this.data = data;
	}

	public MerchantBaseInfo getMerchant() {
		return merchant;
	}

	public void setMerchant(MerchantBaseInfo merchant) {
		this.merchant = merchant;
	}

}

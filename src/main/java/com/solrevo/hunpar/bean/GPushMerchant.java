/*
 * Extends BaseModel with a list of GMerchantType, each carrying its own tradeType, total and
 * MyMerchant list.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.BaseModel;

import java.util.List;

/**
 * 说明：获取推荐商家的实体
 */

public class GPushMerchant extends BaseModel {
     private List<GMerchantType> data;

	public List<GMerchantType> getData() {
		return data;
	}

	public void setData(List<GMerchantType> data) {
		this.data = data;
	}
}

/*
 * Extends BaseModel with a single MerchantBaseInfo, the same type Merchant holds as merchantInfo
 * and FavMerchant lists in collectList.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.MerchantBaseInfo;

/**
 * 说明：商家实体
 */

public class MerchantBase  extends BaseModel{
	private MerchantBaseInfo merchant;

	public MerchantBaseInfo getMerchant() {
		return merchant;
	}

	public void setMerchant(MerchantBaseInfo merchant) {
		this.merchant = merchant;
	}
	
}

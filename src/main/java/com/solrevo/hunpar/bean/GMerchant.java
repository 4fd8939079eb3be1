/*
 * Extends BaseModel with one MyMerchant held in merchant, read and replaced by reference.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.BaseModel;

/**
 * 说明：获取用户收藏种类商家
 */

public class GMerchant extends BaseModel {
  private MyMerchant merchant;

public MyMerchant getMerchant() {
	return merchant;
}

public void setMerchant(MyMerchant merchant) {
	this.merchant = merchant;
}
  
}

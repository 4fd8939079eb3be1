/*
 * Extends BaseModel with a list of MerchantBaseInfo in collectList; the setter is named
 * setCollectInfoList while the getter is getCollectList.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.MerchantBaseInfo;

import java.util.List;

/**
 * 说明：收藏商家列表
 */

public class FavMerchant  extends BaseModel {
    private List<MerchantBaseInfo> collectList;

	public List<MerchantBaseInfo> getCollectList() {
		return collectList;
	}

	public void setCollectInfoList(List<MerchantBaseInfo> collectList) {
		this.collectList = collectList;
	}
	
}

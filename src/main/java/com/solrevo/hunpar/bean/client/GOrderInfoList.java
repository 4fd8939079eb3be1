/*
 * Response holder whose data field holds the user's orders as a list of UserOrderInfo. It is null
 * when the field is absent.
 */
package com.solrevo.hunpar.bean.client;

import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.UserOrderInfo;

import java.util.List;

/**
 * 说明：用户订单列表
 */
public class GOrderInfoList extends BaseModel {
	private List<UserOrderInfo> data;

	public List<UserOrderInfo> getData() {
		return data;
	}
}

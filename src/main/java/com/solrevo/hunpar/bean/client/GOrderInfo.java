/*
 * Wraps one user order alongside the inherited result code and message; the order is null until
 * setOrderInfo is called.
 */
package com.solrevo.hunpar.bean.client;

import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.UserOrderInfo;

public class GOrderInfo extends BaseModel{

	private UserOrderInfo orderInfo;

	public UserOrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(UserOrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}
	
	
}

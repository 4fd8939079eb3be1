/*
 * Groups a list of MyMerchant with a tradeType string and an int total; total is set on its own
 * and is not derived from the list's size.
 */
package com.solrevo.hunpar.bean;

import java.util.List;

/**
 * 说明：行业分类的实体类
 */

public class GMerchantType {
	private List<MyMerchant> data;
    private String tradeType;
    private int total;
	public List<MyMerchant> getData() {
		return data;
	}
	public void setData(List<MyMerchant> data) {
		this.data = data;
	}
	public String getTradeType() {
		return tradeType;
	}
	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
    
}

/*
 * Holds one user order. Every value is text, including amounts, state codes and times, so readers
 * parse or compare strings.
 */
package com.solrevo.hunpar.bean.model;

import java.io.Serializable;

/**
 * 说明：用户订单信息 (all values are text)
 */
public class UserOrderInfo implements Serializable {
	/**订单号*/
	private String orderNo;
	/**商家ID*/
	private String merchantId;
	/**商家名称*/
	private String merchantName;
	/**商家logo*/
	private String merchantLogo;
	/**商家类型*/
	private String tradeType;
	/**订单生成时间(毫秒)*/
	private String createTime;
	/**合同总金额*/
	private String orderAmount;
	/**定金*/
	private String prepayAmount;
	/**尾款*/
	private String finalAmount;
	/**订单状态: 0 已完成, 1 待付全款/定金, 2 待付尾款, 3 已关闭*/
	private String state;
	/**付款类型: 0 全款, 1 定金/尾款*/
	private String payType;
	/**是否可评价: 1 未评价, 0 已评价*/
	private String isConmentinfo;
	/**2 不可支付*/
	private String isStartPay;
	/**合同编号*/
	private String contractNumber;
	/**合同图片, 逗号分隔*/
	private String contractImage;
	/**支付定金时间*/
	private String depositPayTime;
	/**支付完成时间*/
	private String payCompleteTime;
	/**交易关闭时间*/
	private String closeTime;

	public String getOrderNo() {
		return orderNo;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getMerchantLogo() {
		return merchantLogo;
	}

	public String getTradeType() {
		return tradeType;
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * Amounts are decimal text, so add or compare them only after parsing. For example,
	 * orderAmount "5000" with prepayAmount "1000" leaves a finalAmount of "4000".
	 */
	public String getOrderAmount() {
		return orderAmount;
	}

	public String getPrepayAmount() {
		return prepayAmount;
	}

	public String getFinalAmount() {
		return finalAmount;
	}

	/**
	 * Compare the state as a string, for example "2".equals(getState()), since state is not an
	 * int.
	 */
	public String getState() {
		return state;
	}

	public String getPayType() {
		return payType;
	}

	public String getIsConmentinfo() {
		return isConmentinfo;
	}

	public String getIsStartPay() {
		return isStartPay;
	}

	public String getContractNumber() {
		return contractNumber;
	}

	/**
	 * After a split at commas the parts form the String[] that ContractImgAdapter shows. A null
	 * value here should become a null array, which gives an empty grid.
	 */
	public String getContractImage() {
		return contractImage;
	}

	public String getDepositPayTime() {
		return depositPayTime;
	}

	public String getPayCompleteTime() {
		return payCompleteTime;
	}

	public String getCloseTime() {
		return closeTime;
	}
}

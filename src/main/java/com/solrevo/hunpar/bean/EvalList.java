/*
 * Wraps a list of MerchantConmentInfo in one private field named data.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.MerchantConmentInfo;

import java.util.List;

/**
 * 说明：评论列表实体类
 */

public class EvalList {
	private List<MerchantConmentInfo> data;
}

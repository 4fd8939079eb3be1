package com.solrevo.hunpar.bean;

/**
 * 说明：评价 (ActivityMerchantEvaluates keeps a list of these; no member of it is read)
 */
public class Eval {
}

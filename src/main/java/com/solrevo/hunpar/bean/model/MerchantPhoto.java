package com.solrevo.hunpar.bean.model;

/**
 * 说明：相册列表的一项 (PhotoList's element; no member of it is read)
 */
public class MerchantPhoto {
}

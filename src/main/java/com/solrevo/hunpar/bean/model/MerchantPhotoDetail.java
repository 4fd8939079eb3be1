package com.solrevo.hunpar.bean.model;

/**
 * 说明：相册详情的一张照片 (PhotoDetatilList's element; no member of it is read)
 */
public class MerchantPhotoDetail {
}

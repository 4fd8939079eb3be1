/*
 * Wraps one list of MerchantPhotoDetail without extending BaseModel; MerchantPhotosPage embeds it
 * as its data field.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.MerchantPhotoDetail;

import java.util.List;

public class PhotoDetatilList {
   private List<MerchantPhotoDetail> photoDetailList;

	public List<MerchantPhotoDetail> getPhotoDetailList() {
		return photoDetailList;
	}

	public void setPhotoDetailList(List<MerchantPhotoDetail> photoDetailList) {
		this.photoDetailList = photoDetailList;
	}
}

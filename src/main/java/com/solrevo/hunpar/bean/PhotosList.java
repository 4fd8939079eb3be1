/*
 * Extends BaseModel with a list of MerchantPhotos; the accessors are named getPhotos and setPhotos
 * while the field is photoList.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.MerchantPhotos;

import java.util.List;

public class PhotosList extends BaseModel {
    private List<MerchantPhotos> photoList;

	public List<MerchantPhotos> getPhotos() {
		return photoList;
	}

	public void setPhotos(List<MerchantPhotos> photos) {
		this.photoList = photos;
	}
	
}

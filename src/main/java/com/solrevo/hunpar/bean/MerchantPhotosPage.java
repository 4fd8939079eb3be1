/*
 * Extends BaseModel with a photoName string and a PhotoDetatilList in data, which in turn holds
 * the list of MerchantPhotoDetail entries.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.BaseModel;

public class MerchantPhotosPage extends BaseModel {

	private PhotoDetatilList data;
    private String photoName;
	public PhotoDetatilList getData() {
		return data;
	}

	public void setData(PhotoDetatilList data) {
		this.data = data;
	}

	public String getPhotoName() {
		return photoName;
	}

	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}

}

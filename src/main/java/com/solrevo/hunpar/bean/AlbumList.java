/*
 * Holds one list of MerchantAlbum entries; the accessors are named getPhotos and setPhotos
 * although the field is photoList.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.MerchantAlbum;

import java.util.List;

public class AlbumList extends BaseModel {
    private List<MerchantAlbum> photoList;

	public List<MerchantAlbum> getPhotos() {
		return photoList;
	}

	public void setPhotos(List<MerchantAlbum> photos) {
		this.photoList = photos;
	}
	
}

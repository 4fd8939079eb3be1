/*
 * Holds the MerchantPhoto list carried as data by an AlbumPage.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.MerchantPhoto;

import java.util.List;

/**
 * 商家相册
 */
public class PhotoList {
    private List<MerchantPhoto> photoList;

    /**
     * Returns the stored list reference itself, so changes to it affect this object; null until
     * setPhotos runs.
     */
    public List<MerchantPhoto> getPhotos() {
        return photoList;
    }

    public void setPhotos(List<MerchantPhoto> photoList) {
        this.photoList = photoList;
    }
}

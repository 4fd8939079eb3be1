/*
 * Wraps a BaseModel response whose data field carries a PhotoList of merchant photos.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.BaseModel;

/**
 * 商家相册
 */
public class AlbumPage extends BaseModel {
    private PhotoList data;

    public PhotoList getData() {
        return data;
    }

    public void setData(PhotoList data) {
        this.data = data;
    }
}

/*
 * Wraps a BaseModel response whose data field holds a MerchantAlbum; getData returns null until
 * setData stores one.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.MerchantAlbum;

public class MerchantAlbumPage extends BaseModel {

    private MerchantAlbum data;

    public MerchantAlbum getData() {
        return data;
    }

    public void setData(MerchantAlbum data) {
        this.data = data;
    }
}

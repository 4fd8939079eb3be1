/*
 * Wraps a BaseModel response whose data field carries one MerchantActivity, null until setData
 * runs.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.BaseModel;

public class MerchantActivityPage extends BaseModel{

    private MerchantActivity data;

    public MerchantActivity getData() {
        return data;
    }

    public void setData(MerchantActivity data) {
        this.data = data;
    }
}

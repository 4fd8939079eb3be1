/*
 * Gathers the data for one merchant into a single BaseModel subclass: base info, product and album
 * lists, a comment count, one Coment, two String flags and a MerchantActivityInfo. Every member is
 * a plain field behind a getter and setter that store and return references, with no validation or
 * derived values.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.MerchantActivityInfo;
import com.solrevo.hunpar.bean.model.MerchantAlbum;
import com.solrevo.hunpar.bean.model.MerchantBaseInfo;
import com.solrevo.hunpar.bean.model.MerchantProductInfo;

import java.util.List;

/**
 * 说明：公用的商家实体类
 */

public class Merchant  extends BaseModel{
	/**商家基本信息*/
	private MerchantBaseInfo merchantInfo;
	/**产品列表*/
	private List<MerchantProductInfo> merchantProductInfoList;
	/**
	 * Album entries for the merchant, in the same MerchantAlbum type that AlbumList wraps.
	 */
	private List<MerchantAlbum> merchantPhotoList;
	/**商家评论数量*/
    private String conmentSize;
    /**最新评论*/
    private Coment conment;
    /**是否收藏*/
    private String isCollect;
    /**商家是否预约*/
    private String isAppointment;
    /**商家优惠活动*/
    private MerchantActivityInfo merchantActivityInfo;
    
    /**
     * isAppointment, like isCollect, is a String rather than a boolean, and no conversion happens
     * here.
     */
    public String getIsAppointment() {
		return isAppointment;
	}
	public void setIsAppointment(String isAppointment) {
		this.isAppointment = isAppointment;
	}
	public MerchantBaseInfo getMerchantInfo() {
		return merchantInfo;
	}
	public void setMerchantInfo(MerchantBaseInfo merchantInfo) {
		this.merchantInfo = merchantInfo;
	}

    /**
     * The count accessors are spelled getComentSize and setComentSize while the field is
     * conmentSize, and the count is held as a String.
     */
    public String getComentSize() {
		return conmentSize;
	}
	public void setComentSize(String comentSize) {
		this.conmentSize = comentSize;
	}
	public Coment getConment() {
		return conment;
	}
	public void setConment(Coment conment) {
		this.conment = conment;
	}
	public List<MerchantProductInfo> getMerchantProductInfoList() {
		return merchantProductInfoList;
	}
	public void setMerchantProductInfoList(
			List<MerchantProductInfo> merchantProductInfoList) {
		this.merchantProductInfoList = merchantProductInfoList;
	}
	public List<MerchantAlbum> getMerchantPhotoList() {
		return merchantPhotoList;
	}
	public void setMerchantPhotoList(List<MerchantAlbum> merchantPhotoList) {
		this.merchantPhotoList = merchantPhotoList;
	}
	public String getIsCollect() {
		return isCollect;
	}
	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
	public MerchantActivityInfo getMerchantActivityInfo() {
		return merchantActivityInfo;
	}
	public void setMerchantActivityInfo(MerchantActivityInfo merchantActivityInfo) {
		this.merchantActivityInfo = merchantActivityInfo;
	}

}

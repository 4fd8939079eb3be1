/*
 * Describes one merchant product as plain values: ids, names, descriptions, prices, cover,
 * publishing fields and timestamps as strings, plus a boolean collect flag. It does not extend
 * BaseModel, so it carries no result code; wrappers such as Product hold it. Every accessor stores
 * or returns its value unchanged.
 */
package com.solrevo.hunpar.bean.model;

public class MerchantProductInfo
{

	private String productId;
	private String productName;
	private String merchantId;
	private String merchantName;
	private String productDesc;
	private String serviceNotice;
	/**
	 * Both prices are strings, so nothing here parses, compares or rounds them; any arithmetic
	 * must convert them first, and a null or non-numeric value passes through untouched.
	 */
	private String hunpaiPrice;
	private String marketPrice;
	private String productCover;
	private String relatePhotoId;
	private String tradeType;
	private String demandId;
	private String isPublish;
	private String topTime;
	private String upDown;
	/**
	 * Times are strings as well, so this class enforces no date format or ordering.
	 */
	private String createTime;
	private String updateTime;
	/**
	 * Defaults to false. Because its getter is isCollect and its setter setCollect, JavaBeans
	 * naming exposes this as the property collect rather than isCollect.
	 */
	private boolean isCollect;

	
	public String getProductId()
	{
		return productId;
	}

	public void setProductId(String productId)
	{
		this.productId = productId;
	}

	public String getProductName()
	{
		return productName;
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	public String getMerchantId()
	{
		return merchantId;
	}

	public void setMerchantId(String merchantId)
	{
		this.merchantId = merchantId;
	}

	public String getProductDesc()
	{
		return productDesc;
	}

	public void setProductDesc(String productDesc)
	{
		this.productDesc = productDesc;
	}

	public String getServiceNotice()
	{
		return serviceNotice;
	}

	public void setServiceNotice(String serviceNotice)
	{
		this.serviceNotice = serviceNotice;
	}

	public String getHunpaiPrice()
	{
		return hunpaiPrice;
	}

	public void setHunpaiPrice(String hunpaiPrice)
	{
		this.hunpaiPrice = hunpaiPrice;
	}
	
	public String getMarketPrice()
	{
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice)
	{
		this.marketPrice = marketPrice;
	}

	public String getProductCover()
	{
		return productCover;
	}

	public void setProductCover(String productCover)
	{
		this.productCover = productCover;
	}

	public String getRelatePhotoId()
	{
		return relatePhotoId;
	}

	public void setRelatePhotoId(String relatePhotoId)
	{
		this.relatePhotoId = relatePhotoId;
	}

	public String getTradeType()
	{
		return tradeType;
	}

	public void setTradeType(String tradeType)
	{
		this.tradeType = tradeType;
	}

	public String getDemandId()
	{
		return demandId;
	}

	public void setDemandId(String demandId)
	{
		this.demandId = demandId;
	}

	public String getIsPublish()
	{
		return isPublish;
	}

	public void setIsPublish(String isPublish)
	{
		this.isPublish = isPublish;
	}

	public String getTopTime()
	{
		return topTime;
	}

	public void setTopTime(String topTime)
	{
		this.topTime = topTime;
	}

	public String getUpDown()
	{
		return upDown;
	}

	public void setUpDown(String upDown)
	{
		this.upDown = upDown;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public String getUpdateTime()
	{
		return updateTime;
	}

	public void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}

	public boolean isCollect()
	{
		return isCollect;
	}

	public void setCollect(boolean isCollect)
	{
		this.isCollect = isCollect;
	}

	/**
	 * Paired with the merchantName field declared beside merchantId; nothing here keeps the name
	 * in step with the id.
	 */
	public String getMerchantName()
	{
		return merchantName;
	}

	public void setMerchantName(String merchantName)
	{
		this.merchantName = merchantName;
	}

}

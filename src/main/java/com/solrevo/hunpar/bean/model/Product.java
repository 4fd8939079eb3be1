package com.solrevo.hunpar.bean.model;

import java.util.List;

/**
 * Groups one product's details, its service list and a photo string with the inherited result code
 * and message.
 */
public class Product extends BaseModel
{

	private MerchantProductInfo productInfo;
	private List<MerchantServiceInfo> serviceInfo;
	//项目的图片
	private String photo;
	
	
	public MerchantProductInfo getProductInfo()
	{
		return productInfo;
	}
	
	public void setProductInfo(MerchantProductInfo productInfo)
	{
		this.productInfo = productInfo;
	}
	
	/**
	 * The field is serviceInfo, but these accessors name the bean property serviceList.
	 */
	public List<MerchantServiceInfo> getServiceList()
	{
		return serviceInfo;
	}
	
	public void setServiceList(List<MerchantServiceInfo> serviceList)
	{
		this.serviceInfo = serviceList;
	}

	public String getPhoto()
	{
		return photo;
	}

	public void setPhoto(String photo)
	{
		this.photo = photo;
	}
	
}

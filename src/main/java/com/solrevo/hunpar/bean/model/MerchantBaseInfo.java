/*
 * Holds the merchant fields shared by list rows and page headers.
 */
package com.solrevo.hunpar.bean.model;

/**
 * 说明：商家基本信息 (list rows, favourites, review header, merchant page header)
 */
public class MerchantBaseInfo {
	/**
	 * The grade and the two prices are numeric text, so each must be parsed before any comparison
	 * or arithmetic. For example, the minPrice "800" and maxPrice "1500" are shown as the range
	 * 800–1500.
	 */
	private String merchantId;
	private String merchantFullName;
	private String merchantLogo;
	/**评分, a float as text, e.g. "4.3"*/
	private String merchantGrade;
	/**桌价区间, numbers as text*/
	private String minPrice;
	private String maxPrice;
	private String addressCounty;
	private String impressionImage;

	public String getMerchantId() {
		return merchantId;
	}

	public String getMerchantFullName() {
		return merchantFullName;
	}

	public String getMerchantLogo() {
		return merchantLogo;
	}

	public String getMerchantGrade() {
		return merchantGrade;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public String getMaxPrice() {
		return maxPrice;
	}

	public String getAddressCounty() {
		return addressCounty;
	}

	public String getImpressionImage() {
		return impressionImage;
	}
}

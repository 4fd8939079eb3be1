/*
 * Holds one demand category: a display name and a picture address, both as text.
 */
package com.solrevo.hunpar.bean.model;

/**
 * 需求种类
 */
public class DemandType {

	private String categoryName;
	private String categoryImage;

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategoryImage() {
		return categoryImage;
	}
}

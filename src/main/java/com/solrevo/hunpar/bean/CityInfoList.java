/*
 * Response holder that adds only a city list to BaseModel. getCityList returns null when the field
 * was never filled.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.BaseModel;

import java.util.List;

/**
 * city/getCityList 的结果
 */
public class CityInfoList extends BaseModel {

	private List<CityInfo> cityList;

	public List<CityInfo> getCityList() {
		return cityList;
	}
}

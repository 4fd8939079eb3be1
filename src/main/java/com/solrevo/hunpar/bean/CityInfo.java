/*
 * Holds a city's numeric id and display name. CityAdapter compares the id with the checked id to
 * colour the row.
 */
package com.solrevo.hunpar.bean;

import java.io.Serializable;

/**
 * 城市
 */
public class CityInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int cityId;
	private String cityName;

	public int getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}
}

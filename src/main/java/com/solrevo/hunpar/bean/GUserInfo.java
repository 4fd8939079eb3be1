/*
 * Response holder that adds one UserInfo and a list of CityInfo to BaseModel. It has getters only,
 * so its values are read and never changed after they are filled.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.UserInfo;

import java.util.List;

/**
 * 登录、微信登录和微信绑定返回的用户信息和城市列表
 */
public class GUserInfo extends BaseModel {

	private UserInfo userInfo;
	private List<CityInfo> cityList;

	/** 手机号登录读取的用户, 与 getUserInfo 是同一个 */
	public UserInfo getUser() {
		return userInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public List<CityInfo> getCityList() {
		return cityList;
	}
}

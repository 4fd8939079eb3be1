/*
 * Response holder that adds a single UserInfo to BaseModel and has no other data.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.UserInfo;

/**
 * 获取用户信息的返回
 */
public class UserData extends BaseModel {

	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}
}

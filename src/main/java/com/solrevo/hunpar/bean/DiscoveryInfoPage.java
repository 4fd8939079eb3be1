/*
 * Extends BaseModel with a single SysNew, stored and returned by reference through its getter and
 * setter.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.SysNew;

/**
 * 说明：发现页面消息详情bean
 */

public class DiscoveryInfoPage extends BaseModel {
	private SysNew sysNew;

	public SysNew getSysNew() {
		return sysNew;
	}

	public void setSysNew(SysNew sysNew) {
		this.sysNew = sysNew;
	}
}

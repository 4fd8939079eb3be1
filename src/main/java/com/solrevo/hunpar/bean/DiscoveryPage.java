/*
 * Extends BaseModel with one SysNew list; the setter keeps the caller's list itself, so later
 * changes to it show through the getter.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.SysNew;

import java.util.List;

/**
 * 说明：发现页面Bean
 */

public class DiscoveryPage extends BaseModel {
	private List<SysNew> sysNewList;

	public List<SysNew> getSysNewList() {
		return sysNewList;
	}

	public void setSysNewList(List<SysNew> sysNewList) {
		this.sysNewList = sysNewList;
	}

}

/*
 * Extends BaseModel with one VersionType held in version, stored and returned by reference through
 * its accessors.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.VersionType;

/**
 * 说明：后台获取的版本更新描述
 */

public class VersionCheck  extends BaseModel{
	private VersionType version;

	public VersionType getVersion() {
		return version;
	}

	public void setVersion(VersionType version) {
		this.version = version;
	}

}

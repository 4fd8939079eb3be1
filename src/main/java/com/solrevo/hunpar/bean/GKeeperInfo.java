/*
 * Extends BaseModel with a single KeeperInfo, which the getter returns and the setter replaces by
 * reference.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.KeeperInfo;

public class GKeeperInfo extends BaseModel {
    private KeeperInfo keeperInfo;

	public KeeperInfo getKeeperInfo() {
		return keeperInfo;
	}

	public void setKeeperInfo(KeeperInfo keeperInfo) {
		this.keeperInfo = keeperInfo;
	}
	
}

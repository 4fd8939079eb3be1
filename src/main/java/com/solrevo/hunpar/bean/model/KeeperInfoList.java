/*
 * Wraps a list of KeeperInfo with the inherited result fields; the list starts empty rather than
 * null until the setter replaces it.
 */
package com.solrevo.hunpar.bean.model;

import java.util.ArrayList;
import java.util.List;

public class KeeperInfoList extends BaseModel{

	private List<KeeperInfo> keeperList =  new  ArrayList<KeeperInfo>();

	public List<KeeperInfo> getKeeperList() {
		return keeperList;
	}

	public void setKeeperList(List<KeeperInfo> keeperList) {
		this.keeperList = keeperList;
	}
	
	
}

/*
 * Wraps a KeeperNew list with the inherited result fields; the list starts empty rather than null
 * until setKeeperNewList replaces it.
 */
package com.solrevo.hunpar.bean.model;

import java.util.ArrayList;
import java.util.List;

public class KeeperNewList extends BaseModel{

	private List<KeeperNew> keeperNewList =  new  ArrayList<KeeperNew>();

	public List<KeeperNew> getKeeperNewList() {
		return keeperNewList;
	}

	public void setKeeperNewList(List<KeeperNew> keeperNewList) {
		this.keeperNewList = keeperNewList;
	}
	
}

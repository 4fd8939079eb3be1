/*
 * Combines one KeeperNew, its list of comments and an int count with the inherited result code and
 * message.
 */
package com.solrevo.hunpar.bean.model;

import java.util.List;

public class KeeperNewDetail extends BaseModel{

	private KeeperNew keeperNew;
	private List<KeeperConmentInfo> newConmentInfo;
	/**
	 * Defaults to zero; the comment list, unlike it, stays null until it is set.
	 */
	private int sopport;
	public KeeperNew getKeeperNew() {
		return keeperNew;
	}
	public void setKeeperNew(KeeperNew keeperNew) {
		this.keeperNew = keeperNew;
	}
	public List<KeeperConmentInfo> getNewConmentInfo() {
		return newConmentInfo;
	}
	public void setNewConmentInfo(List<KeeperConmentInfo> newConmentInfo) {
		this.newConmentInfo = newConmentInfo;
	}
	public int getSopport() {
		return sopport;
	}
	public void setSopport(int sopport) {
		this.sopport = sopport;
	}

	
}

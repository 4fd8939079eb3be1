/*
 * Wraps a list of KeeperPhotosDetail, exposed under the property keeperStoryList, with the
 * inherited result fields; the list starts empty rather than null.
 */
package com.solrevo.hunpar.bean.model;

import java.util.ArrayList;
import java.util.List;

public class KeeperPhotosDetailList  extends BaseModel{

	private List<KeeperPhotosDetail> keeperStoryList =  new ArrayList<KeeperPhotosDetail>();

	public List<KeeperPhotosDetail> getKeeperStoryList() {
		return keeperStoryList;
	}

	public void setKeeperStoryList(List<KeeperPhotosDetail> keeperStoryList) {
		this.keeperStoryList = keeperStoryList;
	}
	
	
}

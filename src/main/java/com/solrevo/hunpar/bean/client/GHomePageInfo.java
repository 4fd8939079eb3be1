/*
 * Carries the data for one home page response: adverts, activities, two separate merchant lists
 * and a single ticket, plus the result code and message inherited from BaseModel. Each field is
 * set and read on its own; nothing is computed or copied here.
 */
package com.solrevo.hunpar.bean.client;

import com.solrevo.hunpar.bean.model.ActivityInfo;
import com.solrevo.hunpar.bean.model.AdvertInfo;
import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.MerchantBaseInfo;
import com.solrevo.hunpar.bean.model.Ticket;

import java.util.List;

public class GHomePageInfo extends BaseModel{

	private List<AdvertInfo> advertList;
	private List<ActivityInfo> activityList;
	/**
	 * Held apart from merchantList even though both hold MerchantBaseInfo; setting one list never
	 * changes the other.
	 */
	private List<MerchantBaseInfo>  merchantBaseInfoList;
	private List<MerchantBaseInfo>  merchantList;
	//活动红包
	private Ticket ticket;

	public List<AdvertInfo> getAdvertList() {
		return advertList;
	}

	public void setAdvertList(List<AdvertInfo> advertList) {
		this.advertList = advertList;
	}

	public List<ActivityInfo> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<ActivityInfo> activityList) {
		this.activityList = activityList;
	}

	public List<MerchantBaseInfo> getMerchantBaseInfoList() {
		return merchantBaseInfoList;
	}

	public void setMerchantBaseInfoList(
			List<MerchantBaseInfo> merchantBaseInfoList) {
		this.merchantBaseInfoList = merchantBaseInfoList;
	}

	public List<MerchantBaseInfo> getMerchantList() {
		return merchantList;
	}

	public void setMerchantList(List<MerchantBaseInfo> merchantList) {
		this.merchantList = merchantList;
	}

	/**
	 * Returns null until setTicket is called; Ticket has no result code or message of its own,
	 * unlike this wrapper.
	 */
	public Ticket getTicket() {
		return ticket;
	}

	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}

	
	
}

/*
 * Holds one ticket's fields, all as strings, with no result code because it does not extend
 * BaseModel; GHomePageInfo and GTicket nest it.
 */
package com.solrevo.hunpar.bean.model;

public class Ticket {
	/**
	 * ID
	 */
	private String ticketId;
	/**
	 * 红包名称
	 */
	private String ticketName;
	/**
	 * 跳转链接
	 */
	private String ticketUrl;
	/**
	 * 跳转信息
	 */
	private String ticketInfo;
	/**
	 * 过期时间
	 */
	private String overdueTime;
	/**
	 * 是否长期有效
	 */
	private String isPublic;
	/**
	 * 红包ico
	 */
	private String ticketIcno;
	
	/**
	 * 图片
	 */
	private String ticketImg;
	
	
	public String getTicketId() {
		return ticketId;
	}
	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}
	public String getTicketName() {
		return ticketName;
	}
	public void setTicketName(String ticketName) {
		this.ticketName = ticketName;
	}
	public String getTicketUrl() {
		return ticketUrl;
	}
	public void setTicketUrl(String ticketUrl) {
		this.ticketUrl = ticketUrl;
	}
	public String getTicketInfo() {
		return ticketInfo;
	}
	public void setTicketInfo(String ticketInfo) {
		this.ticketInfo = ticketInfo;
	}
	/**
	 * Returned as stored text; this class neither parses the expiry time nor checks it against the
	 * current time.
	 */
	public String getOverdueTime() {
		return overdueTime;
	}
	public void setOverdueTime(String overdueTime) {
		this.overdueTime = overdueTime;
	}
	/**
	 * The long-term flag is a string too, so callers compare its text rather than a boolean.
	 */
	public String getIsPublic() {
		return isPublic;
	}
	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}
	/**
	 * Returns the icon value exactly as set; it is null until assigned.
	 */
	public String getTicketIcno() {
		return ticketIcno;
	}
	public void setTicketIcno(String ticketIcno) {
		this.ticketIcno = ticketIcno;
	}
	public String getTicketImg() {
		return ticketImg;
	}
	public void setTicketImg(String ticketImg) {
		this.ticketImg = ticketImg;
	}
	
	
	
}

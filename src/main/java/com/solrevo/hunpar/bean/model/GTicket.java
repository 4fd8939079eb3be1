/*
 * Pairs one ticket with a string flag stored exactly as given, plus the inherited result code and
 * message.
 */
package com.solrevo.hunpar.bean.model;

public class GTicket extends BaseModel{

	private String isRecevice;
	private Ticket ticketInfo;
	public String getIsRecevice() {
		return isRecevice;
	}
	public void setIsRecevice(String isRecevice) {
		this.isRecevice = isRecevice;
	}
	public Ticket getTicketInfo() {
		return ticketInfo;
	}
	public void setTicketInfo(Ticket ticketInfo) {
		this.ticketInfo = ticketInfo;
	}
	
	
}

package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's answer (see README).
 */
public class UpdateResponse {
	public String updateLog;
	public boolean hasUpdate;
	public boolean delta;
	public boolean display_ads;
}

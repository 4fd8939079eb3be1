/*
 * Wraps a single advert with the inherited result code and message; it is null until set.
 */
package com.solrevo.hunpar.bean.model;

public class GAdvertInfo extends BaseModel{

	private AdvertInfo sysadvert;

	public AdvertInfo getSysadvert() {
		return sysadvert;
	}

	public void setSysadvert(AdvertInfo sysadvert) {
		this.sysadvert = sysadvert;
	}
	
	
}

/*
 * Serializable bean for one office or one county row; the constructor fills only mName and
 * mCounty, so every other getter returns null on objects it built.
 */
package com.solrevo.hunpar.registration;

import java.io.Serializable;

/**
 * One marriage registration office, or one county of the county list (only mCounty set). Field
 * names are the keys of marriage/cityMarriageInfo.
 */
public class ToolsMarriageRegistration implements Serializable {

	/**
	 * A fixed serialVersionUID keeps instances readable when passed through intents.
	 */
	private static final long serialVersionUID = 1L;
	private String mName;
	private String mAddress;
	private String mWorkTime;
	private String mPhone1;
	private String mPhone2;
	private String mPhone3;
	private String sServiceInfo;
	private String mCounty;

	public ToolsMarriageRegistration(String mName, String mCounty) {
		this.mName = mName;
		this.mCounty = mCounty;
	}

	public String getmName() {
		return mName;
	}

	public String getmAddress() {
		return mAddress;
	}

	public String getmWorkTime() {
		return mWorkTime;
	}

	public String getmPhone1() {
		return mPhone1;
	}

	public String getmPhone2() {
		return mPhone2;
	}

	public String getmPhone3() {
		return mPhone3;
	}

	public String getsServiceInfo() {
		return sServiceInfo;
	}

	public String getmCounty() {
		return mCounty;
	}
}

/*
 * Serializable model carrying two lists of ToolsMarriageRegistration entries, one for counties and
 * one for marriages, exposed through plain getters and setters. Both lists stay null until set,
 * and each setter keeps the given list reference as is rather than copying it.
 */
package com.solrevo.hunpar.registration.model;

import com.solrevo.hunpar.registration.BaseModel;
import com.solrevo.hunpar.registration.ToolsMarriageRegistration;

import java.io.Serializable;
import java.util.List;

public class RegistrationData extends BaseModel implements Serializable{
	private static final long serialVersionUID = -1579618248570090710L;
	private List<ToolsMarriageRegistration> countyList;
	private List<ToolsMarriageRegistration> marriageList;
	public List<ToolsMarriageRegistration> getCountyList() {
		return countyList;
	}
	public void setCountyList(List<ToolsMarriageRegistration> countyList) {
		this.countyList = countyList;
	}
	public List<ToolsMarriageRegistration> getMarriageList() {
		return marriageList;
	}
	public void setMarriageList(List<ToolsMarriageRegistration> marriageList) {
		this.marriageList = marriageList;
	}
}

/*
 * Wraps one list of DemandType entries in a BaseModel subclass, exposed through getDemand and
 * setDemand with no copying.
 */
package com.solrevo.hunpar.bean;

import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.DemandType;

import java.util.List;

public class Demand extends BaseModel {
	private List<DemandType> demand;

	public List<DemandType> getDemand() {
		return demand;
	}

	public void setDemand(List<DemandType> demand) {
		this.demand = demand;
	}

}

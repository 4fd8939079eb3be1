/*
 * Base for response beans: an int result code that defaults to zero and a message that starts
 * null; subclasses add their payload.
 */
package com.solrevo.hunpar.bean.model;

public class BaseModel {

	private int result;
	private String resultMeg; 
	
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getResultMeg() {
		return resultMeg;
	}
	public void setResultMeg(String resultMeg) {
		this.resultMeg = resultMeg;
	}
	
	
}

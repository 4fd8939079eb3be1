/*
 * Holds the reply to a set-date request as a result string and a message string. Both are passed
 * to the constructor, changed through plain setters, and printed by toString.
 */
package com.solrevo.hunpar.weedingtask.bean;

/**
 * 设置婚期
 *
 */
public class SetWeedingTimeBean {
	private String result;// 结果
	private String resultMeg;// 返回的message消息

	public SetWeedingTimeBean(String result, String resultMeg) {
		super();
		this.result = result;
		this.resultMeg = resultMeg;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResultMeg() {
		return resultMeg;
	}

	public void setResultMeg(String resultMeg) {
		this.resultMeg = resultMeg;
	}

	@Override
	public String toString() {
		return "SetWeedingTime [result=" + result + ", resultMeg=" + resultMeg
				+ "]";
	}

}

/*
 * Holds one String, resultMeg, behind a plain getter and setter.
 */
package com.solrevo.hunpar.bean;

/**
 * 说明：描述请求结果
 */

public class ResultMeg {
   private String resultMeg;

public String getResultMeg() {
	return resultMeg;
}

public void setResultMeg(String resultMeg) {
	this.resultMeg = resultMeg;
}

}

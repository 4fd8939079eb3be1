/*
 * Parsed reply that carries only a result code, read through getResult.
 */
package com.solrevo.hunpar.weedingtask.bean;

/**
 * 任务完成、保存接口的返回: result "0" 为成功
 */
public class FinishBean {
	private String result;

	public String getResult() {
		return result;
	}
}

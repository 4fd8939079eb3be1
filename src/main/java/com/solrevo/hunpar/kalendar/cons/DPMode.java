package com.solrevo.hunpar.kalendar.cons;

/**
 * Calendar selection mode: one date or several dates.
 */
public enum DPMode {
	/** 单选 */
	SINGLE, /** 多选 */
	MULTIPLE
}

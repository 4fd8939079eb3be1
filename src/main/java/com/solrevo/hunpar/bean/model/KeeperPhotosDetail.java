/*
 * Holds one step of a planner's story: its text, its picture and its place in the story. The fixed
 * serialVersionUID keeps stored copies readable after the class changes.
 */
package com.solrevo.hunpar.bean.model;

import java.io.Serializable;

/**
 * 说明：规划师的一个故事：文字、图片和它在故事里的序号
 */
public class KeeperPhotosDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private int orderId;
	private String content1;
	private String image1;

	public int getOrderId() {
		return orderId;
	}

	/**
	 * orderId is the only writable field, so the story order can be renumbered without touching
	 * content or picture.
	 */
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getContent1() {
		return content1;
	}

	public String getImage1() {
		return image1;
	}
}

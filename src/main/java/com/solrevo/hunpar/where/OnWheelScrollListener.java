/*
 * Scroll start and stop callbacks, each overloaded for WheelView and WheelView2, so implementers
 * must define all four methods.
 */
package com.solrevo.hunpar.where;

/**
 * 滑动开始和停止的监听器
 */
public interface OnWheelScrollListener {
	/**
	 * 开始滑动时调用
	 *
	 * 传入对象
	 */
	void onScrollingStarted(WheelView wheel);
	void onScrollingStarted(WheelView2 wheel);
	
	/**
	 * 停止滚动时调用
	 * 传入的对象
	 */
	void onScrollingFinished(WheelView wheel);
	void onScrollingFinished(WheelView2 wheel);
	
}

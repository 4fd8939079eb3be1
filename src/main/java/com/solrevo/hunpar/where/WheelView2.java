/*
 * WheelView subclass whose scroll notifications pass this instance to each registered listener, in
 * the order the listeners were added.
 */
package com.solrevo.hunpar.where;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 任务页的滚轮: 同 WheelView, 只是通知监听器的 WheelView2 方法.
 */
public class WheelView2 extends WheelView {

	public WheelView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void notifyScrollingStarted() {
		// Started listeners are told about this wheel when a drag passes the touch slop.
		for (OnWheelScrollListener l : scrollingListeners) {
			l.onScrollingStarted(this);
		}
	}

	@Override
	protected void notifyScrollingFinished() {
		// Finished listeners are told after the settle animation ends, when getCurrentItem is
		// final.
		for (OnWheelScrollListener l : scrollingListeners) {
			l.onScrollingFinished(this);
		}
	}
}

/*
 * A value-change callback with one overload for WheelView and one for WheelView2, so any
 * implementer must provide both.
 */
package com.solrevo.hunpar.where;

/**
 * 滑杆改变监听器
 */
public interface OnWheelChangedListener {
	/**
	 * 滑杆改变时候调用的方法
	 * 滑杆
	 * 传入旧的值
	 * 传入新的值 
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
	void onChanged(WheelView2 wheel, int oldValue, int newValue);
	
}

/*
 * Plain ScrollView used by the almanac page; the two-argument constructor lets XML inflate it, and
 * it adds no behavior.
 */
package com.solrevo.hunpar.kalendar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 黄历页的滚动容器
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

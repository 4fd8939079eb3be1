/*
 * Same measuring rule as FixExpandableListView, for a plain ListView. Every row is measured and
 * the list is as tall as all of them together.
 */
package com.solrevo.hunpar.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里时展开全部条目的 ListView
 */
public class FixListView extends ListView {

	public FixListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

/*
 * Fills RefreshLayout with a DefaultHeadView header and a RecyclerView that uses a default
 * (vertical) LinearLayoutManager. The getters expose both views so callers can set the adapter and
 * header text.
 */
package com.solrevo.hunpar.custom.pullrecycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带下拉头部 (DefaultHeadView) 的竖直 RecyclerView
 */
public class PullRefreshRecyclerView extends RefreshLayout {

	public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		RecyclerView recyclerView = new RecyclerView(context);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		setViews(new DefaultHeadView(context), recyclerView);
	}

	/**
	 * This returns the RecyclerView typed as View, so callers cast it before setting an adapter.
	 */
	public View getRefreshView() {
		return refreshView;
	}

	public View getHeaderView() {
		return headerView;
	}
}

/*
 * Pull header text that is rebuilt from two fields whenever either of them changes. full takes
 * precedence, and position is appended only while full is false.
 */
package com.solrevo.hunpar.custom.pullrecycler;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 下拉头部: 显示 "已显示/总数", 全部显示后显示没有更多
 */
public class DefaultHeadView extends TextView {

	private boolean full;
	/**
	 * Starts empty, so until the first setPositionText call the header shows only the prompt
	 * followed by a trailing space.
	 */
	private String position = "";

	public DefaultHeadView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(Color.DKGRAY);
		// The header is fixed at 60dp tall. RefreshLayout uses this measured height as the pull
		// needed to trigger a refresh.
		setHeight((int) (60 * context.getResources().getDisplayMetrics().density));
		show();
	}

	public void setFull(boolean full) {
		this.full = full;
		show();
	}

	public boolean getFull() {
		return full;
	}

	public void setPositionText(String position) {
		this.position = position;
		show();
	}

	private void show() {
		setText(full ? "推荐已全部揭晓" : "下拉揭晓下一个推荐 " + position);
	}
}

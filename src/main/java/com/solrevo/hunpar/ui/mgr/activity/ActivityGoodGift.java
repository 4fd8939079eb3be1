/*
 * Gift page opened from the planner page; it sets up the custom title bar and shows only the base
 * page's "coming soon" hint. Back closes it. Resume and pause report the page to the analytics SDK
 * under one shared name so visits pair up.
 */
package com.solrevo.hunpar.ui.mgr.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.ui.base.BaseActivity;

/**
 * 好礼相送 (选规划师页的礼物按钮): 还没有内容来源, 只显示提示
 */
public class ActivityGoodGift extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_good_gift);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		((TextView) findViewById(R.id.tv_title)).setText("好礼相送");
		findViewById(R.id.back).setOnClickListener(this);
		setHint(NO_ORDER);
		hintText.setText("好礼正在准备中,敬请期待!");
		hint.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("好礼相送");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("好礼相送");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}

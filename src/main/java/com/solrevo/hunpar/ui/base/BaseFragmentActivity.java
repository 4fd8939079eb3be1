/*
 * FragmentActivity version of the same base: setHint fills an empty-state image and text for a
 * status code. onResume toasts the pending order message once and removes all the app's
 * notifications. There is no go button here, and code 0x04 shows a no-story message.
 */
package com.solrevo.hunpar.ui.base;

import android.app.NotificationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevo.hunpar.R;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.PushUtil;

import org.apache.commons.lang3.StringUtils;

public class BaseFragmentActivity extends FragmentActivity {
	public View hint;
	public ImageView hintImg;
	public TextView hintText;

	/**
	 * Same numeric values as the codes in BaseActivity, but here 0x04 means a planner with no
	 * story.
	 */
	public final int NO_WIFI = 0x01;
	public final int NO_ORDER = 0x02;
	public final int NO_FAVORITES = 0x03;
	public final int NO_KEEPER_STORY = 0x04;

	/**
	 * 设置信息提示
	 */
	public void setHint(int status) {
		// Expects hint, hint_img and hint_text in the current content view; an unknown status
		// leaves them unchanged.
		hint = findViewById(R.id.hint);
		hintImg = (ImageView) findViewById(R.id.hint_img);
		hintText = (TextView) findViewById(R.id.hint_text);
		switch (status) {
		case NO_WIFI:
			hintImg.setImageResource(R.drawable.network);
			hintText.setText("网络异常,点击重新加载!");
			break;

		case NO_ORDER:
			hintImg.setImageResource(R.drawable.hint_order);
			hintText.setText("您还没有相关订单");
			break;

		case NO_FAVORITES:
			hintImg.setImageResource(R.drawable.hint_order);
			hintText.setText("尚未收藏任何商家");
			break;
		case NO_KEEPER_STORY:
			hintImg.setImageResource(R.drawable.hint_order);
			hintText.setText("该规划师比较懒,还没有留下故事");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shared static message, emptied after the toast so it shows only once.
		if (StringUtils.isNotBlank(PushUtil.OrderNotifyInfo)) {
			MyToastUtils.showLong(BaseFragmentActivity.this, PushUtil.OrderNotifyInfo);
			PushUtil.OrderNotifyInfo = "";
		}
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

}

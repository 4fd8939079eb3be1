/*
 * Base activity that builds an empty-state hint from a status code. On every resume, in any
 * subclass, it shows and clears the pending order message, then removes the app's notifications.
 * Subclasses call setHint after setContentView, with a layout that holds the hint views.
 */
package com.solrevo.hunpar.ui.base;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevo.hunpar.R;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.PushUtil;

import org.apache.commons.lang3.StringUtils;

public class BaseActivity extends Activity {

	public View hint;
	public ImageView hintImg;
	public TextView hintText;
	public TextView hintGoBtn;

	/**
	 * Status codes accepted by setHint; any other value leaves the image and text as they were.
	 */
	public final int NO_WIFI = 0x01;
	public final int NO_ORDER = 0x02;
	public final int NO_FAVORITES = 0x03;
	public final int NO_MGR = 0x04;// 经理人没有发动态
	public final int NO_ACCOUNT = 0x05;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * 设置信息提示
	 */
	public void setHint(int status) {
		// The views are looked up on each call, so the current content view must contain hint,
		// hint_img, hint_text and hint_go_btn. A missing one of the last three makes the calls
		// below throw a null pointer exception.
		hint = findViewById(R.id.hint);
		hintImg = (ImageView) findViewById(R.id.hint_img);
		hintText = (TextView) findViewById(R.id.hint_text);
		hintGoBtn = (TextView) findViewById(R.id.hint_go_btn);
		// Hidden first, so only NO_FAVORITES and NO_ACCOUNT end with a visible go button; an
		// unknown status still hides it.
		hintGoBtn.setVisibility(View.GONE);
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
			hintImg.setImageResource(R.drawable.hint_favorites);
			hintText.setText("你还没有任何收藏哦,\n去酒店列表页看看吧!");
			hintGoBtn.setVisibility(View.VISIBLE);
			hintGoBtn.setText("去看看吧");
			break;
		case NO_MGR:
			hintImg.setImageResource(R.drawable.hint_order);
			hintText.setText("该规划师比较懒,还没有发布动态");
			break;
		case NO_ACCOUNT:
			hintImg.setImageResource(R.drawable.hint_account);
			hintText.setText("优惠劵正在向你招手哟,\n还不赶快去咖啡厅领券!");
			hintGoBtn.setVisibility(View.VISIBLE);
			hintGoBtn.setText("去领券吧");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// PushUtil.OrderNotifyInfo is static and shared. Emptying it after the toast makes the
		// message appear once, in whichever subclass resumes first.
		if (StringUtils.isNotBlank(PushUtil.OrderNotifyInfo)) {
			MyToastUtils.showLong(BaseActivity.this, PushUtil.OrderNotifyInfo);
			PushUtil.OrderNotifyInfo = "";
		}
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Clears all notifications this app posted, each time any subclass comes to the
		// foreground.
		mNotificationManager.cancelAll();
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

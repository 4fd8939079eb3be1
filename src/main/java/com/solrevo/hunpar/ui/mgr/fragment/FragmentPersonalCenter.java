/*
 * Personal-centre page for a signed-in user. It inflates the logged-in layout, binds its six rows
 * to this fragment as click listener, and onClick starts a different activity for each row. The
 * customer-service row opens a call dialog instead. Page-statistics start and end calls are paired
 * in onResume and onPause.
 */
package com.solrevo.hunpar.ui.mgr.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.custom.views.MyCustomDialog;
import com.solrevo.hunpar.ui.ActivityCoupon;
import com.solrevo.hunpar.ui.ActivityFavorites;
import com.solrevo.hunpar.ui.ActivityGuide;
import com.solrevo.hunpar.ui.ActivityOrderCenter;
import com.solrevo.hunpar.ui.ActivitySetting;
import com.solrevo.hunpar.ui.base.BaseFragment;

/**
 * 个人中心
 * 
 */
@SuppressLint("NewApi")
public class FragmentPersonalCenter extends BaseFragment implements
		View.OnClickListener {
	/** 未登录状态下的页面控件 **/
	private Intent intent, toWel;

	private RelativeLayout no_setting;

	private RelativeLayout no_welcome;

	private RelativeLayout no_custom_service;

	/**
	 * Kept as a field so the dialog's own listener callbacks can dismiss it after dialling or
	 * cancelling.
	 */
	private MyCustomDialog dialog;

	/** 已经登录状态下的页面控件 **/
	private RelativeLayout yesFavoritesBtn;

	private RelativeLayout yes_demand;

	public static String ENTRANCE;

	private RelativeLayout yes_custom_service;

	private RelativeLayout yes_setting;

	private RelativeLayout yes_welcome;

	private RelativeLayout yes_order_center;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View personalCenterView;
		personalCenterView = inflater.inflate(
				R.layout.fragment_personal_center_login, container, false);
		// Each row is looked up in the inflated view and then wired to onClick below; a missing id
		// in the layout would fail at the setOnClickListener calls.
		yes_demand = (RelativeLayout) personalCenterView
				.findViewById(R.id.yes_demand);
		yesFavoritesBtn = (RelativeLayout) personalCenterView
				.findViewById(R.id.yes_favorites_btn);
		yes_setting = (RelativeLayout) personalCenterView
				.findViewById(R.id.yes_setting);
		yes_welcome = (RelativeLayout) personalCenterView
				.findViewById(R.id.yes_welcome);
		yes_custom_service = (RelativeLayout) personalCenterView
				.findViewById(R.id.yes_custom_service);
		yes_order_center = (RelativeLayout) personalCenterView
				.findViewById(R.id.yes_order_center);

		yes_welcome.setOnClickListener(this);
		yes_demand.setOnClickListener(this);
		yesFavoritesBtn.setOnClickListener(this);
		yes_setting.setOnClickListener(this);
		yes_custom_service.setOnClickListener(this);
		yes_order_center.setOnClickListener(this);
		initView(personalCenterView);
		return personalCenterView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so time on this page is counted only while it is in
		// the foreground.
		MobclickAgent.onPageStart("个人中心");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心");
	}

	private void initView(View v) {
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id. Ids with no case fall through the switch and do
		// nothing.
		switch (v.getId()) {
		// 我的收藏
		case R.id.yes_favorites_btn:
			startActivity(new Intent(getActivity(), ActivityFavorites.class));
			break;
		// 我的订单
		case R.id.yes_order_center:
			startActivity(new Intent(getActivity(), ActivityOrderCenter.class));
			break;
		// 我的需求单
		case R.id.yes_demand:
			startActivity(new Intent(getActivity(), ActivityCoupon.class));
			break;
		// 联系客服
		case R.id.yes_custom_service:
			connectService();
			break;
		// 欢迎页
		case R.id.yes_welcome:
			toWel = new Intent(getActivity(), ActivityGuide.class);
			// comeFrom is false for both welcome rows, so ActivityGuide is opened the same way
			// whether the user is signed in or not.
			toWel.putExtra("comeFrom", false);
			startActivity(toWel);
			break;
		// 设置
		case R.id.yes_setting:
			startActivity(new Intent(getActivity(), ActivitySetting.class));
			break;
		// 未登录 欢迎页
		case R.id.no_welcome:
			toWel = new Intent(getActivity(), ActivityGuide.class);
			toWel.putExtra("comeFrom", false);
			startActivity(toWel);
			break;
		// 未登录 设置
		case R.id.no_setting:
			startActivity(new Intent(getActivity(), ActivitySetting.class));
			break;
		}
	}

	/**
	 * 联系客服
	 */
	private void connectService() {
		// Positive button dials at once with ACTION_CALL and then closes the dialog; the negative
		// button only closes it. The text-edit callback is left empty.
		dialog = new MyCustomDialog(getActivity(),
				R.style.Dialog_unblack, "400-000-0000\n\n服务时间（10:00~21:00)", "呼叫", "取消",
				new MyCustomDialog.OnCustomDialogListener() {

					@Override
					public void doPositive() {
						Uri uri = Uri.parse("tel:4000000000");
						Intent it = new Intent(Intent.ACTION_CALL,
								uri);
						startActivity(it);
						dialog.dismiss();
					}

					@Override
					public void doNegative() {
						dialog.dismiss();
					}

					@Override
					public void doHasEdit(String text) {

					}
				});
		dialog.show();
	}

}

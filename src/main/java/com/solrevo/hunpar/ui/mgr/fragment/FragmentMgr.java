/*
 * Shows one planner's profile card from a KeeperInfo: photo, ability image, names, description and
 * a gender icon, in a layout picked by screen shape. The keeper is stored in the arguments, so an
 * instance rebuilt through the no-argument constructor reads it back in onCreateView. Tapping the
 * photo opens the gallery activity with the keeper, or shows a toast when there is none.
 */
package com.solrevo.hunpar.ui.mgr.fragment;

import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.model.KeeperInfo;
import com.solrevo.hunpar.ui.base.BaseFragment;
import com.solrevo.hunpar.ui.mgr.activity.ActivityMgrGallery;
import com.solrevo.hunpar.utils.MyScreenUtils;
import com.solrevo.hunpar.utils.MyToastUtils;

import org.apache.commons.lang3.StringUtils;

public class FragmentMgr extends BaseFragment implements View.OnClickListener {
	boolean flag_default = true;
	private TextView tvName;
	private TextView tvMotto;
	private TextView tvEName;
	private SimpleDraweeView ivMgrWeiDu;
	private SimpleDraweeView ivMgrPic;
	private ImageView mgrGender;
	public KeeperInfo keeper;

	/** For the system, which recreates the page with the planner kept in its arguments. */
	public FragmentMgr() {
	}

	/**
	 * Keeps the keeper both in the field and in the arguments; onCreateView reads the arguments
	 * entry.
	 */
	public FragmentMgr(KeeperInfo keeper) {
		this.keeper = keeper;
		Bundle args = new Bundle();
		args.putSerializable("keeper", keeper);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View v;
		if (getArguments() != null) {
			keeper = (KeeperInfo) getArguments().getSerializable("keeper");
		}
		// The float cast avoids integer division. A 1080x1920 screen gives 0.5625 and the layout
		// fragment_mgr, while 1200x1920 gives 0.625 and fragment_mgr_2.
		float screenRatio = (float) MyScreenUtils.getScreenWidth(getActivity())
				/ MyScreenUtils.getScreenHeight(getActivity());
		if (screenRatio >= 0.6) {
			v = inflater.inflate(R.layout.fragment_mgr_2, container, false);
		} else {
			v = inflater.inflate(R.layout.fragment_mgr, container, false);
		}
		initWidgets(v);
		setLisener();
		// Without a keeper, every widget keeps what the layout gave it.
		if (keeper != null) {

			// Blank image URLs are skipped, so those views get no URI.
			if (StringUtils.isNotBlank(keeper.getKeeperHeadImage())) {
				Uri path = Uri.parse(keeper.getKeeperHeadImage());
				ivMgrPic.setImageURI(path);
				PointF focusPoint = new PointF();
				// A focus point of (0.5, 0) is horizontally centred on the top edge, so cropping
				// the photo cuts from the bottom and keeps the top.
				focusPoint.set(0.5f, 0f);
				ivMgrPic.getHierarchy().setActualImageFocusPoint(focusPoint);
			}
			if (StringUtils.isNotBlank(keeper.getKeeperAbilityImg())) {
				Uri path = Uri.parse(keeper.getKeeperAbilityImg());
				ivMgrWeiDu.setImageURI(path);

			}
			tvName.setText(keeper.getKeeperName());
			tvEName.setText(keeper.getKeeperEName());
			tvMotto.setText(keeper.getKeeperDesc());
			// Gender 0 shows the female icon; every other value shows the male one.
			if (keeper.getKeeperGender() == 0) {
				mgrGender.setImageResource(R.drawable.keeper_female);
			} else {
				mgrGender.setImageResource(R.drawable.keeper_male);
			}
		}
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("选规划师");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("选规划师");
	}

	private void setLisener() {
		ivMgrWeiDu.setOnClickListener(this);
		ivMgrPic.setOnClickListener(this);
	}

	private void initWidgets(View v) {
		ivMgrPic = (SimpleDraweeView) v.findViewById(R.id.iv_frMgrPic);
		tvMotto = (TextView) v.findViewById(R.id.tv_mgr_words);
		tvName = (TextView) v.findViewById(R.id.tv_mgr);
		tvEName = (TextView) v.findViewById(R.id.tv_mgrName);
		ivMgrWeiDu = (SimpleDraweeView) v.findViewById(R.id.iv_fCommentWeiDu);
		// The aspect ratio is width over height, so a view 678 px wide is drawn 100 px tall.
		ivMgrWeiDu.setAspectRatio(6.78f);
		mgrGender = (ImageView) v.findViewById(R.id.mgr_gender);
	}

	/**
	 * Returns -1 when no keeper is set.
	 */
	public int getKeeperId() {
		return keeper == null ? -1 : keeper.getKeeperId();
	}

	/**
	 * Only the photo has a case here; taps on the ability image fall to the default branch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_frMgrPic:
				Intent openMgrGallery = new Intent(getActivity(),
						ActivityMgrGallery.class);
				if (keeper != null) {
					openMgrGallery.putExtra("info", keeper);
					getActivity().startActivity(openMgrGallery);
				} else {
					MyToastUtils.show(getActivity(),
							"该规划师还没有上传相册",
							Toast.LENGTH_LONG);
				}
				break;

			default:
				break;
		}

	}
}

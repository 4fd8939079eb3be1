/*
 * Shows the user's assigned keeper: it picks one of two layouts by screen shape, binds the views,
 * shows a first-visit guide image, and posts the stored keeperId to fetch the keeper's profile.
 * When that fetch returns result 0, the profile is kept in keeper and written into the views by
 * setdata. onClick then uses that shared keeper to pass as "info" to the dynamic and gallery
 * screens, to add keeperId to the poke request, and to get the number for the call dialog. Both
 * network requests share one loading dialog. Calling, and the poke reply, depend on the device's
 * local hour being from 10 up to, but not including, 18.
 */
package com.solrevo.hunpar.ui.mgr.fragment;

import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.GKeeperInfo;
import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.KeeperInfo;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.custom.views.MyCustomDialog;
import com.solrevo.hunpar.ui.base.BaseFragment;
import com.solrevo.hunpar.ui.mgr.activity.ActivityDynamic;
import com.solrevo.hunpar.ui.mgr.activity.ActivityMain;
import com.solrevo.hunpar.ui.mgr.activity.ActivityMgrGallery;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyScreenUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 跟管家通信页面
 * 
 */
public class FragmentMyMgr extends BaseFragment implements View.OnClickListener {
	/**
	 * Null until GET_KEEPER_INFO answers with result 0. The call button checks for null, and
	 * getPoke leaves keeperId out of its request while it is null.
	 */
	private KeeperInfo keeper;
	private ActivityMain mainActivity;
	private View pokeBtn, dynBtn, backBtn, callBtn;
	private ImageView genderImg;
	private SimpleDraweeView keeperImg;
	private MyCustomDialog pokeDialog, callDialog;
	private TextView name, eName, des;
	private LoadingDialog loading;
	private SimpleDraweeView guideImg;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View myMgrView;

		// 根据屏幕的分辨率显示不同的页面
		float f = (float) MyScreenUtils.getScreenWidth(getActivity())
				/ (float) MyScreenUtils.getScreenHeight(getActivity());
		// Width divided by height decides the layout. For example, 1080x1920 gives 0.5625, below
		// 0.6, so the default layout is used; 1200x1920 gives 0.625, so the _2 layout is used.
		if(f>=0.6){
			myMgrView = inflater.inflate(
					R.layout.fragment_communicate_with_mymgr_2, container, false);
		}else{
			myMgrView = inflater.inflate(
					R.layout.fragment_communicate_with_mymgr, container, false);
		}

		initView(myMgrView);
		return myMgrView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的规划师");// 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的规划师");
	}

	private void initView(View view) {
		// Made non-cancelable so the user cannot dismiss it by hand. Only onFinish or onCancel of
		// either request closes it.
		loading = new LoadingDialog(getActivity());
		loading.setCancelable(false);
		
		
		// 显示首次引导页面
		guideImg=(SimpleDraweeView) view.findViewById(R.id.guide_my_mgr);
		// The default true applies when the key has never been written, so the guide shows until
		// the user taps it. The guide_my_mgr case in onClick then stores false.
		boolean firstMy=(Boolean) MySPUtils.get(getActivity(),
				"guide_first_my_mgr", true);
		if (firstMy) {
			guideImg.setVisibility(View.VISIBLE);
			// Builds a res-scheme URI whose path is the drawable's resource id, so the drawee
			// loads a bundled drawable rather than a remote image.
			Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.guide_my_mgr)).build(); 
			guideImg.setImageURI(uri); 
			guideImg.setOnClickListener(this);
		}
		
		
		
		genderImg = (ImageView) view.findViewById(R.id.my_mgr_gender);
		dynBtn = view.findViewById(R.id.my_mgr_dyn_btn);
		pokeBtn = view.findViewById(R.id.my_mgr_poke_btn);
		callBtn = view.findViewById(R.id.my_mgr_call_btn);
		backBtn = view.findViewById(R.id.my_mgr_back_btn);
		keeperImg = (SimpleDraweeView) view.findViewById(R.id.mgr_back_img);

		PointF focusPoint = new PointF();
		// Sets the focus point to the horizontal centre at the top edge, so that under focus-crop
		// scaling the top of the keeper's picture stays visible.
		focusPoint.set(0.5f, 0f);
		keeperImg.getHierarchy().setActualImageFocusPoint(focusPoint);

		backBtn.setOnClickListener(this);
		dynBtn.setOnClickListener(this);
		pokeBtn.setOnClickListener(this);
		callBtn.setOnClickListener(this);
		keeperImg.setOnClickListener(this);

		name = (TextView) view.findViewById(R.id.tv_my_mgr_name);
		eName = (TextView) view.findViewById(R.id.tv_my_mgr_ename);
		des = (TextView) view.findViewById(R.id.tv_my_mgr_des);
		// Assumes the host activity is ActivityMain. The back button needs this to show its home
		// button again.
		mainActivity = (ActivityMain) getActivity();

		// Started only after every view is bound, because the success path calls setdata, which
		// writes into name, eName, des, keeperImg and genderImg.
		getKeeperInfo(); // 获取管家信息
	}


	/**
	 * 获取管家信息
	 */
	private void getKeeperInfo() {
		RequestParams params = new RequestParams();
		// Falls back to an empty string when no keeperId is stored, and that empty value is still
		// posted.
		String keeperId = (String) MySPUtils.get(getActivity(), "keeperId", "");
		params.put("keeperId", keeperId);

		AsyncHttpClientUtil.getInstance().post(
				HttpConstants.GET_KEEPER_INFO, params,
				new TextHttpResponseHandler() {

					@Override
					public void onCancel() {
						// The dialog is dismissed both on cancel and on finish, so it closes
						// however the request ends.
						loading.dismiss();
						super.onCancel();
					}

					@Override
					public void onFinish() {
						loading.dismiss();
						super.onFinish();
					}

					@Override
					public void onStart() {
						loading.show();
						super.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// a fragment left before the answer has no activity to show it in
						if (getActivity() == null) {
							return;
						}
						MyToastUtils.showNetWorkAnomaly(getActivity());
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						LogUtil.d("qqq", "GET_KEEPER_INFO:" + responseString);
						if (getActivity() == null) {
							return;
						}

						Gson gson = new Gson();
						GKeeperInfo gKeeperInfo = gson.fromJson(
								responseString, GKeeperInfo.class);
						// Gson returns null for an empty body, so an empty reply leaves the page
						// unchanged and shows no message.
						if (gKeeperInfo == null) {
							return;
						}

						// Only result 0 stores the keeper; any other code shows the server's
						// getResultMeg text as a short toast.
						switch (gKeeperInfo.getResult()) {
						case 0:// 获取成功
							keeper = gKeeperInfo.getKeeperInfo();
							setdata();
							break;
						default:
							MyToastUtils.showShort(getActivity(),
									gKeeperInfo.getResultMeg());
							break;
						}
					}
				});
	}

	/**
	 * 设置管家页面中的信息
	 */
	private void setdata() {
		name.setText(keeper.getKeeperName());
		eName.setText(keeper.getKeeperEName());
		des.setText(keeper.getKeeperDesc());
		// A blank head-image value skips setImageURI, so the drawee keeps whatever it showed
		// before.
		if (StringUtils.isNotBlank(keeper.getKeeperHeadImage())) {
			Uri uri = Uri.parse(keeper.getKeeperHeadImage());
			keeperImg.setImageURI(uri);
		}
		// Gender 0 selects the female icon; every other value, including unexpected ones, selects
		// the male icon.
		if (keeper.getKeeperGender() == 0) {
			genderImg.setImageResource(R.drawable.keeper_female);
		} else {
			genderImg.setImageResource(R.drawable.keeper_male);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_mgr_back_btn:// 返回首页
			// Swaps the activity's container back to a fresh FragmentMain with tag
			// "frMgrRecommended", then shows the activity's home button again.
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.fl_aMain_container, new FragmentMain(),
							"frMgrRecommended").commit();
			mainActivity.ibtn_aMain_home.setVisibility(View.VISIBLE);
			break;
		case R.id.my_mgr_dyn_btn:// 规划大事件
			Intent intent = new Intent();
			intent.putExtra("info", keeper);
			intent.setClass(getActivity(), ActivityDynamic.class);
			startActivity(intent);

			break;
		case R.id.mgr_back_img:// 打开管家图册
			Intent openMgrGallery = new Intent(getActivity(),
					ActivityMgrGallery.class);
			openMgrGallery.putExtra("info", keeper);
			getActivity().startActivity(openMgrGallery);
			break;
		case R.id.my_mgr_poke_btn:// 用户呼唤管家
				getPoke();
			break;
		case R.id.my_mgr_call_btn:// 用户联系管家
			// The number comes from keeper, so a call before the info fetch succeeded is reported
			// as a network problem instead.
			if (keeper == null) {
				MyToastUtils.showNetWorkAnomaly(getActivity());
				break;
			}

			// "HH" gives the local hour from 00 to 23. For example, 9 and 18 count as outside
			// service time, while 10 and 17 count as inside, so only the first dialog variant has
			// no dial button.
			SimpleDateFormat sdf = new SimpleDateFormat("HH");
			int hour = Integer.parseInt(sdf.format(new Date()));
			if (hour < 10 || hour >= 18) {
				// 超出服务时间 不允许呼叫
				callDialog = new MyCustomDialog(getActivity(),
						R.style.Dialog_unblack, "我们致力于向您提供最优质的管家式服务，我们的服务时间是10:00~18:00",
						null, null, false, false, false, null);
				callDialog.show();
			} else {
				String tel = keeper.getKeeperMobile() + "\n\n我们致力于向您提供最优质的管家式服务，我们的服务时间是10:00~18:00";
				callDialog = new MyCustomDialog(getActivity(),
						R.style.Dialog_unblack, tel, "拨打", "取消",
						new MyCustomDialog.OnCustomDialogListener() {

							@Override
							public void doPositive() {
								// ACTION_CALL places the call straight away rather than opening
								// the dialer, which requires the CALL_PHONE permission.
								Uri uri = Uri.parse("tel:"
										+ keeper.getKeeperMobile());
								Intent it = new Intent(Intent.ACTION_CALL, uri);
								startActivity(it);
								callDialog.dismiss();
							}

							@Override
							public void doNegative() {
								callDialog.dismiss();
							}

							@Override
							public void doHasEdit(String text) {
							}
						});
				callDialog.show();
			}
			break;
		case R.id.guide_my_mgr:
				MySPUtils.put(getActivity(),
						"guide_first_my_mgr", false);
				guideImg.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 用户呼唤管家
	 */
	private void getPoke() {
		RequestParams params = new RequestParams();
		// userId falls back to an empty string when none is stored.
		String userId = (String) MySPUtils.get(getActivity(), "userId", "");
		params.put("userId", userId);
		if (keeper != null) {
			params.put("keeperId", keeper.getKeeperId());
		}

		AsyncHttpClientUtil.getInstance().post(
				HttpConstants.TELL_KEEPER, params,
				new TextHttpResponseHandler() {

					@Override
					public void onCancel() {
						loading.dismiss();
						super.onCancel();
					}

					@Override
					public void onFinish() {
						loading.dismiss();
						super.onFinish();
					}

					@Override
					public void onStart() {
						loading.show();
						super.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if (getActivity() == null) {
							return;
						}
						MyToastUtils.showNetWorkAnomaly(getActivity());

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						LogUtil.d("qqq", "TELL_KEEPER:" + responseString);
						if (getActivity() == null) {
							return;
						}

						Gson gson = new Gson();
						BaseModel model = gson.fromJson(responseString,
								BaseModel.class);
						if (model == null) {
							return;
						}

						int result = model.getResult();
						switch (result) {
						case 0:// 呼唤成功
							// Runs only after the poke succeeded. The same local-hour rule decides
							// between the out-of-hours notice and the acknowledgement dialog.
							SimpleDateFormat sdf = new SimpleDateFormat("HH");
							int hour = Integer.parseInt(sdf.format(new Date()));
							if (hour < 10 || hour >= 18) {
								// 超出服务时间
								 pokeDialog = new MyCustomDialog(getActivity(),
						                  R.style.Dialog_unblack,
						                  "我们致力于向您提供最优质的管家式服务，我们的服务时间是10:00~18:00", null,
						                  null, false, false, false, null);
						         pokeDialog.show();
							} else {
								 pokeDialog = new MyCustomDialog(getActivity(),
						                  R.style.Dialog_unblack,
						                  "您的召唤就是我们前进的方向，我会速速与您联系哟\n\n工作时间(10:00~18:00)", "", "",
						                  false, false, false, null);
						         pokeDialog.show();
							}
							break;
						default:
							MyToastUtils.showShort(getActivity(),
									model.getResultMeg());
							break;
						}
					}
				});
	}
}

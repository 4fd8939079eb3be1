/*
 * Shows a keeper's story pictures as swipeable pages with a circle page indicator. onCreate binds
 * the views, then getData reads the KeeperInfo extra "info" and posts its keeperId to
 * GET_KEEPER_STORY_LIST. On a Gson-parsed result of 0, one FragmentMgrPic per entry fills the
 * ViewPager. A result of 1 shows the inherited hint view, and other results toast the server
 * message. The loading dialog opens when the request starts and closes on finish or cancel;
 * tapping the hint leaves the screen.
 */
package com.solrevo.hunpar.ui.mgr.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.viewpagerindicator.CirclePageIndicator;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.adapter.MyFragmentPagerAdapter;
import com.solrevo.hunpar.bean.model.KeeperInfo;
import com.solrevo.hunpar.bean.model.KeeperPhotosDetail;
import com.solrevo.hunpar.bean.model.KeeperPhotosDetailList;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.ui.base.BaseFragmentActivity;
import com.solrevo.hunpar.ui.mgr.fragment.FragmentMgrPic;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ActivityMgrGallery extends BaseFragmentActivity {

	private List<KeeperPhotosDetail> keeperList;

	private ViewPager vpMgrPics;

	private CirclePageIndicator indicator;
	private KeeperInfo info;
	private LoadingDialog loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, which is when window features must be set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mgr_gallery);

		// initWidgets must come first because the response callbacks use loading, vpMgrPics,
		// indicator and hint.
		initWidgets();
		getData();
	}
	
	private void getData() {
		info = (KeeperInfo) getIntent().getExtras().get("info");
		// With no KeeperInfo, no request is sent and the pager stays without an adapter.
		if (info != null) {
			RequestParams params = new RequestParams();
			params.put("keeperId", info.getKeeperId());
			AsyncHttpClientUtil.getInstance().post(HttpConstants.GET_KEEPER_STORY_LIST, params,
					new TextHttpResponseHandler() {
						@Override
						public void onCancel() {
							// Dismissing in both onCancel and onFinish closes the loading dialog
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
						public void onFailure(int statusCode, Header[] headers, String responseString,
								Throwable throwable) {
							MyToastUtils.showNetWorkAnomaly(ActivityMgrGallery.this);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, String responseString) {
							LogUtil.d("qqq", "GET_KEEPER_STORY_LIST:" + responseString);
							Gson gson = new Gson();
							KeeperPhotosDetailList list = gson.fromJson(responseString, KeeperPhotosDetailList.class);
							// 0 means success with a list, 1 means no stories; any other code
							// shows getResultMeg as a toast.
							switch (list.getResult()) {
							case 0:
								keeperList = list.getKeeperStoryList();
								List<FragmentMgrPic> picList = new ArrayList<>();
								for (int i = 0; i < keeperList.size(); i++) {
									// orderId is 1-based by list position, so three stories get 1,
									// 2 and 3.
									keeperList.get(i).setOrderId(i+1);
									FragmentMgrPic f = FragmentMgrPic.newInstance(keeperList.get(i));
									picList.add(f);
								}
								MyFragmentPagerAdapter<FragmentMgrPic> pagerAdapter = new MyFragmentPagerAdapter<FragmentMgrPic>(getSupportFragmentManager(), picList);
								vpMgrPics.setAdapter(pagerAdapter);
								// A successful but empty list still shows the hint rather than a
								// blank pager.
								if (pagerAdapter.getCount() == 0) {
									hint.setVisibility(View.VISIBLE);
								} else {
									hint.setVisibility(View.GONE);
								}
								vpMgrPics.setCurrentItem(0);
								// The indicator is bound after the adapter is set, since it takes
								// its page count from the pager's adapter.
								indicator.setViewPager(vpMgrPics);
								break;
							case 1:
								hint.setVisibility(View.VISIBLE);
								break;
							default:
								MyToastUtils.showShort(ActivityMgrGallery.this, list.getResultMeg());
								break;
							}
						}

					});

		}
	}

	private void initWidgets() {
		loading = new LoadingDialog(this);
		indicator = (CirclePageIndicator) findViewById(R.id.cpi_aMyMgr_titles);
		vpMgrPics = (ViewPager) findViewById(R.id.vp_aMyMgr_mgrPics);

		// The hint is prepared with NO_KEEPER_STORY but stays hidden until a response shows it;
		// tapping it acts like back.
		setHint(NO_KEEPER_STORY);
		hint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}

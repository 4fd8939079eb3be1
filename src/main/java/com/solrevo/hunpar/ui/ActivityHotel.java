/*
 * Shows the hotel list. loadData posts to the merchant list endpoint, and on result 0 the returned
 * merchants feed a HotelDetailListAdapter. Tapping a row opens that merchant's page with its id,
 * and tapping the title bar scrolls the list back to the top. When the page was opened from the
 * favourites hint (a non-blank "fav" extra), leaving through the back key or the back icon starts
 * the favourites page again.
 */
package com.solrevo.hunpar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.adapter.HotelDetailListAdapter;
import com.solrevo.hunpar.bean.client.GHomePageInfo;
import com.solrevo.hunpar.bean.model.MerchantBaseInfo;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.ui.merchant.ActivityMerchantPage;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class ActivityHotel extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private View titleBtn;
	private TextView title;
	private ImageView back;
	private ListView hotelList;
	private HotelDetailListAdapter adapter;
	private LoadingDialog loading;
	/**
	 * This is non-blank only when the page was started from ActivityFavorites' empty hint. That
	 * page finished itself, so it is started again on the way back.
	 */
	private String fav; // 我的收藏列表进入参数
	private List<MerchantBaseInfo> hotelInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		fav = getIntent().getStringExtra("fav");
		// The custom title has to be requested before setContentView; the titlebar layout is then
		// installed with setFeatureInt.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_hotel);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		loading = new LoadingDialog(this);
		titleBtn = findViewById(R.id.title_btn);
		titleBtn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("婚宴预订");
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		hotelList = (ListView) findViewById(R.id.hotel_list);
		hotelList.setOnItemClickListener(this);
		loadData();
	}

	// 重写返回方法
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The favourites page is started only on the fav entry path; otherwise back just closes
		// this page.
		if (StringUtils.isNotBlank(fav)) {
			startActivity(new Intent(this, ActivityFavorites.class));
		}
		finish();
	}

	private void loadData() {
		// The request is posted without parameters. Until it succeeds, hotelInfoList stays null
		// and no adapter is set, so the list has no rows to click.
		AsyncHttpClientUtil.getInstance().post(HttpConstants.MERCHANT_LIST,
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
						LogUtil.d("qqq", "failure-DESKTOP:" + responseString);
						MyToastUtils.showNetWorkAnomaly(ActivityHotel.this);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						LogUtil.d("qqq", "MERCHANT_LIST:" + response);
						Gson gson = new Gson();
						GHomePageInfo hp = gson.fromJson(response,
								GHomePageInfo.class);
						switch (hp.getResult()) {
						case 0:
							// The stored list serves both the adapter and onItemClick, which reads
							// merchant ids from it by row position.
							hotelInfoList = hp.getMerchantList();
							setHotel();
							break;
						default:
							MyToastUtils.showShort(ActivityHotel.this, hp.getResultMeg());
							break;
						}
					}
				});
	}

	private void setHotel() {
		adapter = new HotelDetailListAdapter(this, hotelInfoList);
		hotelList.setAdapter(adapter);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn:
			// Tapping the title bar scrolls the list back to the first row.
			hotelList.smoothScrollToPosition(0);
			break;
		case R.id.back:
			if (StringUtils.isNotBlank(fav)) {
				startActivity(new Intent(this, ActivityFavorites.class));
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The id is concatenated with an empty string, so the extra is always a String, whatever
		// type the bean returns.
		intent.putExtra("merchantId", hotelInfoList.get(position).getMerchantId()+"");
		intent.setClass(this, ActivityMerchantPage.class);
		startActivity(intent);
	}
}

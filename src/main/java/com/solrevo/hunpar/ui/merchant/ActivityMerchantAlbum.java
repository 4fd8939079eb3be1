/*
 * Lists a merchant's photo albums. onCreate reads the merchantId extra, and initData posts it to
 * the server. On success the JSON reply is stored in the photoList field, and on result 0 setData
 * shows a one-column RecyclerView built from that list. Tapping an item opens
 * ActivityMerchantPhotos with that item's photoId and photoName, read from photoList at click
 * time.
 */
package com.solrevo.hunpar.ui.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.adapter.RecycAlbumAdapter;
import com.solrevo.hunpar.bean.AlbumList;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import org.apache.http.Header;

/**
 * 酒店专辑
 */
public class ActivityMerchantAlbum extends BaseActivity {
	private RecyclerView rlv;
	private String merchantId;
	/**
	 * Written by the response handler and read by the item click listener; it stays null until a
	 * reply is parsed.
	 */
	private AlbumList photoList = null;
	private ImageView back;
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_merchant_album);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		back = (ImageView) findViewById(R.id.back);
		tv_title.setText("相册列表");

		// Made before initData runs, so the request's onStart can show it.
		loading = new LoadingDialog(this);

		// 返回
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		merchantId = getIntent().getStringExtra("merchantId");
		// Without a merchantId nothing is requested and the list stays hidden.
		if (merchantId != null) {
			initData();
		}
	};

	/**
	 * 商户相册 统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("相册列表");
		MobclickAgent.onResume(this);
	}

	/**
	 * 商户相册 统计
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("相册列表");
		MobclickAgent.onPause(this);
	}

	private void setData() {
		rlv = (RecyclerView) findViewById(R.id.rlv);
		rlv.setVisibility(View.VISIBLE);
		// A span count of 1 gives a single column, one album per row.
		rlv.setLayoutManager(new GridLayoutManager(this, 1));
		setAdapter(photoList);
	}

	private void setAdapter(AlbumList albums) {

		RecycAlbumAdapter adapter = new RecycAlbumAdapter(this, albums);
		rlv.setAdapter(adapter);
		adapter.setOnItemClickListener(new RecycAlbumAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(ActivityMerchantAlbum.this, ActivityMerchantPhotos.class);
				// position indexes photoList.getPhotos(). The next screen opens only when both the
				// photoId and the photoName at that index are non-null.
				if (photoList.getPhotos() != null && photoList.getPhotos().get(position).getPhotoId() != null) {
					String photoId = photoList.getPhotos().get(position).getPhotoId();
					if (photoList.getPhotos() == null || photoList.getPhotos().get(position).getPhotoName() == null)
						return;
					String photoName = photoList.getPhotos().get(position).getPhotoName();
					intent.putExtra("photoName", photoName);
					intent.putExtra("photoId", photoId);
					ActivityMerchantAlbum.this.startActivity(intent);
				}
			}
		});
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.put("merchantId", merchantId);
		AsyncHttpClientUtil.getInstance().post(HttpConstants.GET_MERCHANT_ALBUM, params,
				new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				loading.show();
				super.onStart();
			}

			@Override
			public void onCancel() {
				// Dismissed in both onCancel and onFinish, so the dialog closes on every outcome.
				loading.dismiss();

				super.onCancel();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				LogUtil.i("album", "+onFailure====" + statusCode);
				// Failure only logs the status code and toasts; the list is not shown.
				MyToastUtils.showNetWorkAnomaly(ActivityMerchantAlbum.this);
			}

			@Override
			public void onFinish() {
				loading.dismiss();
				super.onFinish();
				LogUtil.i("album", "+onFinish");
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String response) {
				LogUtil.i("album", "" + response.toString());
				Gson gson = new Gson();
				// The parsed reply replaces the field before the result check; a null parse does
				// nothing further.
				photoList = gson.fromJson(response.toString(), AlbumList.class);
				if (photoList != null) {
					// Result 0 builds the list; any other code toasts the server's resultMeg.
					switch (photoList.getResult()) {
					case 0:
						if (photoList != null) {
							setData();
						}
						break;
					default:
						MyToastUtils.showShort(ActivityMerchantAlbum.this, photoList.getResultMeg());
						break;
					}
				}
			}

		});

	}
}

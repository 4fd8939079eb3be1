/*
 * Shows a photo set's images in a three-column grid, fetched by a POST that carries the "photoId"
 * intent extra. getData sends the request and parses the reply into a PhotosList. On result 0 it
 * copies each photo's URL into mImageUrl, then setRecyclerPhotoAdapter binds the adapter and its
 * click listener; other codes show the server's message as a toast. Tapping a cell opens
 * ActivityProductPhoto with the full URL list and the tapped position, so the viewer starts on
 * that image.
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
import com.solrevo.hunpar.adapter.RecyclerPhotoAdapter;
import com.solrevo.hunpar.bean.PhotosList;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import java.util.ArrayList;

import org.apache.http.Header;

/** 
 * @Description 商家相册
 */
public class ActivityMerchantPhotos extends BaseActivity {
	private RecyclerView rlv_merchant_photos;
	private RecyclerPhotoAdapter adapter;
	private TextView tv_title;
	private ImageView back;
	private LoadingDialog loading;
	/**
	 * Filled in response order, so each index matches the grid position passed to the click
	 * handler. It is only appended to, and getData runs once, from onCreate.
	 */
	private ArrayList<String> mImageUrl = new ArrayList<String>();
	private PhotosList photoList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_merchant_photos);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		tv_title = (TextView) findViewById(R.id.tv_title);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		rlv_merchant_photos = (RecyclerView) findViewById(R.id.rlv_merchant_photos);
		// Three spans per row: position 4 lands in the second row, second column.
		rlv_merchant_photos.setLayoutManager(new GridLayoutManager(this, 3));
		loading = new LoadingDialog(this);
		getData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("相册详情");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("相册详情");
		MobclickAgent.onPause(this);
	}

	/**
	 * Runs only after mImageUrl has been filled, so every click passes the complete list.
	 */
	private void setRecyclerPhotoAdapter() {
		adapter = new RecyclerPhotoAdapter(this, photoList);
		adapter.setPhotoDetailList(photoList);
		rlv_merchant_photos.setAdapter(adapter);
		
		adapter.setOnclickListner(new RecyclerPhotoAdapter.OnItemClick() {
			
			@Override
			public void onItemclick(View v, int position) {
				Intent intent = new Intent(ActivityMerchantPhotos.this, ActivityProductPhoto.class);
				// Hands over the whole list plus the index, letting the viewer page through all
				// photos from the tapped one.
				intent.putStringArrayListExtra("mImageUrl", mImageUrl);
				intent.putExtra("imagePosition", position);
				ActivityMerchantPhotos.this.startActivity(intent);
			}
		});
	}

	private void getData() {
		String photoId = getIntent().getStringExtra("photoId");
		// The title is set here rather than in onCreate, before the request is sent.
		tv_title.setText("照片列表");

		RequestParams params = new RequestParams();
		if (photoId != null)
			params.put("photoId", photoId);
		AsyncHttpClientUtil.getInstance().post(HttpConstants.GET_MERCHANTPHOTO_DETAILLIST, params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				loading.show();
				super.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Only a toast and a log; the dialog is closed by onFinish, which runs after
				// failure too.
				MyToastUtils.showNetWorkAnomaly(ActivityMerchantPhotos.this);
				LogUtil.i("faile", "//////////" + statusCode);
			}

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
			public void onSuccess(int statusCode, Header[] headers, String response) {
				LogUtil.i("aaa", response);
				Gson gson = new Gson();
				photoList = gson.fromJson(response, PhotosList.class);
				if (photoList != null) {
					switch (photoList.getResult()) {
					case 0:
						if (photoList != null) {
							rlv_merchant_photos.setVisibility(View.VISIBLE);
							// Copies the URL of each photo entry into mImageUrl.
							for (int i = 0; i < photoList.getPhotos().size(); i++) {
								mImageUrl.add(photoList.getPhotos().get(i).getPhoto());
							}
							setRecyclerPhotoAdapter();
						}
						break;
						
					default:
						// Any other result code shows the server's message and leaves the grid
						// empty.
						MyToastUtils.showShort(ActivityMerchantPhotos.this, photoList.getResultMeg());
						break;
					}
				}
			}
		});
	}
}

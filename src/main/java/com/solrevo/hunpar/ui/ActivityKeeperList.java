/*
 * Lists the wedding planners and opens a chosen one's profile. onCreate requests a custom title
 * bar, and initView binds the views and starts loadData, which posts to the list endpoint with no
 * parameters. On result code 0 the returned list is kept in keeperInfoList and handed to a new
 * KeeperAdapter. A row tap reads that row's id from the same list and starts ActivityKeeperInfo
 * with it under "keeperId", the key that screen reads.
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
import com.solrevo.hunpar.adapter.KeeperAdapter;
import com.solrevo.hunpar.bean.model.KeeperInfo;
import com.solrevo.hunpar.bean.model.KeeperInfoList;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import java.util.List;

import org.apache.http.Header;

public class ActivityKeeperList extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView keeperList;
	/**
	 * Same list instance the adapter displays, so a row position indexes straight into it.
	 */
	private List<KeeperInfo> keeperInfoList;
	private KeeperAdapter keeperAdapter;
	private ImageView back;
	private TextView title;
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature must be requested before setContentView and the title layout set after it;
		// Android rejects the request once content has been set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_keeper_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		initView();
	}

	private void initView() {
		loading = new LoadingDialog(this);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.tv_title);
		keeperList = (ListView) findViewById(R.id.keeper_list);
		keeperList.setOnItemClickListener(this);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setText("婚礼规划师");
		loadData();
	}

	private void loadData() {
		// onStart shows the loading dialog, and both onFinish and onCancel dismiss it.
		AsyncHttpClientUtil.getInstance().post(
				HttpConstants.GET_KEEPER_LIST, new TextHttpResponseHandler() {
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
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						LogUtil.d("qqq", "failure-GET_KEEPER_LIST:" + arg2);
						MyToastUtils.showNetWorkAnomaly(ActivityKeeperList.this);
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						LogUtil.d("qqq", "GET_KEEPER_LIST:" + arg2);
						Gson gson = new Gson();
						KeeperInfoList myKeeper = gson.fromJson(arg2,
								KeeperInfoList.class);
						// Result 0 means success; any other code toasts the server's message and
						// leaves the list without an adapter, so no rows appear.
						switch (myKeeper.getResult()) {
						case 0:
							keeperInfoList = myKeeper.getKeeperList();
							// A fresh adapter is built from the parsed list each time the request
							// succeeds.
							keeperAdapter = new KeeperAdapter(
									ActivityKeeperList.this, keeperInfoList);
							keeperList.setAdapter(keeperAdapter);
							break;
						default:
							MyToastUtils.showShort(ActivityKeeperList.this,
									myKeeper.getResultMeg());
							break;
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent intent = new Intent(this, ActivityKeeperInfo.class);
		intent.putExtra("keeperId", keeperInfoList.get(pos).getKeeperId());
		startActivity(intent);
	}
}

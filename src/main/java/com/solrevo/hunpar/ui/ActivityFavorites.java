/*
 * Lists the user's favourite merchants fetched from the server, with an edit mode that the edit
 * button or the back key toggles. getData posts the stored user id. On result 0 it builds a
 * FavoritesAdapter whose delNum callback reports how many entries are left, so showHint can swap
 * the list for the empty hint. When a detail page comes back through onNewIntent with setFav 0,
 * the entry at the given position is dropped locally. The server is asked again only if the list
 * then becomes empty.
 */
package com.solrevo.hunpar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.adapter.FavoritesAdapter;
import com.solrevo.hunpar.bean.FavMerchant;
import com.solrevo.hunpar.bean.model.MerchantBaseInfo;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ActivityFavorites extends BaseActivity implements FavoritesAdapter.DelNumLitener, View.OnClickListener {

	private TextView titleText;
	private ImageView back;
	private TextView editBtn;
	private FavoritesAdapter fAdapter;
	/**
	 * Edit state lives here and is pushed into the adapter. A reload keeps it, because each new
	 * adapter is built with the current value.
	 */
	private boolean isEdit = false;
	private ListView favoritesList;
	private List<MerchantBaseInfo> listData = new ArrayList<MerchantBaseInfo>();
	private int favPosition; // 点击进入详情的position
	private int setFav; // 传递点击后的收藏与否
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_favorites);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		setHint(NO_FAVORITES);
		initView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Both extras default to -1, so only an intent that carries setFav 0 removes an entry; any
		// other value changes nothing.
		favPosition = intent.getIntExtra("position", -1);
		setFav = intent.getIntExtra("setFav", -1);
		if (setFav == 0) {
			// For example, position 2 of a 3-item list is removed and the adapter redrawn. If that
			// was the last item, getData reloads, so the server response decides whether the hint
			// shows.
			listData.remove(favPosition);
			fAdapter.notifyDataSetChanged();
			if (listData.size() == 0) {
				getData();
			}
		}
	}

	private void initView() {
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("我的收藏");
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		editBtn = (TextView) findViewById(R.id.edit_btn);
		editBtn.setText("编辑");
		editBtn.setOnClickListener(this);
		favoritesList = (ListView) findViewById(R.id.favorites_list);
		// hintGoBtn is not declared here; it is wired so the empty hint can send the user to the
		// hotel list.
		hintGoBtn.setOnClickListener(this);
		loading = new LoadingDialog(this);
		// 数据显示
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hint_go_btn:
			Intent intent = new Intent();
			// The "fav" extra makes ActivityHotel start this page again on the way back, because
			// this page finishes itself right after.
			intent.putExtra("fav", "fav");
			intent.setClass(this, ActivityHotel.class);
			startActivity(intent);
			finish();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.edit_btn:
			// The flag and the button text flip even before the list has loaded; the adapter
			// follows once it exists.
			isEdit = !isEdit;
			if (isEdit) {
				editBtn.setText("取消");
			} else {
				editBtn.setText("编辑");
			}
			if (fAdapter != null) {
				fAdapter.setEdit(isEdit);
				fAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	private void getData() {
		RequestParams params = new RequestParams();
		String userId = (String) MySPUtils.get(this, "userId", "");
		params.put("userId", userId);
		AsyncHttpClientUtil.getInstance().post(HttpConstants.GET_COLLECT_INFO_LIST,
				params, new TextHttpResponseHandler() {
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
						// The loading dialog is shown here and dismissed in both onFinish and
						// onCancel, so it closes however the request ends.
						loading.show();
						super.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						LogUtil.d("qqq", "failure-GET_COLLECT_INFO_LIST:"
								+ responseString);
						MyToastUtils.showNetWorkAnomaly(ActivityFavorites.this);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						LogUtil.d("qqq", "GET_COLLECT_INFO_LIST:" + response);
						Gson gson = new Gson();
						FavMerchant fm = gson.fromJson(response,
								FavMerchant.class);
						switch (fm.getResult()) {
						case 0:
							listData = fm.getCollectList();
							// 传递list长度
							showHint(listData.size() == 0 ? true : false);
							fAdapter = new FavoritesAdapter(
									ActivityFavorites.this, listData, isEdit);
							fAdapter.setDelNumLitener(ActivityFavorites.this);
							favoritesList.setAdapter(fAdapter);
							break;
						// Result 1 shows the empty hint without building an adapter. Other results
						// toast the server message and leave the screen as it was.
						case 1:
							showHint(true);
							break;
						default:
							MyToastUtils.showShort(ActivityFavorites.this,
									fm.getResultMeg());
							break;
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in edit mode only leaves edit mode and consumes the key. Back outside edit mode
		// goes through onBackPressed, and other keys get the default handling.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isEdit) {
				isEdit = !isEdit;
				editBtn.setText("编辑");
				if (fAdapter != null) {
					fAdapter.setEdit(isEdit);
					fAdapter.notifyDataSetChanged();
				}
			} else {
				onBackPressed();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void delNum(int num) {
		// num is the count the adapter has left after a deletion; zero swaps the list for the
		// hint, which also forces edit mode off.
		if (num == 0) {
			showHint(true);
		} else {
			showHint(false);
		}
	}

	private void showHint(boolean showHint) {
		if (showHint) {
			// Edit mode is switched off whenever the hint shows, because the edit button is hidden
			// then.
			isEdit = false;
			editBtn.setVisibility(View.GONE);
			favoritesList.setVisibility(View.GONE);
			hint.setVisibility(View.VISIBLE);
		} else {
			editBtn.setVisibility(View.VISIBLE);
			favoritesList.setVisibility(View.VISIBLE);
			hint.setVisibility(View.GONE);
		}
	}
}

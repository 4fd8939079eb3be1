/*
 * Shows one merchant activity's details. onCreate reads the activityId extra and, if it is
 * present, getData posts it to the server. On result 0, the parsed reply's HTML content goes to
 * setData, which wraps it in a page with the mobile stylesheet and loads it into the WebView. A
 * loading dialog covers the request, and onResume/onPause report the page to MobclickAgent.
 */
package com.solrevo.hunpar.ui.merchant;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.MerchantActivity;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import org.apache.http.Header;

/**
 * 活动详情
 */
public class ActivityActivities extends BaseActivity implements View.OnClickListener {

	private WebView myWebView;
	private LoadingDialog loading; // 进度条对话框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before any request starts, so the handler's onStart can show it.
		loading = new LoadingDialog(this);
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; the custom title layout is
		// applied after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_activities);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		myWebView = (WebView) findViewById(R.id.wv_activity_webview);
		// 覆盖WebView默认通过第三方或系统浏览器打开网页行为,使网页用WebView打开
		myWebView.setWebViewClient(new WebViewClient());
		String strID = getIntent().getStringExtra("activityId");
		// Without an activityId no request is made and the WebView stays blank.
		if (strID != null) {
			getData(strID);
		}

		ImageView back = (ImageView) findViewById(R.id.back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		back.setOnClickListener(this);
		// The title gets this listener too, but onClick acts only on the back id, so taps on the
		// title do nothing.
		tv_title.setOnClickListener(this);
		tv_title.setText("活动详情");
	}

	/**
	 * 网络请求
	 * 
	 */
	private void getData(String activityId) {
		RequestParams params = new RequestParams();
		params.put("activityId", activityId);
		AsyncHttpClientUtil.getInstance().post(
				HttpConstants.GET_MERCHANT_ACTIVITY, params,
				new TextHttpResponseHandler() {

			@Override
			public void onCancel() {
				// Both onCancel and onFinish dismiss the dialog, so it closes however the request
				// ends.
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
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Only a toast is shown; the page stays empty and nothing retries.
				MyToastUtils.showNetWorkAnomaly(ActivityActivities.this);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LogUtil.d("活动详情获取", responseString);
				Gson gson = new Gson();
				MerchantActivity data = gson.fromJson(responseString, MerchantActivity.class);
				// A null parse result, such as from an empty body, ends here with no message.
				if (data == null) {
					return;
				}
				if (data.getActivityInfo() != null) {
					LogUtil.i("活动详情获取", data.getActivityInfo().getActivityName() + "");
				}
				// Result 0 is success; any other code toasts the server's resultMeg text.
				switch (data.getResult()) {
				case 0:
					if (data != null && data.getActivityInfo() != null
							&& data.getActivityInfo().getActivityContent() != null) {
						setData(data.getActivityInfo().getActivityContent());
					}
					break;
				default:
					MyToastUtils.showShort(ActivityActivities.this, data.getResultMeg());
					break;
				}
			}
		});
	}

	/**
	 * 将活动内容包装成完整的HTML页面并加载
	 */
	private void setData(String activityContent) {
		String html = activityContent;
		// For content "<p>Hi</p>", the page becomes the head with charset, viewport and stylesheet
		// link, then <body><div class="doc"><p>Hi</p></div></body></html>.
		html = "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0\"><meta name=\"keywords\" content=\"test\" /><meta name=\"description\" content=\"\" /><title>婚派</title><link rel=\"stylesheet\" type=\"text/css\" href=\"" + HttpConstants.MOBILE_CSS + "\" /></head><body><div class=\"doc\">"
				+ html;
		html = html + "</div></body></html>";
		// Loads the assembled string as UTF-8 HTML, with no base URL or history URL.
		myWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	/**
	 * 统计 活动详情
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("活动详情");
		MobclickAgent.onResume(this);
	}

	/**
	 * 统计 活动详情
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("活动详情");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

}

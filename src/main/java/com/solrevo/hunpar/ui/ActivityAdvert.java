/*
 * Shows a web page in a WebView under a custom title bar, taking the URL and an optional title
 * from the "url" and "title" intent extras. Because a plain WebViewClient is set, links open
 * inside the WebView. Both the back icon and the system back key step back through the page
 * history before finishing the activity.
 */
package com.solrevo.hunpar.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevo.hunpar.R;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.utils.CheckNetUtil;
import com.solrevo.hunpar.utils.MyToastUtils;

import org.apache.commons.lang3.StringUtils;

/**
 *	广告点击详情页
 */
public class ActivityAdvert extends BaseActivity implements OnClickListener {

	private ImageView back;
	private WebView myWebView;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.discovery_info_item);
		// The custom title was requested before setContentView, and its layout is applied only
		// after the content view is set.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);

		myWebView = (WebView) findViewById(R.id.wv_webview);
		myWebView.setWebViewClient(new WebViewClient());
		myWebView.getSettings().setLoadWithOverviewMode(true);// 这个属性是让整个网页适应屏幕宽度
		myWebView.getSettings().setJavaScriptEnabled(true);

		back = (ImageView) findViewById(R.id.back);
		titleText= (TextView) findViewById(R.id.tv_title);
		back.setOnClickListener(this);
		
		String title  = getIntent().getStringExtra("title");
		if(StringUtils.isNotBlank(title)){
			titleText.setText(title);
		}
		String url = getIntent().getStringExtra("url");
		// Being offline only triggers a toast; the page load below is still attempted when a URL
		// is present.
		if (!CheckNetUtil.isNetworkConnected(this)) {
			MyToastUtils.showNetWorkAnomaly(this);
		}
		// A missing or blank URL leaves the WebView empty rather than loading anything.
		if(StringUtils.isNotBlank(url)){
			myWebView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		}

	}

	@Override
	public void onBackPressed() {
		if (myWebView.canGoBack()) {
			myWebView.goBack();
		} else {
			finish();
		}
	}

}

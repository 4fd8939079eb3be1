/*
 * Shows a coupon page in a WebView under a custom title bar and lets the user claim a ticket or
 * call a service line. The url and title come from the launching intent and are read again in
 * onNewIntent, so a redelivered intent reloads the page and refreshes the cached login flag.
 * Claiming needs that login flag; without it the user is sent to ActivityLogin with the same url
 * and title. A new or repeated claim opens a dialog that leads to ActivityCoupon, and the coffee
 * extra decides whether leaving this screen also opens ActivityCoupon.
 */
package com.solrevo.hunpar.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.model.GTicket;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.custom.views.MyCustomDialog;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.utils.CheckNetUtil;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyConstants;
import com.solrevo.hunpar.utils.MyGsonUtils;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class ActivityCoffeeCoupon extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private WebView myWebView;
	private View getCoupon, coffeeCall;
	private TextView titleText;
	/**
	 * getCoffee holds the coffee extra; back navigation checks it for non-blank, while the claim
	 * dialogs check for the exact value coffee.
	 */
	private String url,title,getCoffee;
	private LoadingDialog loading;
	/**
	 * goCouponDialog is shared by goCoupon and hasCoupon; the listeners dismiss through these
	 * fields, so each is assigned before show is called.
	 */
	private MyCustomDialog goCouponDialog,callDialog;
	/**
	 * Cached from preferences and refreshed only in onCreate and onNewIntent, so a login finished
	 * elsewhere is seen only after one of those runs.
	 */
	private boolean isLoggined;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView; setFeatureInt then swaps in
		// the titlebar layout afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_coffee_coupon);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		getCoffee = getIntent().getStringExtra("coffee");
		isLoggined = (Boolean) MySPUtils.get(this, "isLogined", false);
		myWebView = (WebView) findViewById(R.id.wv_webview);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		myWebView.setWebViewClient(new WebViewClient());
		myWebView.getSettings().setLoadWithOverviewMode(true);
		myWebView.getSettings().setJavaScriptEnabled(true);
		back = (ImageView) findViewById(R.id.back);
		titleText = (TextView) findViewById(R.id.tv_title);
		getCoupon = findViewById(R.id.get_coupon);
		coffeeCall = findViewById(R.id.coffee_call);
		loading = new LoadingDialog(this);
		back.setOnClickListener(this);
		getCoupon.setOnClickListener(this);
		coffeeCall.setOnClickListener(this);
		title = getIntent().getStringExtra("title");
		if (StringUtils.isNotBlank(title)) {
			titleText.setText(title);
		}
		url = getIntent().getStringExtra("url");
		// Being offline only shows a toast; the page load and ticket query below still run.
		if (!CheckNetUtil.isNetworkConnected(this)) {
			MyToastUtils.showNetWorkAnomaly(ActivityCoffeeCoupon.this);

		}
		if (StringUtils.isNotBlank(url)) {
			myWebView.loadUrl(url);
		}
		// Runs on every create and every redelivered intent.
		loadTicketInfo();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent below would still return the original launch intent and its
		// old extras.
		setIntent(intent);
		isLoggined = (Boolean) MySPUtils.get(this, "isLogined", false);
		title = getIntent().getStringExtra("title");
		if (StringUtils.isNotBlank(title)) {
			titleText.setText(title);
		}
		url = getIntent().getStringExtra("url");
		if (StringUtils.isNotBlank(url)) {
			myWebView.loadUrl(url);
		}
		loadTicketInfo();
	}

	/**
	 * Posts the stored userId to GET_TICKET_BYID with no loading dialog; a network failure is
	 * ignored silently.
	 */
	private void loadTicketInfo() {
		String userId = (String) MySPUtils.get(ActivityCoffeeCoupon.this,
				"userId", "");
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		AsyncHttpClientUtil
				.getInstance()
				.post(HttpConstants.GET_TICKET_BYID, params,
						new TextHttpResponseHandler() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}

							@Override
							public void onCancel() {
								super.onCancel();
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers,
									String responseString, Throwable throwable) {
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers,
									String responseString) {
								LogUtil.d("qqq", "GET_TICKET_BYID:"
										+ responseString);
								GTicket ticket = MyGsonUtils.GsonToBean(
										responseString, GTicket.class);
								// Result 0 leaves the screen unchanged; any other code shows the
								// server's message as a short toast.
								switch (ticket.getResult()) {
								case 0: // 成功

									break;
								default:
									MyToastUtils.showShort(
											ActivityCoffeeCoupon.this,
											ticket.getResultMeg());
									break;
								}
							}
						});
	}

	/**
	 * Posts the stored userId to RECEIVE_TICKET; the loading dialog is shown in onStart and hidden
	 * in both onFinish and onCancel, so it closes however the request ends.
	 */
	private void getTicket() {
		String userId = (String) MySPUtils.get(ActivityCoffeeCoupon.this,
				"userId", "");
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		AsyncHttpClientUtil
				.getInstance()
				.post(HttpConstants.RECEIVE_TICKET, params,
						new TextHttpResponseHandler() {
							@Override
							public void onStart() {
								loading.show();
								super.onStart();
							}

							@Override
							public void onFinish() {
								loading.dismiss();
								super.onFinish();
							}

							@Override
							public void onCancel() {
								loading.dismiss();
								super.onCancel();
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers,
									String responseString, Throwable throwable) {
								// Unlike loadTicketInfo, a failed claim tells the user about the
								// network problem.
								MyToastUtils
										.showNetWorkAnomaly(ActivityCoffeeCoupon.this);
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers,
									String responseString) {
								LogUtil.d("qqq", "RECEIVE_TICKET:"
										+ responseString);
								GTicket ticket = MyGsonUtils.GsonToBean(
										responseString, GTicket.class);
								// For example, result 0 opens the success dialog, result 2 opens
								// the already-claimed dialog, and result 5 only toasts the server
								// message.
								switch (ticket.getResult()) {
								case 0: // 成功
									goCoupon();
									break;
								case 2: // 已经领取过
									hasCoupon();
									break;
								default:
									MyToastUtils.showShort(
											ActivityCoffeeCoupon.this,
											ticket.getResultMeg());
									break;
								}
							}
						});
	}

	/**
	 * Mirrors the back view in onClick: the system back key also opens ActivityCoupon when the
	 * coffee extra is non-blank.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(StringUtils.isNotBlank(getCoffee)){
			startActivity(new Intent(ActivityCoffeeCoupon.this,ActivityCoupon.class));
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_coupon:
			// Uses the cached flag, so its value depends on when onCreate or onNewIntent last read
			// preferences.
			if (isLoggined) {
				getTicket();
			} else {
				Intent intent = new Intent(ActivityCoffeeCoupon.this,
						ActivityLogin.class);
				// The login screen receives the NEW_COFFEE marker together with this page's url
				// and title.
				intent.putExtra("return_login", MyConstants.NEW_COFFEE);
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				startActivity(intent);
			}
			break;
		case R.id.coffee_call:
			connectService();
			break;
		case R.id.back:
			if(StringUtils.isNotBlank(getCoffee)){
				startActivity(new Intent(ActivityCoffeeCoupon.this,ActivityCoupon.class));
			}
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Builds a new dialog on each click and replaces callDialog, which the listener uses to
	 * dismiss it.
	 */
	private void connectService() {
		callDialog = new MyCustomDialog(
				ActivityCoffeeCoupon.this,
				R.style.Dialog_unblack,
				"400-000-0000\n\n服务时间（10:00~21:00)", "呼叫", "取消",
				new MyCustomDialog.OnCustomDialogListener() {
					@Override
					public void doPositive() {
						// 拨打电话
						Uri uri = Uri.parse("tel:4000000000");
						// ACTION_CALL dials straight away instead of opening the dialer, and
						// Android requires the CALL_PHONE permission for it.
						Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
						startActivity(callIntent);
						callDialog.dismiss();
					}

					@Override
					public void doNegative() {
						callDialog.dismiss();
					}

					@Override
					public void doHasEdit(String pwd) {
						
					}
				});
		callDialog.show();
	}

	/**
	 * Shown after a first successful claim; the positive button opens ActivityCoupon.
	 */
	private void goCoupon() {
		String coupon = ActivityCoffeeCoupon.this.getResources().getString(
				R.string.get_success);
		goCouponDialog = new MyCustomDialog(ActivityCoffeeCoupon.this,
				R.style.Dialog_unblack, coupon, "前往", "取消",
				new MyCustomDialog.OnCustomDialogListener() {
					@Override
					public void doPositive() {
						startActivity(new Intent(ActivityCoffeeCoupon.this,
								ActivityCoupon.class));
						// This screen finishes only when the coffee extra equals coffee; otherwise
						// it stays beneath ActivityCoupon.
						if(getCoffee != null && getCoffee.equals("coffee")){
							finish();
						}
					}

					@Override
					public void doNegative() {
						goCouponDialog.dismiss();
					}

					@Override
					public void doHasEdit(String pwd) {
	
					}
				});
		goCouponDialog.show();
	}

	/**
	 * Same dialog and flow as goCoupon; only the has_get message differs, shown for result 2.
	 */
	private void hasCoupon() {
		String coupon = ActivityCoffeeCoupon.this.getResources().getString(
				R.string.has_get);
		goCouponDialog = new MyCustomDialog(ActivityCoffeeCoupon.this,
				R.style.Dialog_unblack, coupon, "前往", "取消",
				new MyCustomDialog.OnCustomDialogListener() {
					@Override
					public void doPositive() {
						startActivity(new Intent(ActivityCoffeeCoupon.this,
								ActivityCoupon.class));
						// Same finish rule as in goCoupon, keyed on the exact value coffee.
						if(getCoffee != null && getCoffee.equals("coffee")){
							finish();
						}
					}

					@Override
					public void doNegative() {
						goCouponDialog.dismiss();
					}

					@Override
					public void doHasEdit(String pwd) {
	
					}
				});
		goCouponDialog.show();
	}
}

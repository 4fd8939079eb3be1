/*
 * Shows the signed-in user's orders as a list loaded from the server and opens an order's details
 * when a row is tapped. onCreate sets up the custom title bar, and initView then binds the views
 * and calls getData. getData posts the stored userId, and on success it replaces the adapter and
 * switches between the list and the inherited hint view. getData also runs when a new intent
 * reaches the activity and when a payment made from a row is reported through payInform, so the
 * list is rebuilt each time. orderInfoList is shared between the load callback and onItemClick,
 * which indexes it by row position.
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

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.adapter.OrderAdapter;
import com.solrevo.hunpar.bean.client.GOrderInfoList;
import com.solrevo.hunpar.bean.model.UserOrderInfo;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyGsonUtils;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.alipay.PayUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import java.util.List;

import org.apache.http.Header;

/**
 * 订单中心
 *
 */
public class ActivityOrderCenter extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PayUtils.PayInformLitener {

	/**
	 * 用于显示标题信息
	 */
	private TextView titleText;

	/**
	 * 用于返回
	 */
	private ImageView back;

	/**
	 * 订单列表
	 */
	private ListView orderList;

	/**
	 * 加载框
	 */
	private LoadingDialog loading;

	/**
	 * 订单信息列表
	 */
	private List<UserOrderInfo> orderInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, and setFeatureInt after it
		// then puts the titlebar layout in place, which initView's lookup of tv_title depends on.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_order_center);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		initView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// When a new intent reaches this existing instance, the orders are loaded again instead of
		// keeping the list from the first load.
		getData();
		super.onNewIntent(intent);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// The dialog has to exist before getData runs, because the request's onStart callback
		// shows it.
		loading = new LoadingDialog(ActivityOrderCenter.this);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("订单中心");
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(ActivityOrderCenter.this);
		orderList = (ListView) findViewById(R.id.order_list);
		this.setHint(NO_ORDER);
		getData();
	}

	/**
	 * 从服务器获取数据
	 */
	private void getData() {
		// 用户ID
		RequestParams params = new RequestParams();
		// If no userId is stored, the default is sent unchanged and the server's result code
		// decides what is shown.
		String userId = (String) MySPUtils.get(this, "userId", "");
		params.put("userId", userId);
		AsyncHttpClientUtil.getInstance().post(
				HttpConstants.GET_ORDER_INFO_LIST, params,
				new TextHttpResponseHandler() {

					@Override
					public void onCancel() {
						loading.dismiss();
						super.onCancel();
					}

					@Override
					public void onFinish() {
						// onFinish runs after both success and failure, so the dialog is closed
						// whatever the outcome; onCancel covers cancelled requests.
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
						// A failed request only shows a toast; the previous adapter and visibility
						// stay as they were.
						MyToastUtils.showNetWorkAnomaly(ActivityOrderCenter.this);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						LogUtil.d("qqq", "GET_ORDER_INFO_LIST:"+responseString);
						GOrderInfoList gOrder = MyGsonUtils.GsonToBean(
								responseString, GOrderInfoList.class);
						// Result 0 rebuilds the list, result 1 only shows the hint without
						// replacing the adapter, and any other code toasts the server's message
						// and leaves the screen unchanged.
						switch (gOrder.getResult()) {
						case 0:
							// The field is replaced together with the adapter, so positions in
							// onItemClick always match the rows on screen.
							orderInfoList = gOrder.getData();
							OrderAdapter adapter = new OrderAdapter(
									ActivityOrderCenter.this, orderInfoList);
							// A payment started from a row calls back into payInform, which
							// reloads the whole list.
							adapter.setPayInformListener(ActivityOrderCenter.this);
							orderList.setAdapter(adapter);
							orderList
									.setOnItemClickListener(ActivityOrderCenter.this);
							// An empty order list shows the hint in place of the list.
							if (orderList.getAdapter().getCount() == 0) {
								orderList.setVisibility(View.GONE);
								hint.setVisibility(View.VISIBLE);
							} else {
								orderList.setVisibility(View.VISIBLE);
								hint.setVisibility(View.GONE);
							}
							break;
						case 1:
							orderList.setVisibility(View.GONE);
							hint.setVisibility(View.VISIBLE);
							break;
						default:
							MyToastUtils.showShort(ActivityOrderCenter.this,
									gOrder.getResultMeg());
							break;
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(ActivityOrderCenter.this, ActivityOrderInfo.class);
		// ActivityOrderInfo reads this "orderNo" extra to load the order it shows.
		intent.putExtra("orderNo", orderInfoList.get(position).getOrderNo());
		startActivity(intent);
	}

	@Override
	public void payInform() {
		// After a payment is reported, the server's list is fetched again so the changed order
		// state appears.
		getData();
	}
}

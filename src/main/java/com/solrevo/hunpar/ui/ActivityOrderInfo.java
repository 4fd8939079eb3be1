/*
 * Shows one order's details, fetched by the number passed in the "orderNo" extra, and starts the
 * payment, appeal, review, merchant and contract-image screens from them. initView binds the views
 * and reads orderNo. getData posts that number, and on result 0 it stores orderInfo and calls
 * setInfoByState. setInfoByState fills the texts, picks which buttons are visible from the numeric
 * state, and builds the contract grid from a comma-separated path list kept in imgPaths for
 * onItemClick. The pay button fetches the order again before building a PayUtils payment; its
 * callback, the title-bar back button and the back key all open ActivityOrderCenter and finish
 * this screen.
 */
package com.solrevo.hunpar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.adapter.ContractImgAdapter;
import com.solrevo.hunpar.bean.client.GOrderInfo;
import com.solrevo.hunpar.bean.model.UserOrderInfo;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.ui.merchant.ActivityMerchantPage;
import com.solrevo.hunpar.utils.DataUtils;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyGsonUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.alipay.PayUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 订单信息
 *
 */
public class ActivityOrderInfo extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * 用于显示标题信息
	 */
	private TextView titleText;

	/**
	 * 用于返回
	 */
	private ImageView back;

	/**
	 * 加载框
	 */
	private LoadingDialog loading;

	// 订单状态、金额、类型、商家名称、合同编号
	private TextView status, amount, type, merchantName, contractNo;

	// 申诉、评价、支付按钮
	private TextView appealBtn, evaluateBtn, payBtn;

	// 订单号、订单生成时间、订单支付时间、支付完成时间、交易关闭时间
	private TextView orderNoText, createTime, depositPayTime, payCompleteTime,
			payCloseTime;

	// 查看商家按钮
	private View merchantViewBtn;

	/**
	 * 订单编号
	 */
	private String orderNo;

	/**
	 * 订单信息
	 */
	private UserOrderInfo orderInfo;

	/**
	 * Grid of contract images; a new adapter is set on it every time setInfoByState runs.
	 */
	private GridView contractGrid;

	/**
	 * 合同信息为空提示
	 */
	private View hintContract;

	/**
	 * 合同图片路径
	 */
	private String[] imgPaths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_order_info);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		// initView reads orderNo and creates the loading dialog that getData uses, so it has to
		// run first.
		initView();
		getData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 获取数据
		super.onNewIntent(intent);
		// orderNo is read only once in initView and not from the new intent, so this reloads the
		// same order.
		getData();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {

		// 获取合同信息为空提示布局
		hintContract = findViewById(R.id.hint_contract);

		loading = new LoadingDialog(ActivityOrderInfo.this);

		// 获取订单编号
		orderNo = getIntent().getStringExtra("orderNo");

		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("订单详情");
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(ActivityOrderInfo.this);

		// 获取订单状态、金额、类型、商家名称、合同编号、商家查看按钮
		status = (TextView) findViewById(R.id.order_info_status);
		amount = (TextView) findViewById(R.id.order_info_amount);
		type = (TextView) findViewById(R.id.order_info_type);
		merchantName = (TextView) findViewById(R.id.order_info_merchant_name);
		contractNo = (TextView) findViewById(R.id.order_info_contract_no);
		appealBtn = (TextView) findViewById(R.id.order_info_appeal);
		evaluateBtn = (TextView) findViewById(R.id.order_info_evaluate);
		payBtn = (TextView) findViewById(R.id.order_info_pay);
		merchantViewBtn = findViewById(R.id.merchant_view);
		appealBtn.setOnClickListener(this);
		evaluateBtn.setOnClickListener(this);
		payBtn.setOnClickListener(this);

		// 订单号、订单生成时间、订单支付时间、支付完成时间、交易关闭时间
		orderNoText = (TextView) findViewById(R.id.order_info_order_no);
		createTime = (TextView) findViewById(R.id.order_info_create_time);
		depositPayTime = (TextView) findViewById(R.id.order_info_deposit_pay_time);
		payCompleteTime = (TextView) findViewById(R.id.order_info_pay_complete_time);
		payCloseTime = (TextView) findViewById(R.id.order_info_pay_close_time);
		merchantViewBtn.setOnClickListener(this);

		// 合同照片网格
		contractGrid = (GridView) findViewById(R.id.contract_recycler);
	}

	/**
	 * 从服务器获取数据
	 */
	private void getData() {
		// 订单编号
		RequestParams params = new RequestParams();
		params.put("orderNo", orderNo);
		AsyncHttpClientUtil.getInstance().post(
				HttpConstants.GET_ORDER_INFO, params,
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
						MyToastUtils.showNetWorkAnomaly(ActivityOrderInfo.this);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						LogUtil.d("qqq", "GET_ORDER_INFO:"+responseString);
						GOrderInfo gOrder = MyGsonUtils.GsonToBean(
								responseString, GOrderInfo.class);
						// Only result 0 updates orderInfo and the screen; any other code toasts
						// the server's message and leaves the earlier display in place.
						switch (gOrder.getResult()) {
						case 0:
							// 获取订单信息
							orderInfo = gOrder.getOrderInfo();
							setInfoByState();
							break;
						default:
							MyToastUtils.showShort(ActivityOrderInfo.this,
									gOrder.getResultMeg());
							break;
						}
					}
				});
	}

	/**
	 * 根据订单状态设置界面
	 */
	private void setInfoByState() {

		// 订单状态
		int state = Integer.parseInt(orderInfo.getState());

		// 获取订单金额、商家名称、合同编号、订单编号
		amount.setText("合同总金额:¥" + orderInfo.getOrderAmount());
		merchantName.setText(orderInfo.getMerchantName());
		contractNo.setText("合同编号:"
				+ orderInfo.getContractNumber());
		orderNoText.setText("订单号:" + orderInfo.getOrderNo());

		// 订单类型
		if (StringUtils.equals(orderInfo.getPayType(), "0")) {
			// Pay type "0" is labelled full payment, and any other value gets the
			// deposit/final-payment labels, which also changes the caption of the completion time.
			type.setText("付款类型:全款");
			// 支付完成时间
			if (StringUtils.isNotBlank(orderInfo.getPayCompleteTime())) {
				payCompleteTime.setText("支付全款时间:"
						+ DataUtils.getDataForSecond(orderInfo
								.getPayCompleteTime()));
				payCompleteTime.setVisibility(View.VISIBLE);
			}
		} else {
			type.setText("付款类型:定金/尾款");
			// 支付完成时间
			if (StringUtils.isNotBlank(orderInfo.getPayCompleteTime())) {
				payCompleteTime.setText("支付尾款时间:"
						+ DataUtils.getDataForSecond(orderInfo
								.getPayCompleteTime()));
				payCompleteTime.setVisibility(View.VISIBLE);
			}
		}

		// 获取订单生成时间
		if (StringUtils.isNotBlank(orderInfo.getCreateTime())) {
			// Each time row is only switched to visible when its value is not blank; nothing in
			// this method hides a row again.
			createTime.setText("订单生成时间:"
					+ DataUtils.getDataForSecond(orderInfo.getCreateTime()));
			createTime.setVisibility(View.VISIBLE);
		}

		// 订金支付时间
		if (StringUtils.isNotBlank(orderInfo.getDepositPayTime())) {
			depositPayTime.setText("支付订金时间:"
					+ DataUtils.getDataForSecond(orderInfo
							.getDepositPayTime()));
			depositPayTime.setVisibility(View.VISIBLE);
		}
		// 交易关闭时间
		if (StringUtils.isNotBlank(orderInfo.getCloseTime())) {
			payCloseTime.setText("交易关闭时间:"
					+ DataUtils.getDataForSecond(orderInfo.getCloseTime()));
			payCloseTime.setVisibility(View.VISIBLE);
		}

		// state was parsed from getState() at the top of this method; going by the status texts, 0
		// is completed, 1 awaits the full payment or deposit, 2 awaits the final payment and 3 is
		// closed.
		switch (state) {
		case 0:
			// 状态
			status.setText("已完成");
			payBtn.setVisibility(View.GONE);

			// 申诉
			appealBtn.setVisibility(View.VISIBLE);
			// 评价
			if (StringUtils.equals(orderInfo.getIsConmentinfo(), "1")) {
				// The evaluate button appears only on completed orders whose isConmentinfo is "1".
				evaluateBtn.setVisibility(View.VISIBLE);
			} else {
				evaluateBtn.setVisibility(View.GONE);
			}
			break;
		case 1:
			// 状态
			if (StringUtils.equals(orderInfo.getPayType(), "0")) {
				// For state 1 the amount shown depends on pay type: the whole order amount for
				// "0", otherwise the prepay amount.
				status.setText("需支付全款:¥" + orderInfo.getOrderAmount());
			} else {
				status.setText("需支付定金:¥" + orderInfo.getPrepayAmount());
			}
			// 支付
			payBtn.setVisibility(View.VISIBLE);
			break;
		case 2:
			// 金额
			status.setText("需支付尾款:¥"
					+ orderInfo.getFinalAmount());
			// 支付、申诉
			payBtn.setVisibility(View.VISIBLE);
			// State 2 shows both pay and appeal, and evaluate keeps its current visibility.
			appealBtn.setVisibility(View.VISIBLE);
			break;
		case 3:
			// 状态
			status.setText("已关闭");
			payBtn.setVisibility(View.GONE);
			appealBtn.setVisibility(View.GONE);
			break;

		// For any other state, buttons keep the visibility left by the layout or an earlier load.
		default:
			break;
		}
		// 图片路径转换为数组类型后填入网格中
		if (StringUtils.isNotBlank(orderInfo.getContractImage())) {
			// For example, "a.jpg,b.jpg" gives two paths. With a blank value imgPaths keeps its
			// previous value, which is null on the first load.
			imgPaths = orderInfo.getContractImage().split(",");
		}
		ContractImgAdapter cAdapter = new ContractImgAdapter(
				ActivityOrderInfo.this, imgPaths);
		contractGrid.setAdapter(cAdapter);
		// onItemClick passes imgPaths on, and imgPaths is the same array this adapter was built
		// from.
		contractGrid.setOnItemClickListener(ActivityOrderInfo.this);

		// 如果合同信息为空
		if (cAdapter.getCount() == 0) {
			hintContract.setVisibility(View.VISIBLE);
			contractGrid.setVisibility(View.GONE);
		} else {
			hintContract.setVisibility(View.GONE);
			contractGrid.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.merchant_view:// 商家查看
			// The merchant page needs the merchant id from orderInfo, so taps before the first
			// successful load are ignored.
			if (orderInfo == null) {
				break;
			}
			Intent merIntent = new Intent();
			merIntent.setClass(ActivityOrderInfo.this,
					ActivityMerchantPage.class);
			merIntent.putExtra("merchantId", orderInfo.getMerchantId());
			startActivity(merIntent);
			break;
		case R.id.order_info_appeal:// 申诉
			Intent appIntent = new Intent();
			appIntent.setClass(ActivityOrderInfo.this, ActivityAppeal.class);
			Bundle appBundle = new Bundle();
			appBundle.putSerializable("orderInfo", orderInfo);
			appIntent.putExtras(appBundle);
			startActivity(appIntent);
			break;
		case R.id.order_info_evaluate:// 评价
			Intent evaIntent = new Intent();
			evaIntent.setClass(ActivityOrderInfo.this,
					ActivityEvaluteMerchant.class);
			Bundle evaBundle = new Bundle();
			evaBundle.putSerializable("orderInfo", orderInfo);
			// Along with the order, the review screen gets a "from" marker naming this screen.
			evaBundle.putString("from", "orderInfo");
			evaIntent.putExtras(evaBundle);
			startActivity(evaIntent);
			break;
		case R.id.order_info_pay:// 支付
			// 订单编号
			RequestParams params = new RequestParams();
			params.put("orderNo", orderNo);
			// The order is fetched again before paying; state, pay type and amounts come from that
			// fresh order.
			AsyncHttpClientUtil.getInstance().post(
					HttpConstants.GET_ORDER_INFO, params,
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
							MyToastUtils
									.showNetWorkAnomaly(ActivityOrderInfo.this);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							LogUtil.d("qqq", "GET_ORDER_INFO:"+responseString);
							GOrderInfo gOrder = MyGsonUtils.GsonToBean(
									responseString, GOrderInfo.class);
							switch (gOrder.getResult()) {
							case 0:
								// 是否已经支付
								if (StringUtils.equals(gOrder.getOrderInfo()
										.getIsStartPay(), "2")) {
									// If isStartPay is "2", this break leaves the result switch,
									// so no payment is started and no message is shown; the dialog
									// still closes in onFinish.
									break;
								}
								// The freshly fetched order replaces the field, but setInfoByState
								// is not called, so the texts on screen still show the earlier
								// load.
								orderInfo = gOrder.getOrderInfo();
								// 实例化支付工具类
								PayUtils pay = null;
								// 判断是什么类型的订单
								switch (orderInfo.getState()) {
								case "1":
									String payOrderNo = null;
									String payAmount = null;
									// 判断是全款支付还是定金支付
									if (StringUtils.equals(
											orderInfo.getPayType(), "0")) {
										// The payment number is orderNo plus a suffix: "0" for
										// full payment, "1" for deposit, "2" for the final
										// payment. For example, order "A100" paid in full becomes
										// "A1000", and the description is that number followed by
										// the merchant name.
										payOrderNo = orderInfo.getOrderNo()
												+ "0";
										payAmount = orderInfo.getOrderAmount();
									} else if (StringUtils.equals(
											orderInfo.getPayType(), "1")) {
										payOrderNo = orderInfo.getOrderNo()
												+ "1";
										payAmount = orderInfo
												.getPrepayAmount();
									} else {
										MyToastUtils.showShort(
												ActivityOrderInfo.this,
												"订单信息有误");
										// This returns from onSuccess, so no PayUtils is built for
										// an unknown pay type.
										return;
									}
									LogUtil.d("qqq", "payOrderNo:"+payOrderNo);
									pay = new PayUtils(ActivityOrderInfo.this,
											payOrderNo, orderInfo
													.getMerchantName(),
											payOrderNo
													+ orderInfo
															.getMerchantName(),
											payAmount);
									// Once the payment is reported, the order list is opened and
									// this screen is closed.
									pay.setPayInformLitener(new PayUtils.PayInformLitener() {

										@Override
										public void payInform() {
											startActivity(new Intent(
													ActivityOrderInfo.this,
													ActivityOrderCenter.class));
											finish();
										}
									});
									pay.pay();
									break;
								case "2":
									// State "2" pays the final amount under the "2" suffix,
									// whatever the pay type.
									LogUtil.d("qqq", "payOrderNo:"+orderInfo.getOrderNo() + "2");
									pay = new PayUtils(ActivityOrderInfo.this,
											orderInfo.getOrderNo() + "2",
											orderInfo.getMerchantName(),
											orderInfo.getOrderNo() + "2"
													+ orderInfo.getMerchantName(),
											orderInfo.getFinalAmount());
									pay.setPayInformLitener(new PayUtils.PayInformLitener() {

										@Override
										public void payInform() {
											startActivity(new Intent(
													ActivityOrderInfo.this,
													ActivityOrderCenter.class));
											finish();
										}
									});
									pay.pay();
									break;
								default:
									// Any other state, such as completed or closed, cannot be paid
									// and gets an error toast.
									MyToastUtils.showShort(
											ActivityOrderInfo.this, "订单信息有误");
									break;
								}
								break;

							default:
								MyToastUtils.showShort(ActivityOrderInfo.this,
										gOrder.getResultMeg());
								break;
							}
						}
					});
			break;
		case R.id.back:
			// The back button opens the order list explicitly instead of only finishing this
			// screen.
			startActivity(new Intent(this, ActivityOrderCenter.class));
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 合同网格点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(ActivityOrderInfo.this, ActivityContractViewPager.class);
		Bundle bundle = new Bundle();
		// The viewer gets the whole path array plus the tapped index, so it can open on that
		// image.
		bundle.putSerializable("path", imgPaths);
		bundle.putInt("position", position);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 设置按键事件
	 */
	@Override

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key follows the title-bar back button; returning true consumes the event so the
		// default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			startActivity(new Intent(this, ActivityOrderCenter.class));

			finish();

			return true;

		}

		return super.onKeyDown(keyCode, event);

	}
}

/*
 * Rating screen for a finished order: it reads the UserOrderInfo from the "orderInfo" extra for
 * the merchant name and ids, checks that text was written, and posts userId, merchantId, orderNo,
 * the star rating and the text to PUT_MERCHANT_EVAL. A loading dialog covers the request; on
 * result 0 it opens the page named by "from" and finishes, otherwise it shows the server's message
 * and stays.
 */
package com.solrevo.hunpar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.UserOrderInfo;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyGsonUtils;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 评价商家: 订单完成后给商家打分并写评价, 提交后回到来源页（from: orderCenter / orderInfo）
 */
public class ActivityEvaluteMerchant extends BaseActivity implements View.OnClickListener {

	private UserOrderInfo orderInfo;
	private String from;
	private RatingBar grade;
	private EditText content;
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_evalute_merchant);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		// orderInfo is used right below, so callers must pass it; there is no fallback.
		orderInfo = (UserOrderInfo) getIntent().getSerializableExtra("orderInfo");
		from = getIntent().getStringExtra("from");
		loading = new LoadingDialog(this);
		((TextView) findViewById(R.id.tv_title)).setText("评价商家");
		((TextView) findViewById(R.id.evaluate_merchant_name)).setText(orderInfo.getMerchantName());
		grade = (RatingBar) findViewById(R.id.evaluate_grade);
		content = (EditText) findViewById(R.id.evaluate_content);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.evaluate_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.evaluate_submit:
			// Whitespace-only text counts as empty; the page stays open with a hint and nothing is
			// sent.
			if (StringUtils.isBlank(content.getText().toString())) {
				MyToastUtils.showShort(this, "请填写评价内容");
				break;
			}
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		RequestParams params = new RequestParams();
		// userId falls back to an empty string when nothing is stored.
		params.put("userId", (String) MySPUtils.get(this, "userId", ""));
		params.put("merchantId", orderInfo.getMerchantId());
		params.put("orderNo", orderInfo.getOrderNo());
		// getRating is a float, so half stars arrive as text such as 4.5.
		params.put("userGrade", String.valueOf(grade.getRating()));
		params.put("conmentInfo", content.getText().toString());
		AsyncHttpClientUtil.getInstance().post(HttpConstants.PUT_MERCHANT_EVAL, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				// onStart and onFinish bracket both outcomes, so the dialog closes even on network
				// failure.
				loading.show();
				super.onStart();
			}

			@Override
			public void onFinish() {
				loading.dismiss();
				super.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Network or HTTP errors only toast; the typed text stays so the user can submit
				// again.
				MyToastUtils.showNetWorkAnomaly(ActivityEvaluteMerchant.this);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LogUtil.d("qqq", "PUT_MERCHANT_EVAL:" + responseString);
				BaseModel bm = MyGsonUtils.GsonToBean(responseString, BaseModel.class);
				// Any nonzero result shows the server's message and keeps the page open.
				if (bm.getResult() != 0) {
					MyToastUtils.showShort(ActivityEvaluteMerchant.this, bm.getResultMeg());
					return;
				}
				MyToastUtils.showShort(ActivityEvaluteMerchant.this, "评价成功");
				// 两个来源页都是 singleTask, 回到它们时会重新加载订单
				Intent intent = new Intent();
				// StringUtils.equals is null-safe, so a missing or unknown from value falls back
				// to the order center.
				if (StringUtils.equals(from, "orderInfo")) {
					intent.setClass(ActivityEvaluteMerchant.this, ActivityOrderInfo.class);
				} else {
					intent.setClass(ActivityEvaluteMerchant.this, ActivityOrderCenter.class);
				}
				startActivity(intent);
				// Finishing removes this page, so back never returns to an already submitted form.
				finish();
			}
		});
	}
}

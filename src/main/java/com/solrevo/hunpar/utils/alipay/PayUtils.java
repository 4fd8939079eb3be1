/*
 * Runs one payment through the payment SDK and reports it to the server. pay() builds the order
 * string, calls the blocking PayTask on a new thread, and posts the raw result back to the main
 * looper. payResult reads the status code from that result. Only 9000 leads to informServer, which
 * posts payNo and amount and calls payInform when the server returns result 0. Other codes only
 * show a toast, and the listener is optional.
 */
package com.solrevo.hunpar.utils.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyGsonUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 支付宝支付: payNo 是订单号加一位付款阶段 (0 全款, 1 定金, 2 尾款)。支付成功 (9000) 后把结果报给服务器,
 * 服务器接受后才调用 payInform(); 其余结果只提示, 订单不变。
 */
public class PayUtils {

	/**
	 * Must be an Activity, since pay() casts it for PayTask.
	 */
	private Context context;
	private String payNo, subject, body, amount;
	private PayInformLitener payInformLitener;

	public PayUtils(Context context, String payNo, String subject, String body, String amount) {
		this.context = context;
		this.payNo = payNo;
		this.subject = subject;
		this.body = body;
		this.amount = amount;
	}

	public void setPayInformLitener(PayInformLitener payInformLitener) {
		this.payInformLitener = payInformLitener;
	}

	public void pay() {
		// Each field is written as key="value" and the fields are joined with &.
		final String orderInfo = "out_trade_no=\"" + payNo + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + amount + "\"";
		// Built here on the main looper so the worker thread can send the result back to the UI.
		final Handler handler = new Handler(Looper.getMainLooper());
		// PayTask.pay 会阻塞, 不能在主线程调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The true flag is passed to PayTask.pay as given.
				final String result = new PayTask((Activity) context).pay(orderInfo, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						payResult(result);
					}
				});
			}
		}).start();
	}

	private void payResult(String result) {
		LogUtil.d("qqq", "PAY_RESULT:" + result);
		// Takes the text between "resultStatus={" and "}", so "resultStatus={6001};memo={}" gives
		// 6001; a missing marker gives null, which counts as failure.
		String status = StringUtils.substringBetween(result, "resultStatus={", "}");
		if (StringUtils.equals(status, "9000")) {
			informServer();
		} else if (StringUtils.equals(status, "8000")) {
			MyToastUtils.showShort(context, "支付结果确认中");
		} else if (StringUtils.equals(status, "6001")) {
			MyToastUtils.showShort(context, "支付已取消");
		} else {
			MyToastUtils.showShort(context, "支付失败");
		}
	}

	private void informServer() {
		RequestParams params = new RequestParams();
		params.put("payNo", payNo);
		params.put("amount", amount);
		AsyncHttpClientUtil.getInstance().post(HttpConstants.UPDATE_ORDER_INFO_TO_APP, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				MyToastUtils.showNetWorkAnomaly(context);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LogUtil.d("qqq", "UPDATE_ORDER_INFO_TO_APP:" + responseString);
				BaseModel bm = MyGsonUtils.GsonToBean(responseString, BaseModel.class);
				// payInform runs only when the server returns result 0 and a listener is set.
				if (bm.getResult() == 0) {
					MyToastUtils.showShort(context, "支付成功");
					if (payInformLitener != null) {
						payInformLitener.payInform();
					}
				} else {
					MyToastUtils.showShort(context, bm.getResultMeg());
				}
			}
		});
	}

	public interface PayInformLitener {
		void payInform();
	}
}

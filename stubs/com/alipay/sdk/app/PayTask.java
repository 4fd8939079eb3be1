package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (see README): the billing service is not on this device,
 * so every payment answers unpaid (resultStatus 6001, cancelled by the user), unless a test's own
 * call to answerNextPaid() makes the next payment answer paid (9000).
 */
public class PayTask {

	private static boolean nextPaid;

	public PayTask(Activity activity) {
	}

	/** Makes the next pay() answer paid. */
	public static synchronized void answerNextPaid() {
		nextPaid = true;
	}

	/** Blocks like the SDK; call it off the main thread. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		synchronized (PayTask.class) {
			boolean paid = nextPaid;
			nextPaid = false;
			if (paid) {
				return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
			}
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}

/*
 * Static state shared between push handling and pages: a one-shot order notice, a merchant-push
 * flag, and one refresh listener.
 */
package com.solrevo.hunpar.utils;

import android.content.Context;

/**
 * 推送消息的共享状态: 订单通知文字、商户推送标记和推送刷新监听
 */
public class PushUtil {

	/** 待显示一次的订单通知, 由下一个恢复的页面显示后清空 */
	public static String OrderNotifyInfo = "";
	/** 收到商户推送后为 true, 首页据此刷新 */
	public static boolean isMerchantNotify = false;

	private static PullRefreshLitener pullRefreshLitener;

	public interface PullRefreshLitener {
		void refresh(String topic, String msg);
	}

	/**
	 * Holds a single listener; each call replaces the one before.
	 */
	public static void setPullRefreshLitener(PullRefreshLitener litener) {
		pullRefreshLitener = litener;
	}

	/** 调试用提示 */
	public static void showToast(String msg, Context context) {
		LogUtil.d("PushUtil", msg);
		// Always logs the message, but shows it as a toast only in debug builds.
		if (com.solrevo.hunpar.BuildConfig.DEBUG) {
			MyToastUtils.showShort(context, msg);
		}
	}
}

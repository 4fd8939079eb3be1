package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

/**
 * Stand-in for ShareSDK (see README): WeChat sign-in only. WeChat is not installed on this device,
 * so an authorization ends in WechatClientNotExistException; only a test's own call to
 * {@link #installWechat(String)} makes it authorize with that openid.
 */
public class ShareSDK {

	private static String openid;

	public static void initSDK(Context context) {
	}

	/**
	 * Ignores the name and always makes a Wechat, while ShareSDK looks the name up.
	 */
	public static Platform getPlatform(String name) {
		return new Wechat(openid);
	}

	/** For tests: WeChat is installed and authorizes as this openid (null: not installed). */
	public static void installWechat(String wechatOpenid) {
		openid = wechatOpenid;
	}
}

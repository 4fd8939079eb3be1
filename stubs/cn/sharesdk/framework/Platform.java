package cn.sharesdk.framework;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

/**
 * Stand-in for ShareSDK's Platform (see ShareSDK): authorize() answers the listener at once,
 * with the openid of an installed WeChat or with WechatClientNotExistException.
 */
public class Platform {

	public static final int ACTION_AUTHORIZING = 1;

	private final PlatformDb db;
	private PlatformActionListener listener;

	protected Platform(String openid) {
		db = new PlatformDb(openid);
	}

	/**
	 * Ignored here. In ShareSDK, passing true turns off sign-in through the installed client app.
	 */
	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void authorize() {
		if (db.getUserId() == null) {
			listener.onError(this, ACTION_AUTHORIZING, new WechatClientNotExistException());
		} else {
			listener.onComplete(this, ACTION_AUTHORIZING, new java.util.HashMap<String, Object>());
		}
	}
}

package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's WeChat platform (see cn.sharesdk.framework.ShareSDK). */
public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat(String openid) {
		super(openid);
	}
}

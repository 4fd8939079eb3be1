package cn.sharesdk.wechat.utils;

/** Stand-in for ShareSDK's error "WeChat is not installed" (see cn.sharesdk.framework.ShareSDK). */
public class WechatClientNotExistException extends Exception {
}

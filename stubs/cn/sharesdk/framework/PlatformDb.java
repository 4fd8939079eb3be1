package cn.sharesdk.framework;

/** Stand-in for ShareSDK's PlatformDb (see ShareSDK): the signed-in user's openid. */
public class PlatformDb {

	private final String userId;

	PlatformDb(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}

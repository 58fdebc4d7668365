package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK (third-party sign-in and sharing); the service is not rebuilt here.
 * The account store of a stand-in Platform: user id and token made from the platform's name.
 */
public class PlatformDb {

	private final String name;

	PlatformDb(String name) {
		this.name = name;
	}

	public String getUserId() {
		return name + "-user";
	}

	public String getToken() {
		return name + "-token";
	}
}

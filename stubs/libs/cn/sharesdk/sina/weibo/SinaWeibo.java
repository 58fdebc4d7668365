package cn.sharesdk.sina.weibo;

/**
 * Stand-in for ShareSDK (third-party sign-in and sharing); the service is not rebuilt here.
 * Only the platform name the app reads.
 */
public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}

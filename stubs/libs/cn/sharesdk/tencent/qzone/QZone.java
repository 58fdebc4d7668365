package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for ShareSDK (third-party sign-in and sharing); the service is not rebuilt here.
 * Only the platform name the app reads.
 */
public class QZone {

	public static final String NAME = "QZone";
}

package cn.sharesdk.system.text;

/**
 * Stand-in for ShareSDK (third-party sign-in and sharing); the service is not rebuilt here.
 * Only the platform name the app reads.
 */
public class ShortMessage {

	public static final String NAME = "ShortMessage";
}

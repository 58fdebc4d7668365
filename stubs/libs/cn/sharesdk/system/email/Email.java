package cn.sharesdk.system.email;

/**
 * Stand-in for ShareSDK (third-party sign-in and sharing); the service is not rebuilt here.
 * Only the platform name the app reads.
 */
public class Email {

	public static final String NAME = "Email";
}

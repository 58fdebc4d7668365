package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK (third-party sign-in and sharing); the service is not rebuilt here.
 * How Platform.authorize() and OnekeyShare.show() report back.
 */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}

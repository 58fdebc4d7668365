/*
 * Opens the ShareSDK one-key share panel with a fixed title and links, the caller's text and an
 * optional view, and reports the outcome as a short toast. The SDK invokes OneKeyShareCallback,
 * which only posts a message code to handler, adding the Throwable for failures. handleMessage
 * then picks the toast string, so toasts appear on the thread whose looper the handler was bound
 * to when the engine was constructed.
 */
package com.velvevel.lovemath.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;

import com.velvevel.lovemath.R;
import com.velvevel.lovemath.util.ToastUtils;

import java.util.HashMap;

/**
 * 分享引擎
 */
public class ShareEngine {

	protected static final int SHARE_SUCCESS = 30;
	protected static final int SHARE_FAIL = 31;
	protected static final int SHARE_CANCEL = 32;

	private Context context;
	private View view;

	public ShareEngine(final Context context) {
		this.context = context;
	}

	public ShareEngine(final Context context, View view) {
		this.context = context;
		this.view = view;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the ShareEngine, so
	 * the engine should be constructed on the UI thread for the toasts to be shown there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHARE_SUCCESS:
				ToastUtils.showShortToast(context, R.string.share_completed);
				break;

			case SHARE_FAIL:
				// A failure whose Throwable text contains "repeat content!" gets the
				// duplicate-content toast; any other failure, or one posted without a Throwable,
				// gets the generic failure toast.
				if (null!=msg.obj && msg.obj instanceof Throwable && msg.obj.toString()!=null) {
					//to prevent duplicate
					if (msg.obj.toString().contains("repeat content!")) {
						ToastUtils.showShortToast(context, R.string.prevent_duplicate);
					}else {
						ToastUtils.showShortToast(context, R.string.share_failed);
					}
				}else {
					ToastUtils.showShortToast(context, R.string.share_failed);
				}
				break;
			case SHARE_CANCEL:
				ToastUtils.showShortToast(context, R.string.share_canceled);
				break;

			default:
				break;
			}
		};

	};

	/**
	 * 分享内容到社交平台
	 * 
	 * shareContent 分享内容
	 * */
	public void shareContent(String platform, String shareContent) {
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle("有谱-爱数学");
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl("http://download.studio.example/app");
		// text是分享文本，所有平台都需要这个字段
		oks.setText(shareContent);
		// url在微信、微博，Facebook等平台中使用
		oks.setUrl("http://www.studio.example");
		// 要分享的View
		oks.setViewToShare(view);
		// Email and SMS are removed from the choices shown in the panel.
		oks.addHiddenPlatform(Email.NAME);
		oks.addHiddenPlatform(ShortMessage.NAME);
		oks.setSilent(false);
		// A null platform leaves the choice to the panel; any other value is handed to
		// setPlatform.
		if (platform != null) {
			oks.setPlatform(platform);
		}

		// 设置分享的回调事件
		oks.setCallback(new OneKeyShareCallback());

		// 启动分享
		oks.show(context);
	}

	/**
	 * 分享回调
	 * */
	class OneKeyShareCallback implements PlatformActionListener {

		@Override
		public void onCancel(Platform platform, int action) {
			Message ms = handler.obtainMessage();
			ms.what = SHARE_CANCEL;
			handler.sendMessage(ms);
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			System.out.println(platform.toString() + action);
			Message ms = handler.obtainMessage();
			ms.what = SHARE_SUCCESS;
			handler.sendMessage(ms);
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			Message ms = handler.obtainMessage();
			ms.what = SHARE_FAIL;
			ms.obj = t;
			handler.sendMessage(ms);
		}

	}

}

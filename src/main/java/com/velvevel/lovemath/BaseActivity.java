/*
 * Base screen for the app's activities. onCreate sets a shared header layout, starts the sharing
 * and analytics SDKs, registers the activity with ExitApplicationUtils, stores screen metrics in
 * GloableParams and locks portrait. It then runs the subclass hooks between wiring the left and
 * right header buttons. Header setters look views up by id on each call and do nothing when the
 * layout lacks them, and the request helpers build parameters from the session values in
 * GloableParams and send them through xUtils.
 */
package com.velvevel.lovemath;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.velvevel.lovemath.activity.main.MainActivity;
import com.velvevel.lovemath.util.ExitApplicationUtils;
import com.velvevel.lovemath.widget.CommonDialog;
import com.velvevel.lovemath.widget.CustomProgressDialog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tendcloud.tenddata.TCAgent;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

	public SlidingMenu menu;

	protected static final int SHARE_SUCCESS = 30;//分享成功
	protected static final int SHARE_FAIL = 31;// 分享失败
	protected static final int SHARE_CANCEL = 32;// 分享取消

	public TextView tv_left, tv_context, tv_right, tv_right_time;

	public RelativeLayout rl_abilityspell_head;

	public LinearLayout lilayout_abilityspell_head, lilaout_ablitiby_sub;// 能力直通车标题栏

	public LinearLayout lilaout_ablitiby_sum;// 时长
	public TextView tv_ability_sum;

	public TextView tv_ability_num;// 能力指数

	public LinearLayout ll_ability_main_slip;

	public ImageView tv_ability_main_slip;

	public CommonDialog commonDialog;

	public ProgressDialog loading;

	/**
	 * Created lazily by LoadingShow and only hidden by LoadingDismiss, so one instance is reused
	 * until onDestroy dismisses it and sets it back to null.
	 */
	private CustomProgressDialog progressDialog = null;

	public RequestParams params;

	/**
	 * Time in milliseconds of the last back press that showed the exit prompt; it starts at 0, so
	 * the first press always prompts.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_head);

		ShareSDK.initSDK(this);

		// 设置全局context
		GloableParams.context = this;
		TCAgent.LOG_ON = true;
		// 初始化分析统计
		TCAgent.init(this);

		TCAgent.setReportUncaughtExceptions(true);
		
		// 添加activity到list
		ExitApplicationUtils.getInstance().addActivity(this);

		// 获取手机屏幕宽高(px)
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		GloableParams.WIN_WIDTH = dm.widthPixels;
		GloableParams.WIN_HEIGHT = dm.heightPixels;
		// Scale factors against a 1080x1920 reference screen. For example, a 720x1280 display
		// gives RATIO 1280/1920 ≈ 0.667 and WIDTHRATIO 720/1080 ≈ 0.667, and every onCreate
		// recomputes them.
		GloableParams.RATIO = (float) GloableParams.WIN_HEIGHT / 1920;
		GloableParams.WIDTHRATIO = (float) GloableParams.WIN_WIDTH / 1080;
		GloableParams.DENSITYDPI = dm.densityDpi;
		GloableParams.DENSITY = dm.density;

		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Hook order matters: findViews runs before init and setListeners, and rightClick runs
		// last. Any listener a subclass sets on tv_right in setListeners is therefore replaced by
		// the one that calls rightRespond.
		findViews();
		back();
		init();
		setListeners();
		rightClick();
	}

	protected abstract void findViews();

	protected abstract void init();

	protected abstract void setListeners();

	// 返回监听
	public void back() {
		// Clicks go through leftRespond, so subclasses change back behaviour by overriding that
		// method rather than this one.
		tv_left = (TextView) findViewById(R.id.tv_left);
		if (tv_left != null) {
			tv_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftRespond();
				}
			});
		}
	}

	// 设置左侧弹出菜单
	public void setLeftMenu() {
		menu = new SlidingMenu(this);
		menu.setMenu(R.layout.setting_center);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeEnabled(true);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);

	}

	// 响应左侧返回事件
	public void leftRespond() {
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}

	/**
	 * Empty by default; the listener installed by rightClick calls it, so subclasses override it
	 * to act on the right header button.
	 */
	public void rightRespond() {

	}

	public void rightClick() {
		tv_right = (TextView) findViewById(R.id.tv_right);
		if (tv_right != null) {
			tv_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					rightRespond();
				}
			});
		}
	}

	// 设置标题(drawable,String)
	public void setTitle(int img, String text) {
		tv_context = (TextView) findViewById(R.id.tv_context);
		if (tv_context != null) {
			tv_context.setBackgroundResource(img);
			tv_context.setText(text);
		}
	}

	// 设置左侧文字(drawable,String)
	public void setLeft(int img, String text) {
		tv_left = (TextView) findViewById(R.id.tv_left);
		if (tv_left != null) {
			tv_left.setBackgroundResource(img);
			tv_left.setText(text);
		}
	}

	// 设置右侧图片文字 (drawable,String)
	public void setRight(int img, String text) {
		tv_right = (TextView) findViewById(R.id.tv_right);
		if (tv_right != null) {
			tv_right.setBackgroundResource(img);
			tv_right.setText(text);
		}
	}

	// 设置右侧颜色文字(drawable,SpannableString)
	public void setRightColor(int img, SpannableString text) {
		tv_right = (TextView) findViewById(R.id.tv_right);
		if (tv_right != null) {
			tv_right.setBackgroundResource(img);
			tv_right.setText(text);
		}
	}

	public void setRightImg(int img, String text) {
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right_time = (TextView) findViewById(R.id.tv_right_time);
		if (tv_right != null) {
			tv_right.setVisibility(View.GONE);
			tv_right_time.setVisibility(View.VISIBLE);
			tv_right_time.setBackgroundResource(img);
			tv_right_time.setText(text);
		}
	}

	// 设置标题文字(字符串资源)
	public void setTileId(int id) {
		tv_context = (TextView) findViewById(R.id.tv_context);
		if (tv_context != null) {
			tv_context.setText(id);
		}
	}

	// 释放资源
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销socialsdk
		ShareSDK.stopSDK(this);
		// Released here because LoadingDismiss only hides the dialog and never dismisses it.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Every subclass reports pause and resume to the analytics and push SDKs through these
		// overrides, so a subclass override must call super to keep that.
		TCAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		TCAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	/**
	 * Strips a wrapping paragraph tag: a string starting with "<P>" loses its first 3 and last 4
	 * characters, so "<P>abc</P>" becomes "abc". Null gives an empty string, and anything else,
	 * including a lowercase "<p>", is returned unchanged.
	 */
	protected String removeP(String str) {
		if (str == null) {
			return "";
		} else if (str.startsWith("<P>")) {
			String rs1 = str.substring(3);
			String result = rs1.substring(0, rs1.length() - 4);
			return result;
		} else {
			return str;
		}

	}

	/**
	 * Builds an opening div with id hide_page and visibility hidden, whose font size and letter
	 * spacing come from pixel dimension resources and whose line height is fixed at 150%; the div
	 * is left open for the caller's content.
	 */
	public String getHtmlCss() {
		float lineheight = getResources().getDimension(
				R.dimen.px_css_lineheight);
		float fontsize = getResources().getDimension(R.dimen.px_css_fontsize);
		float letterspacing = getResources().getDimension(
				R.dimen.px_css_letterspacing);

		String htmlcss = "<div id=\"hide_page\" style=\""
				+ "line-height:150%; "
				+ "font-size:" + fontsize + ";letter-spacing:" + letterspacing
				+ ";visibility:hidden;\">";
		return htmlcss;
	}

	/** HttpUtils 网络请求 */
	public void getData(HttpRequest.HttpMethod method, String url,
			RequestParams params, RequestCallBack<String> rc) {
		HttpUtils mHttpUtils = new HttpUtils();
		mHttpUtils.send(method, url, params, rc);
	}

	public void showErrorByCode(int code) {
		// Only status 500 counts as a server error; every other code, including 0, shows the
		// network error.
		if (code == 500) {
			showShortToast(R.string.server_error);
		} else {

			showShortToast(R.string.net_error);
		}
	}
	public RequestParams ContentRequestParams(){
		// Reads the session values at call time, so before login they go out as their empty-string
		// defaults; the result also replaces the params field.
		params = new RequestParams();
		params.addQueryStringParameter("sid",GloableParams.SID);
		params.addQueryStringParameter("uid",GloableParams.UID);
		params.addQueryStringParameter("area",GloableParams.AREAID);
		params.addQueryStringParameter("subjectid",GloableParams.SUBJECTID);
		return params;
	}
	public RequestParams ContentRequestParamsOne(){
		params = new RequestParams();
		params.addQueryStringParameter("sid",GloableParams.SID);
		params.addQueryStringParameter("uid", GloableParams.UID);
		return params;
	}

	// 只有主页按返回键提示退出，其他页面返回上一页
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only MainActivity intercepts back. The first press shows a prompt and records exitTime,
		// and a second press within 2000 ms finishes and closes every activity registered with
		// ExitApplicationUtils. Presses 1500 ms apart exit, while presses 2500 ms apart just
		// prompt twice.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& this instanceof MainActivity) {

			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出有谱",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				ExitApplicationUtils.getInstance().exit();

			}

			// Returning true consumes the key, so the default handling does not also finish the
			// activity.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/** ToastUtils */
	protected void showShortToast(int resId) {
		Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
	}

	public void showShortToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	protected void showLongToast(int resId) {
		Toast.makeText(this, getString(resId), Toast.LENGTH_LONG).show();
	}

	protected void showLongToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_LONG).show();
	}

	/** 自定义进度条显示 & 隐藏 */
	protected synchronized void LoadingShow() {
		if (isValidContext(this)) {
			if (progressDialog == null) {
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.setMessage("数据加载中,请稍等.");

			}
			progressDialog.show();
		}
	}

	public synchronized void LoadingDismiss() {
		if (isValidContext(this) && progressDialog != null
				&& progressDialog.isShowing()) {
			progressDialog.hide();
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	protected boolean isValidContext(Activity c) {
		// isDestroyed exists only from API 17, so older devices can only check isFinishing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (c.isDestroyed() || c.isFinishing()) {
				return false;
			} else {
				return true;
			}
		} else {
			if (c.isFinishing()) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * 网络错误处理
	 * 
	 * @param error
	 */
	protected void handleNetError(HttpException error) {
		int code = error.getExceptionCode();
		switch (code) {
		// Exception code 0 shows the network error, and any other code shows the server error, the
		// reverse of how showErrorByCode treats 0.
		case 0:
			showShortToast(R.string.net_error);
			break;
		default:
			showShortToast(R.string.server_error);
			break;
		}
	}

	/**
	 * 服务器错误处理
	 */
	protected void handleServerError(int code, String msg) {
		// Ignores both code and msg and always shows the generic server error.
		showShortToast(R.string.server_error);
	}

}

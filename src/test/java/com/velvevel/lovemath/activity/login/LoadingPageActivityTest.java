/*
 * Tests the login page end to end. Tests that need an account create one of their own by posting
 * straight to the server, then use the harness helpers to drive the UI the way a user would. The
 * cases cover QQ and Weibo sign-in, password login followed by automatic login on the next start,
 * rejected input, and password reset by SMS code. SMS codes are read back with server.lastCode, so
 * no step waits for a real message.
 */
package com.velvevel.lovemath.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.velvevel.lovemath.AppHarness;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.activity.main.MainActivity;
import com.velvevel.lovemath.activity.settingcenter.SetPassWordActivity;
import com.velvevel.lovemath.util.SharedPreferencesUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

public class LoadingPageActivityTest extends AppHarness {

	/** 每个测试自己的帐号名和手机号 */
	private final String stamp = String.format("%08d", System.nanoTime() % 100000000L);

	/** 在服务器上注册一个帐号（密码 pass123）并绑定手机号 138+stamp（准备用），返回帐号名 */
	private String registerAccount() throws Exception {
		String name = "user" + stamp, mobile = "138" + stamp;
		// The order matters: registration comes first, login supplies the sid and uid that the
		// code requests need, and validation uses the code the server last sent to that mobile.
		post("/detector/loveMath/submit/register?username=" + name + "&password=pass123");
		JsonObject login = JsonParser.parseString(post("/detector/api/submit/login?username=" + name + "&password=pass123"))
				.getAsJsonObject();
		String session = "?sid=" + login.get("sessionid").getAsString() + "&uid=" + login.get("uid").getAsString() + "&mobile=" + mobile;
		post("/detector/api/submit/sendvalidatecode" + session);
		post("/detector/api/submit/validatecode" + session + "&validatecode=" + server.lastCode(mobile));
		return name;
	}

	private static String post(String pathAndQuery) throws Exception {
		// A plain HTTP POST whose body is read as text; the JVM proxy set by the harness sends it
		// to the test server.
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.service.example" + pathAndQuery).openConnection();
		c.setRequestMethod("POST");
		try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
			// The \A delimiter makes the whole stream one token; an empty body makes next throw
			// NoSuchElementException.
			return s.useDelimiter("\\A").next();
		}
	}

	/** 主界面左侧菜单的“登录”打开登录页面 */
	private LoadingPageActivity openLoginPage() {
		// A new install first asks for a phase, so junior high is picked before the menu is used.
		return loginPage(startApp(R.id.bt_phase_chuzhong));
	}

	/** 打开着的左侧菜单里“退出登陆”并确定：登录页面（login_flag 1）打开 */
	private static LoadingPageActivity logOut(MainActivity main) {
		// The caller must have opened the menu already; when logged in, tv_log_on is the log-out
		// entry, and its confirmation opens the login page.
		click(main, R.id.tv_log_on);
		click(dialog().getWindow().getDecorView(), R.id.btn_confirm_dialog);
		return next(main);
	}

	/** 点QQ或微博图标：替身完成授权，登录后的主界面 */
	private static MainActivity thirdLogin(LoadingPageActivity login, int icon, int loginType) {
		click(login, icon);
		MainActivity main = next(login);
		// 2 is QQ and 3 is Weibo; in both cases the access token must not appear as a URL
		// parameter.
		assertOverTls(loginType == 2 ? "/detector/QQLogin" : "/detector/WeiboLogin", "access_token");
		assertEquals(loginType, main.getIntent().getIntExtra("login_type", 0));
		assertEquals(loginType, SharedPreferencesUtil.getIntData(main, "logintype", 0));
		assertEquals(GloableParams.USERNAME, SharedPreferencesUtil.getStringData(main, "lovemathusername", null));
		assertEquals(GloableParams.USERINFO.getUid(), GloableParams.UID);
		assertFalse(GloableParams.VISITOR_FLAG);
		click(main, R.id.tv_left);
		// After a sign-in, the menu offers log-out instead of log-in.
		assertEquals("退出登陆", text(main, R.id.tv_log_on));
		return main;
	}

	@Test
	public void qqAndWeiboSignInOpenTheMainScreenLoggedInAsTheirOwnUsers() {
		LoadingPageActivity login = openLoginPage();
		MainActivity main = thirdLogin(login, R.id.iv_qq_loading, 2);
		assertEquals("QQ登录成功！", toast());
		String qqUser = GloableParams.UID;
		main = thirdLogin(logOut(main), R.id.iv_weibo_loading, 3);
		assertEquals("新浪微博登录成功！", toast());
		assertNotEquals(qqUser, GloableParams.UID);
		main = thirdLogin(logOut(main), R.id.iv_qq_loading, 2);
		assertEquals(qqUser, GloableParams.UID);

		// 授权失败（替身总是成功，直接调用监听的 onError）：提示，留在登录页面
		login = logOut(main);
		// The page itself is the platform listener, so calling onError directly shows the failure
		// toast without starting any activity.
		login.onError(ShareSDK.getPlatform(QZone.NAME), 1, new Throwable());
		settle();
		assertEquals("QQ登录失败！", toast());
		login.onError(ShareSDK.getPlatform(login, SinaWeibo.NAME), 1, new Throwable());
		settle();
		assertEquals("新浪微博登录失败！", toast());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginOpensTheMainScreenLoggedInAndTheNextStartLogsInAgain() throws Exception {
		String name = registerAccount();
		LoadingPageActivity login = openLoginPage();
		type(login, R.id.et_login_username, name);
		type(login, R.id.et_loading_password, "pass123");
		click(login, R.id.btn_loading);

		MainActivity main = next(login);
		// The password must not travel as a URL parameter.
		assertOverTls("/detector/api/submit/login", "password");
		assertTrue(login.isFinishing());
		assertFalse(GloableParams.VISITOR_FLAG);
		assertEquals(name, GloableParams.USERNAME);
		assertEquals("pass123", GloableParams.LOGIN_PWD);
		assertEquals(GloableParams.USERINFO.getUid(), GloableParams.UID);
		assertEquals(1, SharedPreferencesUtil.getIntData(main, "logintype", 0));
		assertEquals(name, SharedPreferencesUtil.getStringData(main, "lovemathusername", null));
		assertEquals("pass123", SharedPreferencesUtil.getStringData(main, "lovemathpwd", null));
		click(main, R.id.tv_left);
		List<String> menuTexts = texts(main.menu.getMenu());
		// After login, the first two menu texts both show the account name.
		assertEquals(Arrays.asList(name, name), menuTexts.subList(0, 2));

		// 下次启动（新进程）：用保存的帐号自动登录
		String uid = GloableParams.UID;
		// Only these fields are reset to imitate a new process; the SharedPreferences stay, so
		// startApp logs in again from the saved name and password.
		GloableParams.VISITOR_FLAG = true;
		GloableParams.USERINFO = null;
		GloableParams.SID = "";
		GloableParams.UID = "";
		MainActivity again = startApp();
		assertOverTls("/detector/api/submit/login", "password");
		assertFalse(GloableParams.VISITOR_FLAG);
		assertEquals(uid, GloableParams.UID);
		click(again, R.id.tv_left);
		assertEquals(menuTexts, texts(again.menu.getMenu()));
	}

	@Test
	public void refusedInputKeepsTheUserOnTheLoginPage() throws Exception {
		String name = registerAccount();
		LoadingPageActivity login = openLoginPage();
		// Each row gives a name, a password and the expected toast: empty name, a name that starts
		// with a digit, empty password, a password with a space, and a wrong password that reaches
		// the server.
		String[][] cases = { { "", "pass123", "用户名不能为空!" }, { "1" + name, "pass123", "有谱帐号格式不正确!" },
				{ name, "", "密码不能为空!" }, { name, "pass 123", "密码输入错误!" }, { name, "pass124", "用户名或密码错误" } };
		for (String[] c : cases) {
			type(login, R.id.et_login_username, c[0]);
			type(login, R.id.et_loading_password, c[1]);
			click(login, R.id.btn_loading);
			assertEquals(c[2], toast());
			assertEquals(null, shadowOf(login).getNextStartedActivity());
			assertFalse(login.isFinishing());
		}
		// tv_left closes the login page.
		click(login, R.id.tv_left);
		assertTrue(login.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetBySmsCode() throws Exception {
		String name = registerAccount(), mobile = "138" + stamp;
		LoadingPageActivity login = openLoginPage();
		click(login, R.id.rl_login_problem);
		// The first item in the action sheet is 找回密码, so its click runs with which = 1.
		View item = ((ViewGroup) dialog().findViewById(R.id.ll_action_sheet_content)).getChildAt(0);
		assertEquals("找回密码", ((TextView) item).getText().toString());
		item.performClick();
		BindingPhoneActivity find = next(login);
		assertEquals("找回密码", text(find, R.id.tv_context));
		assertEquals("下一步", text(find, R.id.btn_immediately_binding));
		// In reset mode the skip button is hidden.
		assertFalse(find.findViewById(R.id.btn_next_say_it).isShown());

		// 没有临时会话时验证码算过期；没绑定的手机号由服务器拒绝
		type(find, R.id.et_input_phone_num, mobile);
		type(find, R.id.et_verification_code, "123456");
		click(find, R.id.btn_immediately_binding);
		assertEquals("验证码已过期，请重新获取！", toast());
		// A mobile number not bound to an account (137 instead of 138) is rejected when a code is
		// requested.
		type(find, R.id.et_input_phone_num, "137" + stamp);
		click(find, R.id.btn_send_verification_code);
		assertEquals("该手机号没有绑定有谱账号", toast());
		type(find, R.id.et_input_phone_num, mobile);
		click(find, R.id.btn_send_verification_code);
		type(find, R.id.et_verification_code, server.lastCode(mobile));
		click(find, R.id.btn_immediately_binding);

		SetPassWordActivity set = next(find);
		assertEquals(mobile, text(set, R.id.tv_youpu_account));
		// Empty passwords and mismatched passwords are each refused with their own toast.
		String[][] cases = { { "", "", "亲，输入的密码不能为空哦！！！" }, { "newpass1", "newpass2", "亲，两次输入的密码不一致哦！！！" } };
		for (String[] c : cases) {
			type(set, R.id.et_input_password, c[0]);
			type(set, R.id.et_input_password_agin, c[1]);
			click(set, R.id.tv_right);
			assertEquals(c[2], toast());
		}
		type(set, R.id.et_input_password, "newpass1");
		type(set, R.id.et_input_password_agin, "newpass1");
		click(set, R.id.tv_right);

		MainActivity main = next(set);
		// The new password is also kept out of the URL.
		assertOverTls("/detector/api/submit/modifypassword", "password");
		assertFalse(GloableParams.VISITOR_FLAG);
		assertEquals(name, SharedPreferencesUtil.getStringData(main, "lovemathusername", null));
		assertEquals("newpass1", SharedPreferencesUtil.getStringData(main, "lovemathpwd", null));

		// 旧密码不再能登录，新密码能
		click(main, R.id.tv_left);
		login = logOut(main);
		type(login, R.id.et_login_username, name);
		type(login, R.id.et_loading_password, "pass123");
		click(login, R.id.btn_loading);
		assertEquals("用户名或密码错误", toast());
		type(login, R.id.et_loading_password, "newpass1");
		click(login, R.id.btn_loading);
		next(login);
		// The new password logs in, and the account name comes back in the user info.
		assertEquals(name, GloableParams.USERINFO.getUserinfo().getName());
	}
}

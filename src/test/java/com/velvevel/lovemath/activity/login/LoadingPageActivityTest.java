package com.velvevel.lovemath.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.velvevel.lovemath.AppHarness;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.activity.main.MainActivity;
import com.velvevel.lovemath.util.SharedPreferencesUtil;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

public class LoadingPageActivityTest extends AppHarness {

	private static int count;

	/** 在服务器上注册一个新帐号（准备用），返回帐号名 */
	private static String registerAccount() throws Exception {
		String name = "user" + System.nanoTime() % 100000000 + (count++);
		post("/detector/loveMath/submit/register?username=" + name + "&password=pass123");
		return name;
	}

	private static String post(String pathAndQuery) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.service.example" + pathAndQuery).openConnection();
		c.setRequestMethod("POST");
		try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	/** 主界面左侧菜单的“登录”打开登录页面 */
	private LoadingPageActivity openLoginPage() {
		MainActivity main = startApp();
		click(dialog().getWindow().getDecorView(), R.id.bt_phase_chuzhong);
		click(main, R.id.tv_left);
		click(main, R.id.tv_login_youpu_account);
		return next(main);
	}

	/** 打开着的左侧菜单里“退出登陆”并确定：登录页面（login_flag 1）打开 */
	private static LoadingPageActivity logOut(MainActivity main) {
		click(main, R.id.tv_log_on);
		click(dialog().getWindow().getDecorView(), R.id.btn_confirm_dialog);
		return next(main);
	}

	/** 点QQ或微博图标：替身完成授权，登录后的主界面 */
	private static MainActivity thirdLogin(LoadingPageActivity login, int icon, int loginType) {
		click(login, icon);
		MainActivity main = next(login);
		assertEquals(loginType, main.getIntent().getIntExtra("login_type", 0));
		assertEquals(loginType, SharedPreferencesUtil.getIntData(main, "logintype", 0));
		assertEquals(GloableParams.USERNAME, SharedPreferencesUtil.getStringData(main, "lovemathusername", null));
		assertEquals(GloableParams.USERINFO.getUid(), GloableParams.UID);
		assertFalse(GloableParams.VISITOR_FLAG);
		click(main, R.id.tv_left);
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
		thirdLogin(logOut(main), R.id.iv_qq_loading, 2);
		assertEquals(qqUser, GloableParams.UID);

		// 授权失败（替身总是成功，直接调用监听的 onError）：提示，留在登录页面
		login = logOut(main);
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
		assertEquals(Arrays.asList(name, name), menuTexts.subList(0, 2));

		// 下次启动（新进程）：用保存的帐号自动登录
		String uid = GloableParams.UID;
		GloableParams.VISITOR_FLAG = true;
		GloableParams.USERINFO = null;
		GloableParams.SID = "";
		GloableParams.UID = "";
		MainActivity again = startApp();
		assertFalse(GloableParams.VISITOR_FLAG);
		assertEquals(uid, GloableParams.UID);
		click(again, R.id.tv_left);
		assertEquals(menuTexts, texts(again.menu.getMenu()));
		LoadingPageActivity page = logOut(again);
		click(page, R.id.tv_left);
		assertTrue(page.isFinishing());
		assertEquals(103, shadowOf(page).getResultCode());
	}

	@Test
	public void refusedInputKeepsTheUserOnTheLoginPage() throws Exception {
		String name = registerAccount();
		LoadingPageActivity login = openLoginPage();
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
		click(login, R.id.tv_left);
		assertTrue(login.isFinishing());
	}
}

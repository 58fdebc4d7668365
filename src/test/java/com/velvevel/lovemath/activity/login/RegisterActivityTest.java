/*
 * Drives sign-up through the screens, from a visitor's main screen to the login page, then the
 * register page, then phone binding, and on to the main screen. The helpers fill the three
 * register inputs and press next, and next(...) hands over whichever activity the click started.
 * Each test builds its account name and phone number from its own stamp, so repeated runs against
 * the test server don't collide on already-registered names. One test binds a phone with the code
 * the server recorded. The other first checks every refused input, then skips binding.
 */
package com.velvevel.lovemath.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.velvevel.lovemath.AppHarness;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.activity.main.MainActivity;
import com.velvevel.lovemath.util.SharedPreferencesUtil;

import org.junit.Test;

import java.util.Arrays;

public class RegisterActivityTest extends AppHarness {

	/** 每个测试自己的帐号名和手机号 */
	private final String stamp = String.format("%08d", System.nanoTime() % 100000000L);

	/** 访客从左侧菜单的“登录”到登录页面，再点“注册” */
	private RegisterActivity openRegisterPage() {
		LoadingPageActivity login = loginPage(startApp(R.id.bt_phase_chuzhong));
		click(login, R.id.rl_register);
		return next(login);
	}

	private static void fill(RegisterActivity register, String name, String password, String again) {
		type(register, R.id.et_input_username, name);
		type(register, R.id.et_input_password, password);
		type(register, R.id.et_input_password_again, again);
		// 用户在输入框里打字，焦点在那里（“下一步”要隐藏它的输入法；Robolectric 的 getCurrentFocus 只回这里设的）
		shadowOf(register).setCurrentFocus(register.findViewById(R.id.et_input_password_again));
		click(register, R.id.btn_register_next);
	}

	@Test
	public void registeredVisitorBindsAPhoneAndLandsLoggedIn() {
		RegisterActivity register = openRegisterPage();
		// Captured before registering so the later check can prove that the registered user kept
		// the visitor's UID.
		String visitor = GloableParams.VISITOR_UID;
		String name = "reg" + stamp, mobile = "139" + stamp;
		fill(register, name, "pass123", "pass123");

		BindingPhoneActivity binding = next(register);
		// Checked right after leaving the register page, because the register request has been
		// sent by then.
		assertOverTls("/detector/loveMath/submit/register", "password");
		assertEquals("2/2", text(binding, R.id.tv_right));
		type(binding, R.id.et_input_phone_num, mobile);
		click(binding, R.id.btn_send_verification_code);
		// The countdown starts at 120 with the button disabled, so a second send is blocked while
		// it runs.
		assertEquals("120s", text(binding, R.id.btn_send_verification_code));
		assertFalse(binding.findViewById(R.id.btn_send_verification_code).isEnabled());
		// The code is read back from the server's record for this number, so the test never relies
		// on a fixed code.
		type(binding, R.id.et_verification_code, server.lastCode(mobile));
		click(binding, R.id.btn_immediately_binding);

		// 访客成了这个有名字的用户（访客时的答题记录跟着它），手机号已绑定
		MainActivity main = next(binding);
		assertFalse(GloableParams.VISITOR_FLAG);
		assertEquals(visitor, GloableParams.UID);
		assertEquals(name, GloableParams.USERINFO.getUserinfo().getName());
		assertEquals(mobile, GloableParams.USERINFO.getUserinfo().getMobile());
		assertTrue(server.lastUrl("/detector/api/submit/s/updateuserinfo").contains("mobile=" + mobile));
		click(main, R.id.tv_left);
		// After registering, the first two menu rows both show the new name.
		assertEquals(Arrays.asList(name, name), texts(main.menu.getMenu()).subList(0, 2));
	}

	@Test
	public void refusedInputStaysOnThePageAndSkippingLandsLoggedIn() {
		RegisterActivity register = openRegisterPage();
		String name = "reg" + stamp;
		// Each row holds the name, password, repeated password and expected tip. The last row
		// passes every local check and is refused only because that account already exists.
		String[][] cases = { { "", "pass123", "pass123", "用户名不能为空" },
				{ "1" + name, "pass123", "pass123", "请输入以字母为开头的6~16位字母和数字混合的有谱帐号" },
				{ name, "", "", "密码不能为空！" }, { name, "pass 123", "pass 123", "请输入6~16位密码：支持字母、数字和字符符号" },
				{ name, "pass123", "pass124", "密码不一样哦,请正确输入！" }, { "xueba2015", "pass123", "pass123", "该有谱账号已被注册" } };
		for (String[] c : cases) {
			fill(register, c[0], c[1], c[2]);
			assertEquals(c[3], text(register, R.id.tv_login_create_tip));
			// No activity may start for a refused input, which proves the page stayed put.
			assertEquals(null, shadowOf(register).getNextStartedActivity());
		}
		fill(register, name, "pass123", "pass123");

		BindingPhoneActivity binding = next(register);
		// Each row holds the phone, code and expected toast. All of these are refused locally,
		// since no code has been sent until the click below the loop.
		String[][] bindCases = { { "", "", "手机号不能为空！" }, { "1390000", "", "手机号格式错误！" },
				{ "139" + stamp, "", "验证码不能为空！" }, { "139" + stamp, "12345", "验证码输入错误！" } };
		for (String[] c : bindCases) {
			type(binding, R.id.et_input_phone_num, c[0]);
			type(binding, R.id.et_verification_code, c[1]);
			click(binding, R.id.btn_immediately_binding);
			assertEquals(c[2], toast());
		}
		click(binding, R.id.btn_send_verification_code);
		String code = server.lastCode("139" + stamp);
		// Picks a six-digit code that surely differs from the real one: "000001" when the server
		// sent "000000", otherwise "000000".
		type(binding, R.id.et_verification_code, code.equals("000000") ? "000001" : "000000");
		click(binding, R.id.btn_immediately_binding);
		assertEquals("验证码错误", toast());
		assertEquals(null, shadowOf(binding).getNextStartedActivity());

		// 为什么要绑定手机号：按钮和返回都回来
		click(binding, R.id.tv_binding_phone_reason);
		BindingPhoReasonActivity reason = next(binding);
		click(reason, R.id.btn_immediately_binding);
		// Both ways out of the reason page only finish it, leaving the binding page underneath for
		// the next click.
		assertTrue(reason.isFinishing());
		click(binding, R.id.tv_binding_phone_reason);
		reason = next(binding);
		click(reason, R.id.tv_left);
		assertTrue(reason.isFinishing());

		// 跳过：主界面，已登录，帐号和密码已保存
		click(binding, R.id.btn_next_say_it);
		MainActivity main = next(binding);
		assertFalse(GloableParams.VISITOR_FLAG);
		// Skipping the binding still stores the account and password under these keys.
		assertEquals(name, SharedPreferencesUtil.getStringData(main, "lovemathusername", null));
		assertEquals("pass123", SharedPreferencesUtil.getStringData(main, "lovemathpwd", null));
		assertEquals(name, GloableParams.USERINFO.getUserinfo().getName());
	}
}

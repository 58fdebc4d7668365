/*
 * Registers a fresh account and walks through the account center: binding QQ and Weibo, opening
 * the phone page, binding an email and changing the password, then logs out and in again with the
 * new password. The second test logs in through Weibo and checks refusals: the account row tapped
 * before the profile loads, a password change with no account set, and the account-name and email
 * rules. Pages are chained with next and results handed back with returnResult, so each step
 * relies on the screen the previous step left open.
 */
package com.velvevel.lovemath.activity.settingcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velvevel.lovemath.AppHarness;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.activity.login.BindingPhoneActivity;
import com.velvevel.lovemath.activity.login.LoadingPageActivity;
import com.velvevel.lovemath.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountCenterActivityTest extends AppHarness {

	@Test
	public void bindsQqWeiboAndEmailAndChangesThePassword() {
		// The nanosecond suffix, kept under 10^9, gives a name unlikely to clash with accounts
		// left on the server by earlier runs.
		String name = "zhanghu" + System.nanoTime() % 1000000000;
		MainActivity main = register(loginPage(startApp(R.id.bt_phase_chuzhong)), name, "old123");

		click(main, R.id.tv_left);
		click(main, R.id.ll_account_center);
		AccountCenterActivity center = next(main);
		assertEquals(name, text(center, R.id.tv_youpu_account));
		assertEquals("未绑定", text(center, R.id.tv_qq_is_binding));
		assertEquals("未绑定", text(center, R.id.tv_weibo_is_binding));
		assertEquals("未设置", text(center, R.id.tv_phone_is_bindingb));
		assertEquals("未设置", text(center, R.id.tv_email_address_is_binding));

		// QQ、微博：替身登录完成后绑定
		click(center, R.id.rl_qq_binding);
		click(center, R.id.rl_weibo_binding);
		assertEquals("已绑定", text(center, R.id.tv_qq_is_binding));
		assertEquals("已绑定", text(center, R.id.tv_weibo_is_binding));
		assertOverTls("/detector/api/submit/QQbinding", "access_token");
		assertOverTls("/detector/api/submit/Weibobinding", "access_token");
		// Once bound, the QQ row is disabled and the Weibo arrow is hidden.
		assertFalse(center.findViewById(R.id.rl_qq_binding).isEnabled());
		assertEquals(View.INVISIBLE, center.findViewById(R.id.iv_weibo_information_arrow).getVisibility());

		// 手机号：绑定手机号页面，没有跳过按钮
		click(center, R.id.rl_phone_binding);
		BindingPhoneActivity phone = next(center);
		// The test expects find_password 6 in the Intent and no skip button.
		assertEquals(6, phone.getIntent().getIntExtra("find_password", 0));
		assertEquals(View.GONE, phone.findViewById(R.id.btn_next_say_it).getVisibility());

		// 邮箱
		String email = name + "@mail.example.com";
		click(center, R.id.rl_email_address_binding);
		BindingEmailAddressActivity bindEmail = next(center);
		type(bindEmail, R.id.et_binding_email_address, email);
		click(bindEmail, R.id.btn_save);
		// Confirming ends the email page; returnResult hands its result to the center, which then
		// shows the address.
		click(dialog().getWindow().getDecorView(), R.id.btn_confirm_dialog);
		returnResult(center, bindEmail);
		assertEquals(email, text(center, R.id.tv_email_address_is_binding));

		// 修改密码：先验证原密码
		click(center, R.id.rl_set_youpu_password);
		// The same dialog serves both attempts: the wrong password only toasts and leaves it open.
		Dialog validate = dialog();
		((TextView) validate.findViewById(R.id.et_input_password)).setText("wrong123");
		click(validate.getWindow().getDecorView(), R.id.btn_confirm_dialog);
		assertEquals("原密码错误", toast());
		((TextView) validate.findViewById(R.id.et_input_password)).setText("old123");
		click(validate.getWindow().getDecorView(), R.id.btn_confirm_dialog);
		assertFalse(validate.isShowing());
		SetPassWordActivity password = next(center);
		assertEquals(name, text(password, R.id.tv_youpu_account));
		type(password, R.id.et_input_password, "new456");
		type(password, R.id.et_input_password_agin, "new456");
		click(password, R.id.tv_right);
		assertEquals("密码设置成功", toast());
		assertTrue(password.isFinishing());
		assertOverTls("/detector/api/submit/validatepassword", "password");
		assertOverTls("/detector/api/submit/updatepassword", "password");

		// 退出后用新密码登录
		click(main, R.id.tv_left);
		click(main, R.id.tv_log_on);
		click(dialog().getWindow().getDecorView(), R.id.btn_confirm_dialog);
		LoadingPageActivity page = next(main);
		type(page, R.id.et_login_username, name);
		type(page, R.id.et_loading_password, "new456");
		click(page, R.id.btn_loading);
		next(page);
		// Logging in with the new password leaves visitor mode, and the user info carries the
		// registered name.
		assertFalse(GloableParams.VISITOR_FLAG);
		assertEquals(name, GloableParams.USERINFO.getUserinfo().getName());
	}

	@Test
	public void refusals() {
		LoadingPageActivity page = loginPage(startApp(R.id.bt_phase_xiaoxue));
		click(page, R.id.iv_weibo_loading);
		MainActivity main = next(page);
		click(main, R.id.tv_left);
		click(main, R.id.ll_account_center);
		// 资料还没回来时点有谱账号
		AccountCenterActivity center = tapBeforeAnswers(main, AccountCenterActivity.class, R.id.rl_youpu_account);
		assertEquals(SetYouPuAccountActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
		assertEquals("未设置", text(center, R.id.tv_youpu_account));
		assertEquals("已绑定", text(center, R.id.tv_weibo_is_binding));

		// 没有有谱账号时不能修改密码
		click(center, R.id.rl_set_youpu_password);
		assertEquals("请先设置有谱账号", ((TextView) dialog().findViewById(R.id.tv_dialog_one)).getText().toString());
		click(dialog().getWindow().getDecorView(), R.id.btn_confirm_dialog);

		// 有谱账号：字母开头、6-16 位字母数字
		click(center, R.id.rl_youpu_account);
		SetYouPuAccountActivity account = next(center);
		// Each bad name breaks one rule: it starts with a digit, has 5 characters, contains an
		// underscore, or has 17 characters.
		for (String bad : new String[] { "1abcdef", "abc12", "abcdef_1", "a1234567890123456" }) {
			// Toasts are reset each round, so toast() reports this attempt's message, not the last
			// one.
			ShadowToast.reset();
			type(account, R.id.et_set_youpu_account, bad);
			click(account, R.id.tv_right);
			assertEquals(bad, "请使用以字母开头的6-16位字符数字组合", toast());
		}
		String name = "weibo" + System.nanoTime() % 1000000000;
		type(account, R.id.et_set_youpu_account, name);
		click(account, R.id.tv_right);
		click(dialog().getWindow().getDecorView(), R.id.btn_confirm_dialog);
		returnResult(center, account);
		assertEquals(name, text(center, R.id.tv_youpu_account));
		assertEquals(108, shadowOf(center).getResultCode());

		// 还没有密码：直接去设置密码
		click(center, R.id.rl_set_youpu_password);
		Intent set = shadowOf(center).getNextStartedActivity();
		assertEquals(SetPassWordActivity.class.getName(), set.getComponent().getClassName());

		// 邮箱：空的、格式不对的
		click(center, R.id.rl_email_address_binding);
		BindingEmailAddressActivity email = next(center);
		click(email, R.id.btn_save);
		assertEquals("亲，输入的内容不能为空哦！！！", toast());
		// Each fails differently: no @, nothing after @, no dot in the domain, a space.
		for (String bad : new String[] { "abc", "abc@", "abc@mail", "a b@mail.com" }) {
			ShadowToast.reset();
			type(email, R.id.et_binding_email_address, bad);
			click(email, R.id.btn_save);
			assertEquals(bad, "亲，您输入的邮箱格式有误，请填写正确的邮箱地址！！", toast());
		}
	}
}

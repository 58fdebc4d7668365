/*
 * Validates login and registration input with anchored regular expressions. Every check returns
 * false for null.
 */
package com.velvevel.lovemath.util;

/**
 * 输入校验
 */
public class RegexpUtil {

	// 有谱帐号：以字母为开头的6~16位字母和数字
	private static final String USER_NAME = "^[A-Za-z][A-Za-z0-9]{5,15}$";
	// 密码：6~16位，支持字母、数字和字符符号（不含空格的可打印字符）
	private static final String USER_PWD = "^[\\x21-\\x7E]{6,16}$";
	// 手机号：1开头的11位数字
	private static final String MOBILE = "^1\\d{10}$";
	// 短信验证码：6位数字
	private static final String CODE = "^\\d{6}$";
	// 邮箱
	private static final String EMAIL = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$";

	/**
	 * 登录名：有谱帐号、手机号或邮箱
	 */
	public static boolean checkLoginName(String name) {
		// Checks are tried in order and stop at the first match. For example, "a12345" passes as
		// an account, "1" followed by ten zeros passes as a mobile number, and "123456" fails all
		// three.
		return isCorrectUserName(name) || isMobileNO(name) || isValidEmail(name);
	}

	public static boolean isCorrectUserPwd(String pwd) {
		// For example, "abc12" fails because it has only five characters, and "abc 123" fails
		// because a space is outside 0x21-0x7E.
		return pwd != null && pwd.matches(USER_PWD);
	}

	public static boolean isCorrectUserName(String name) {
		return name != null && name.matches(USER_NAME);
	}

	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches(MOBILE);
	}

	public static boolean checkCode(String code) {
		return code != null && code.matches(CODE);
	}

	public static boolean isValidEmail(String email) {
		return email != null && email.matches(EMAIL);
	}
}

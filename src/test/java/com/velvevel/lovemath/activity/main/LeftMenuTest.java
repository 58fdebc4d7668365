/*
 * Walks the side menu on the main and space screens, first as a visitor and then logged in. It
 * covers the cancel and confirm paths of logging out and everything confirm clears, a new
 * registration after logout, and the back key. Activities opened early stay in use until the end,
 * so the order matters: space is closed only in the back-key part, and visitor, registered and
 * login are all checked there together.
 */
package com.velvevel.lovemath.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvevel.lovemath.AppHarness;
import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.activity.login.LoadingPageActivity;
import com.velvevel.lovemath.activity.settingcenter.MoreDisciplineActivity;
import com.velvevel.lovemath.activity.settingcenter.MoreThanActivity;
import com.velvevel.lovemath.activity.settingcenter.StudentInformationActivity;
import com.velvevel.lovemath.util.SharedPreferencesUtil;
import com.velvevel.spaceview.utils.SpaceViewDBUtils;

import org.junit.Test;

import java.util.Arrays;

public class LeftMenuTest extends AppHarness {

	/**
	 * Keys in the "lovemath" preferences that a confirmed logout must remove.
	 */
	private static final String[] SAVED = { "lovemathusername", "lovemathpwd", "visitor_uid", "visitor_sid", "subjectid",
			"logintype", "examTimes" };

	@Test
	public void menuOpensItsScreensLogsOutAndBackTwiceLeaves() {
		MainActivity visitor = startApp(R.id.bt_phase_gaozhong);

		// 访客：菜单开合，未登录的样子，各行打开各自的页面
		click(visitor, R.id.tv_left);
		assertTrue(visitor.menu.isMenuShowing());
		assertEquals(Arrays.asList("登录", "学生信息", "账号中心", "更多学科", "更多功能", "立即登录"), texts(visitor.menu.getMenu()));
		assertEquals(View.VISIBLE, visitor.findViewById(R.id.iv_side_dot).getVisibility());
		click(visitor, R.id.tv_left);
		assertFalse(visitor.menu.isMenuShowing());
		click(visitor, R.id.ll_student_information);
		assertEquals(127, shadowOf(visitor).getNextStartedActivityForResult().requestCode);
		assertStarted(visitor, StudentInformationActivity.class);
		click(visitor, R.id.ll_account_center);
		assertStarted(visitor, LoadingPageActivity.class);
		click(visitor, R.id.ll_more_discipline);
		assertStarted(visitor, MoreDisciplineActivity.class);
		click(visitor, R.id.ll_mare_than);
		assertStarted(visitor, MoreThanActivity.class);

		// 知识地图上也一样开合
		click(visitor, R.id.tv_main_space);
		BaseActivity space = next(visitor);
		click(space, R.id.tv_left);
		assertTrue(space.menu.isMenuShowing());
		assertEquals("立即登录", text(space, R.id.tv_log_on));
		click(space, R.id.tv_left);
		assertFalse(space.menu.isMenuShowing());

		// 登录后：名字、有谱帐号、头像和退出登陆
		click(visitor, R.id.tv_log_on);
		Activity login = next(visitor);
		type(login, R.id.et_login_username, "gaozhong01");
		type(login, R.id.et_loading_password, "gaozhong123");
		click(login, R.id.btn_loading);
		final MainActivity main = next(login);
		click(main, R.id.tv_left);
		assertEquals(Arrays.asList("gaozhong01", "gaozhong01", "学生信息", "账号中心", "更多学科", "更多功能", "退出登陆"),
				texts(main.menu.getMenu()));
		assertEquals(View.GONE, main.findViewById(R.id.iv_side_dot).getVisibility());
		// 服务器的默认头像是蓝色的
		waitFor(() -> headColor(main) == 0xFF03A9F4);
		assertEquals(0xFF03A9F4, headColor(main));

		// 退出登陆 → 取消：仍是登录的用户，开始测试不先提示访客登录
		click(main, R.id.tv_log_on);
		click(dialog().getWindow().getDecorView(), R.id.btn_cancel_dialog);
		((ListView) main.findViewById(R.id.lv_main_chapter)).performItemClick(null, 0, 0);
		ChapterSpecificActivity chapter = next(main);
		GridView points = ChapterSpecificActivityTest.grids(chapter.getWindow().getDecorView()).get(0);
		points.performItemClick(points.getChildAt(0), 0, 0);
		click(dialog().getWindow().getDecorView(), R.id.iv_begin_test);
		assertStarted(chapter, AnswerActivity.class);

		// 退出登陆 → 确定
		SharedPreferencesUtil.saveIntData(main, "examTimes", 2);
		for (int subject : new int[] { 1, 4, 5 }) {
			SpaceViewDBUtils.updatePlanetStar(subject, "u" + subject, 5);
		}
		click(main, R.id.tv_log_on);
		click(dialog().getWindow().getDecorView(), R.id.btn_confirm_dialog);
		assertTrue(main.isFinishing());
		for (int subject : new int[] { 1, 4, 5 }) {
			assertEquals(0, SpaceViewDBUtils.getStarByRid(subject, "u" + subject).getStar());
		}
		for (String key : SAVED) {
			assertFalse(key, main.getSharedPreferences("lovemath", 0).contains(key));
		}
		// Peeked so that next(main) can open the login page it started.
		assertEquals(100, shadowOf(main).peekNextStartedActivityForResult().requestCode);
		Activity again = next(main);
		// The login page opened by logging out carries login_flag 1.
		assertEquals(1, again.getIntent().getIntExtra("login_flag", 0));
		// 退出后注册的新帐号（跳过绑定手机）在菜单里是它自己
		String name = String.format("menu%08d", System.nanoTime() % 100000000L);
		MainActivity registered = register(again, name, "pass123");
		click(registered, R.id.tv_left);
		assertEquals(Arrays.asList(name, name), texts(registered.menu.getMenu()).subList(0, 2));
		click(again, R.id.tv_left);
		// Leaving this login page with the back button sets result code 103.
		assertEquals(103, shadowOf(again).getResultCode());

		// 返回键：地图回到上一页；主页一次提示，两秒内第二次关掉所有页面
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The space screen gets a full press, down then up, and finishes. The main screen reacts
		// to down events alone.
		space.dispatchKeyEvent(back);
		space.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
		assertTrue(space.isFinishing());
		assertFalse(visitor.isFinishing());
		visitor.dispatchKeyEvent(back);
		assertEquals("再按一次退出有谱", toast());
		assertFalse(visitor.isFinishing());
		visitor.dispatchKeyEvent(back);
		// The second press within two seconds finishes every screen still open.
		for (Activity a : new Activity[] { visitor, registered, login }) {
			assertTrue(a.isFinishing());
		}
	}

	private static void assertStarted(Activity from, Class<?> screen) {
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	private static int headColor(MainActivity main) {
		Drawable head = ((ImageView) main.findViewById(R.id.iv_header_pic)).getDrawable();
		// Anything that isn't a bitmap yet counts as 0, so waitFor keeps polling. The pixel is
		// sampled at (16, 16).
		return head instanceof BitmapDrawable ? ((BitmapDrawable) head).getBitmap().getPixel(16, 16) : 0;
	}
}

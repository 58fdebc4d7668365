package com.velvevel.lovemath.activity.settingcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvevel.lovemath.AppHarness;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.activity.login.LoadingPageActivity;
import com.velvevel.lovemath.activity.main.MainActivity;
import com.velvevel.lovemath.util.SharedPreferencesUtil;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class StudentInformationActivityTest extends AppHarness {

	@Test
	public void profileIsEditedSavedOnBackAndShownAgain() throws Exception {
		MainActivity main = weiboUser();
		click(main, R.id.tv_left);
		click(main, R.id.ll_student_information);
		StudentInformationActivity info = next(main);
		assertEquals("微博用户", text(info, R.id.tv_nicknamename));
		assertEquals("未设置", text(info, R.id.tv_my_grade));
		assertEquals("男", text(info, R.id.tv_gender));
		assertEquals("未设置", text(info, R.id.tv_counties_name));
		assertEquals("未设置", text(info, R.id.tv_school));

		// 昵称：空的不收，Base64 提交后显示
		click(info, R.id.rl_nickname);
		SetNameActivity name = next(info);
		click(name, R.id.btn_youpu_name_delete);
		click(name, R.id.tv_right);
		assertEquals("亲，输入的内容不能为空哦！！！", toast());
		String nickname = "小明" + System.nanoTime() % 100000;
		type(name, R.id.et_set_youpu_name, nickname);
		click(name, R.id.tv_right);
		returnResult(info, name);
		assertEquals(nickname, text(info, R.id.tv_nicknamename));

		// 学段：高中
		click(info, R.id.rl_my_phase);
		MyPhaseActivity phase = next(info);
		((ListView) phase.findViewById(R.id.lv_information_common)).performItemClick(null, 2, 2);
		returnResult(info, phase);
		assertEquals("高中", text(info, R.id.tv_phase_studying));
		assertEquals("高一", text(info, R.id.tv_my_grade));
		assertEquals("4", SharedPreferencesUtil.getStringData(info, "subjectid", null));
		assertEquals("3", GloableParams.PHASEID);

		// 地区：省 → 市 → 区县；选择省份的页面结束时的结果在区县选完、本页回到前台时才到
		click(info, R.id.rl_area);
		ChoiceAreaActivity area = next(info);
		((ListView) area.findViewById(R.id.lv_information_common)).performItemClick(null, 1, 1);
		ChoiceCityActivity city = next(area);
		((ListView) city.findViewById(R.id.lv_information_common)).performItemClick(null, 1, 1);
		ChoiceCountyActivity county = next(city);
		((ListView) county.findViewById(R.id.lv_information_common)).performItemClick(null, 0, 0);
		returnResult(info, area);
		assertEquals("江苏省 苏州市 姑苏区", text(info, R.id.tv_counties_name));
		assertEquals("未设置", text(info, R.id.tv_school));

		// 性别：女；学校：这个区县的第一所
		click(info, R.id.rl_gender);
		ChoiceGenderActivity gender = next(info);
		((ListView) gender.findViewById(R.id.lv_information_common)).performItemClick(null, 1, 1);
		returnResult(info, gender);
		click(info, R.id.rl_school);
		ChoiceSchoolActivity school = next(info);
		((ListView) school.findViewById(R.id.lv_information_common)).performItemClick(null, 0, 0);
		returnResult(info, school);
		String schoolName = text(info, R.id.tv_school);
		assertEquals("女", text(info, R.id.tv_gender));

		// 返回：保存资料，主界面刷新
		click(info, R.id.tv_left);
		assertTrue(info.isFinishing());
		assertEquals(105, shadowOf(info).getResultCode());
		returnResult(main, info);
		((ListView) main.findViewById(R.id.lv_main_chapter)).performItemClick(null, 0, 0);
		assertEquals(4001, shadowOf(main).getNextStartedActivity().getIntExtra("unitid", 0));

		click(main, R.id.tv_left);
		click(main, R.id.ll_student_information);
		info = next(main);
		assertEquals(nickname, text(info, R.id.tv_nicknamename));
		assertEquals("高中", text(info, R.id.tv_phase_studying));
		assertEquals("高一", text(info, R.id.tv_my_grade));
		assertEquals("江苏省 苏州市 姑苏区", text(info, R.id.tv_counties_name));
		assertEquals(schoolName, text(info, R.id.tv_school));

		// 头像：相册 → 裁剪结果 → 上传 → 显示
		click(info, R.id.rl_student_information_header);
		click(dialog().getWindow().getDecorView(), R.id.btn_album_dialog);
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		Uri out = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", new File(out.getPath()));
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, null);
		ImageView header = (ImageView) info.findViewById(R.id.iv_student_information_header);
		waitFor(() -> header.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() == 20);
		assertEquals(20, ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth());
		assertEquals(110, GloableParams.MAIN_REFRESH);

		// 下次启动（新进程）：保存的登录自动登录，不改动就返回，服务器上的资料不变
		startServerAndResetApp();
		MainActivity again = startApp();
		click(again, R.id.tv_left);
		click(again, R.id.ll_student_information);
		click(next(again), R.id.tv_left);
		click(again, R.id.ll_student_information);
		info = next(again);
		assertEquals("女", text(info, R.id.tv_gender));
		assertEquals("江苏省 苏州市 姑苏区", text(info, R.id.tv_counties_name));
		assertEquals(schoolName, text(info, R.id.tv_school));
	}

	/** 新装的应用：访客选初中，再用微博登录 */
	private MainActivity weiboUser() {
		LoadingPageActivity page = loginPage(startApp(R.id.bt_phase_chuzhong));
		click(page, R.id.iv_weibo_loading);
		return next(page);
	}
}

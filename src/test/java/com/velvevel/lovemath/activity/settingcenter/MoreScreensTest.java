package com.velvevel.lovemath.activity.settingcenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvevel.lovemath.AppHarness;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.activity.main.MainActivity;
import com.velvevel.lovemath.server.MathServer;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class MoreScreensTest extends AppHarness {

	@Test
	public void moreSubjectsFeedbackUpdateDownloadAboutAndAgreement() throws Exception {
		MainActivity main = startApp(R.id.bt_phase_chuzhong);

		// 更多学科：推荐列表，标签只在洋葱数学上，按钮打开链接
		click(main, R.id.tv_left);
		click(main, R.id.ll_more_discipline);
		Activity discipline = next(main);
		ListView list = (ListView) discipline.findViewById(R.id.lv_common_info);
		assertEquals(4, list.getChildCount());
		assertEquals(Arrays.asList("下载", "洋葱数学", "推荐", "初高中数学动画微课，每个知识点几分钟讲透。"), texts(list.getChildAt(0)));
		assertEquals(Arrays.asList("下载", "物理实验室", "初中物理知识点和实验动画，边看边练。"), texts(list.getChildAt(1)));
		assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.iv_download_icon)).getDrawable());
		list.getChildAt(1).findViewById(R.id.btn_download).performClick();
		Intent link = shadowOf(discipline).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(Uri.parse("http://www.physics.example/download"), link.getData());

		// 更多功能 → 意见反馈：空的被拒，文字送到服务器
		click(main, R.id.ll_mare_than);
		Activity more = next(main);
		click(more, R.id.rl_feedback);
		Activity feedback = next(more);
		int sent = server.feedback().size();
		click(feedback, R.id.tv_right);
		assertEquals("亲，输入的内容不能为空哦！！！", toast());
		assertEquals(sent, server.feedback().size());
		String words = "题目再多一点 " + System.nanoTime();
		type(feedback, R.id.et_feedback, words);
		click(feedback, R.id.tv_right);
		List<String> got = server.feedback();
		assertEquals(words, got.get(got.size() - 1));
		assertEquals("发送成功，谢谢您的建议", toast());
		assertTrue(feedback.isFinishing());

		// 版本信息：发现新版本，立即升级，整个文件下载到应用的files目录后提示安装
		click(more, R.id.rl_version_information);
		Activity version = next(more);
		assertEquals("1.2.7", text(version, R.id.tv_version_number));
		click(version, R.id.btn_check_update);
		assertTrue(texts(dialog().getWindow().getDecorView()).contains("发现新版本，是否升级"));
		click(dialog().getWindow().getDecorView(), R.id.btn_confirm_dialog);
		waitFor(() -> dialog() instanceof AlertDialog && texts(dialog().getWindow().getDecorView()).contains("是否立即安装?"));
		File apk = new File(version.getFilesDir(), "有谱.apk");
		try (InputStream served = MathServer.class.getResourceAsStream("lovemath-update.apk"); InputStream saved = new FileInputStream(apk)) {
			assertArrayEquals(served.readAllBytes(), saved.readAllBytes());
		}
		assertOverTls("/lovemath");
		((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Intent install = shadowOf(version).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// 关于我们、用户协议：打开后返回
		int[] rows = { R.id.rl_about_us, R.id.rl_agreement_release_notes };
		String[] titles = { "关于我们", "版权声明" };
		for (int i = 0; i < rows.length; i++) {
			click(more, rows[i]);
			Activity page = next(more);
			assertEquals(titles[i], text(page, R.id.tv_context));
			click(page, R.id.tv_left);
			assertTrue(page.isFinishing());
		}
	}
}

/*
 * Logs in, fails all three questions of one point, and opens the wrong-answer review. It then
 * checks the question, the counter, the right and chosen marks, the timestamp, the explanation and
 * the first-visit tip. Swipes step between questions and stop at both ends, and the back button
 * returns to the chapter, where a point without wrong answers shows the server's notice. The two
 * helpers read an option's background resource and the counter's number and total through
 * reflection.
 */
package com.velvevel.lovemath.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velvevel.lovemath.AppHarness;
import com.velvevel.lovemath.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class AnswerWrongActivityTest extends AppHarness {

	@Test
	public void aUserReviewsHisWrongAnswersOfAPoint() throws Exception {
		MainActivity visitor = startApp(R.id.bt_phase_chuzhong);
		click(visitor, R.id.tv_main_evaluation);
		Activity login = next(visitor);
		type(login, R.id.et_login_username, "xueba2015");
		type(login, R.id.et_loading_password, "xueba123");
		click(login, R.id.btn_loading);
		MainActivity main = next(login);
		((ListView) main.findViewById(R.id.lv_main_chapter)).performItemClick(null, 1, 1);
		ChapterSpecificActivity chapter = next(main);

		// 第2章 2.2 的第一个知识点：三道题都答错
		GridView points = ChapterSpecificActivityTest.grids(chapter.getWindow().getDecorView()).get(1);
		points.performItemClick(points.getChildAt(0), 0, 0);
		click(dialog().getWindow().getDecorView(), R.id.iv_begin_test);
		AnswerActivity answer = next(chapter);
		// The first wrong pick is kept so its option can be checked for the wrong-answer
		// background.
		int chosen = AnswerActivityTest.answer(answer, false);
		AnswerActivityTest.answer(answer, false);
		AnswerActivityTest.answer(answer, false);
		click(dialog().getWindow().getDecorView(), R.id.iv_wrong_topic_record);
		AnswerWrongActivity wrong = next(answer);

		WebView question = (WebView) wrong.findViewById(R.id.web_answer);
		assertTrue(shadowOf(question).getLastLoadDataWithBaseURL().data.contains("合并同类项：3x + 5x = （ ）"));
		assertEquals("1/3", number(wrong, R.id.include_wrong_qustno));
		// In the test data, B is the right option of this question.
		assertEquals(R.drawable.his_right, background(wrong, R.id.tv_test_b));
		assertEquals(R.drawable.his_wrong, background(wrong, new int[] { R.id.tv_test_a, R.id.tv_test_b, R.id.tv_test_c,
				R.id.tv_test_d }[chosen]));
		assertTrue(text(wrong, R.id.tv_wrong_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		String parse = shadowOf((WebView) wrong.findViewById(R.id.web_parse)).getLastLoadDataWithBaseURL().data;
		assertTrue(parse.contains("本题考查“同类项与合并同类项”"));

		// 第一次来时的提示，点一下关掉
		PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(tip.isShowing());
		tip.getContentView().findViewById(R.id.rl_middle).performClick();
		assertFalse(tip.isShowing());

		// 向右滑是上一题，向左滑是下一题
		fling(wrong, 200, 900, 800);
		assertEquals("已经是第一题了!", toast());
		fling(wrong, 900, 200, 800);
		assertEquals("2/3", number(wrong, R.id.include_wrong_qustno));
		assertTrue(shadowOf(question).getLastLoadDataWithBaseURL().data.contains("5a²b - 2a²b"));
		// The first left swipe reaches 3/3, and the second hits the end, so the toast appears and
		// the counter stays at 3/3.
		fling(wrong, 900, 200, 800);
		fling(wrong, 900, 200, 800);
		assertEquals("已经是最后一题了!", toast());
		assertEquals("3/3", number(wrong, R.id.include_wrong_qustno));

		// 返回本章；没有错题的知识点显示服务器的说明
		click(wrong, R.id.tv_left);
		// Peeked rather than taken so that next(wrong) can still open the same Intent.
		Intent back = shadowOf(wrong).peekNextStartedActivity();
		assertEquals(1002, back.getIntExtra("unitid", 0));
		chapter = next(wrong);
		points = ChapterSpecificActivityTest.grids(chapter.getWindow().getDecorView()).get(0);
		// The first point of the first subsection has no wrong answers, which gives the empty
		// case.
		points.performItemClick(points.getChildAt(0), 0, 0);
		click(dialog().getWindow().getDecorView(), R.id.iv_wrong_topic_record);
		wrong = next(chapter);
		assertEquals("这个知识点还没有错题", toast());
		assertEquals(View.VISIBLE, wrong.findViewById(R.id.tv_wrong_tip).getVisibility());
	}

	private static int background(Activity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** CodeNumber 上的“序号/总数” */
	private static String number(Activity activity, int line) throws Exception {
		View code = activity.findViewById(line).findViewById(R.id.cn_commenline_num);
		// The loop builds "/number/total" and substring drops the leading slash, so 2 and 3 read
		// as "2/3".
		String shown = "";
		for (String name : new String[] { "number", "totalNumber" }) {
			Field f = code.getClass().getDeclaredField(name);
			f.setAccessible(true);
			shown += "/" + f.get(code);
		}
		return shown.substring(1);
	}
}

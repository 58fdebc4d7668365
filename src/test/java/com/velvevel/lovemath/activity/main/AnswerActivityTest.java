/*
 * Tests the answering screen: a visitor takes one point's quiz from the chapter grid, and a unit
 * test checks the star arithmetic in the space-view database. Several helpers are reused by other
 * tests. delivered rebuilds the started AnswerActivity from an Intent sent through a Parcel.
 * answer clicks the right or a wrong option by reading the activity's private question field.
 * number reads the private counter of the CodeNumber view. stars reads the star count of each rid
 * in one subject.
 */
package com.velvevel.lovemath.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvevel.lovemath.AppHarness;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.bean.PointStateBean;
import com.velvevel.lovemath.bean.QuestionBean;
import com.velvevel.lovemath.util.GsonUtil;
import com.velvevel.spaceview.bean.SpaceRecodeBean;
import com.velvevel.spaceview.utils.SpaceViewDBUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

public class AnswerActivityTest extends AppHarness {

	/**
	 * The order A to D matches the index into the question's answer list that answer() computes.
	 */
	private static final int[] OPTIONS = { R.id.tv_test_a, R.id.tv_test_b, R.id.tv_test_c, R.id.tv_test_d };

	@Test
	public void aVisitorAnswersAllQuestionsOfAPointAndTheMapKeepsItsStars() throws Exception {
		MainActivity main = startApp(R.id.bt_phase_xiaoxue);
		((ListView) main.findViewById(R.id.lv_main_chapter)).performItemClick(null, 0, 0);
		ChapterSpecificActivity chapter = next(main);
		// Rids run from the point up through its subsection, chapter and module. The values taken
		// before the quiz let the check after it compare changes rather than absolute counts.
		int[] before = stars(5, "p500112", "u50011", "u5001", "u501");
		GridView points = ChapterSpecificActivityTest.grids(chapter.getWindow().getDecorView()).get(0);
		points.performItemClick(points.getChildAt(1), 1, 1);
		click(dialog().getWindow().getDecorView(), R.id.iv_begin_test);
		// The second dialog is the visitor login prompt, and cancelling it goes on to the test.
		click(dialog().getWindow().getDecorView(), R.id.btn_cancel_dialog);
		// delivered is used instead of next so the Intent reaches the activity through a Parcel,
		// as it would on a device.
		ActivityController<AnswerActivity> quiz = delivered(chapter);
		AnswerActivity answer = quiz.get();

		String page = shadowOf((WebView) answer.findViewById(R.id.web_answer)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("下列分数中，假分数是（ ）</div><div class=\"option\">A. 7/4</div>"));
		assertTrue(page.contains("D. 5/6"));
		assertEquals("1", number(answer.findViewById(R.id.include_question_num)));
		// The timer starts at one minute, and a second may already have ticked, hence the 00:5x
		// alternative.
		assertTrue(text(answer, R.id.tv_right_time).matches("01:00|00:5\\d"));
		answer(answer, true);
		assertEquals(R.drawable.dialog_right, shadowOf(((ImageView) dialog().findViewById(R.id.iv_dialog_rw)).getDrawable())
				.getCreatedFromResId());
		// 第二题只有三个选项
		assertEquals("2", number(answer.findViewById(R.id.include_question_num)));
		assertEquals(View.GONE, answer.findViewById(R.id.ll_test_d).getVisibility());
		answer(answer, false);
		answer(answer, false);

		// 一对两错：grade 2，1 颗星，上级各加同样的星数
		View result = dialog().getWindow().getDecorView();
		assertEquals(Arrays.asList("真分数和假分数", "错题记录", "重新测试", "取消"), texts(result));
		assertEquals(View.VISIBLE, result.findViewById(R.id.tv_test_tip).getVisibility());
		SpaceRecodeBean point = SpaceViewDBUtils.getStarByRid(5, "p500112");
		assertEquals(2, point.getGrade());
		int[] after = stars(5, "p500112", "u50011", "u5001", "u501");
		assertEquals(1, after[0]);
		for (int i = 1; i < 4; i++) {
			// Each ancestor must change by as much as the point did. The point went from before[0]
			// to 1 star, so with a point at 0 and a chapter at 4, the chapter must show 5.
			assertEquals(before[i] + 1 - before[0], after[i]);
		}

		// 重新测试：新的一次测试从第一题开始
		click(result, R.id.iv_begin_test);
		assertEquals("1", number(answer.findViewById(R.id.include_question_num)));
		assertTrue(shadowOf((WebView) answer.findViewById(R.id.web_answer)).getLastLoadDataWithBaseURL().data.contains("下列分数中"));

		// 退出测试：页面销毁后倒计时停下
		click(answer, R.id.tv_left);
		click(dialog().getWindow().getDecorView(), R.id.btn_cancel_dialog);
		// The timer text is read after destroy, and three seconds of looper time must leave it
		// unchanged.
		quiz.pause().stop().destroy();
		String left = text(answer, R.id.tv_right_time);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(left, text(answer, R.id.tv_right_time));
	}

	@Test
	public void starsComeFromTheGradeAndAncestorsStayWithinTheirTotals() {
		// Created without a lifecycle, so getStarByGrade is only called as a plain function.
		AnswerActivity answer = new AnswerActivity();
		int[] stars = new int[5];
		for (int grade = 0; grade < 5; grade++) {
			stars[grade] = answer.getStarByGrade(grade);
		}
		assertEquals("[0, 0, 1, 2, 3]", Arrays.toString(stars));

		// 初中：知识点 p100111，小节 u10011（共 6），章 u1001（共 12），模块 u101（共 24）
		GloableParams.context = RuntimeEnvironment.getApplication();
		GloableParams.SUBJECTID = "1";
		// Ancestors are seeded at 5, 12 and 23 against totals of 6, 12 and 24. Grade 4 gives the
		// point 3 stars, and each ancestor lands on its total instead of 8, 15 or 26.
		SpaceViewDBUtils.updatePlanetGrade(1, "p100111", 1, 0);
		SpaceViewDBUtils.updatePlanetGrade(1, "u10011", 0, 5);
		SpaceViewDBUtils.updatePlanetGrade(1, "u1001", 0, 12);
		SpaceViewDBUtils.updatePlanetGrade(1, "u101", 0, 23);
		SpaceViewDBUtils.updatePoints(Arrays.asList(state("4")));
		assertEquals("[3, 6, 12, 24]", Arrays.toString(stars(1, "p100111", "u10011", "u1001", "u101")));
		SpaceViewDBUtils.updatePlanetGrade(1, "u10011", 0, 1);
		SpaceViewDBUtils.updatePlanetGrade(1, "u1001", 0, 4);
		SpaceViewDBUtils.updatePlanetGrade(1, "u101", 0, 2);
		// Grade 1 gives 0 stars, so everything drops by 3. The ancestors seeded at 1, 4 and 2
		// become 0, 1 and 0, never below zero.
		SpaceViewDBUtils.updatePoints(Arrays.asList(state("1")));
		assertEquals("[0, 0, 1, 0]", Arrays.toString(stars(1, "p100111", "u10011", "u1001", "u101")));
		// Wiped so that later tests start from an empty star database.
		SpaceViewDBUtils.resetAllDatabase();
	}

	private static PointStateBean state(String grade) {
		// The point id carries no "p" prefix and the grade is a JSON string, which is the shape
		// the test server sends.
		return GsonUtil.jsonToBean("{\"point\":\"100111\",\"grade\":\"" + grade + "\",\"siteadv\":0}",
				PointStateBean.class);
	}

	/** 学科数据库里各行的星数 */
	private static int[] stars(int subject, String... rids) {
		int[] s = new int[rids.length];
		for (int i = 0; i < rids.length; i++) {
			s[i] = SpaceViewDBUtils.getStarByRid(subject, rids[i]).getStar();
		}
		return s;
	}

	/** 像 Android 那样把 {@code from} 最后启动的 Intent 经字节流交给新页面（附带的字符串是新对象） */
	static ActivityController<AnswerActivity> delivered(Activity from) {
		Parcel p = Parcel.obtain();
		// The Intent is written, marshalled to bytes and unmarshalled into a fresh Parcel. The
		// read position must go back to 0 before createFromParcel, or nothing can be read.
		shadowOf(from).getNextStartedActivity().writeToParcel(p, 0);
		byte[] bytes = p.marshall();
		p.recycle();
		p = Parcel.obtain();
		p.unmarshall(bytes, 0, bytes.length);
		p.setDataPosition(0);
		ActivityController<AnswerActivity> quiz = Robolectric.buildActivity(AnswerActivity.class,
				Intent.CREATOR.createFromParcel(p)).setup();
		p.recycle();
		// Lets work posted during setup run before the caller inspects the screen.
		settle();
		return quiz;
	}

	/** 点对或错的选项（按应用拿到的题目），返回点的是第几项 */
	static int answer(AnswerActivity answer, boolean right) throws Exception {
		Field f = AnswerActivity.class.getDeclaredField("question");
		f.setAccessible(true);
		QuestionBean question = (QuestionBean) f.get(answer);
		int i = 0;
		// Finds the first answer marked 1. If no answer carries that mark, the loop runs past the
		// list and get throws.
		while (question.getAnswers().get(i).getRightanswer() != 1) {
			i++;
		}
		if (!right) {
			// A wrong pick is the next option, wrapping around. With three options and the right
			// one at index 2, the click goes to index 0.
			i = (i + 1) % question.getAnswers().size();
		}
		click(answer, OPTIONS[i]);
		return i;
	}

	/** CodeNumber 上显示的序号 */
	static String number(View line) throws Exception {
		// The counter is read from the view class's own declared field "number" through
		// reflection.
		Field f = line.findViewById(R.id.cn_commenline_num).getClass().getDeclaredField("number");
		f.setAccessible(true);
		return (String) f.get(line.findViewById(R.id.cn_commenline_num));
	}
}

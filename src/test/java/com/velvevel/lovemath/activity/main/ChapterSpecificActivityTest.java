/*
 * A visitor opens the first chapter and checks its headings and star counts. The visitor then
 * starts a point's test through the begin dialog and the login prompt, answers once, and quits.
 * The returned results make the chapter, and then the main list, reload with the new stars. grids
 * is shared with the other tests to reach each subsection's point grid in layout order.
 */
package com.velvevel.lovemath.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.velvevel.lovemath.AppHarness;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChapterSpecificActivityTest extends AppHarness {

	@Test
	public void aVisitorOpensAChapterTakesATestOfAPointAndComesBack() throws Exception {
		MainActivity main = startApp(R.id.bt_phase_xiaoxue);
		ListView chapters = (ListView) main.findViewById(R.id.lv_main_chapter);
		chapters.performItemClick(null, 0, 0);
		ChapterSpecificActivity chapter = next(main);
		assertEquals("第1章  - 分数的意义和性质", text(chapter, R.id.tv_context));
		assertEquals("0/12", text(chapter, R.id.tv_right));
		assertTrue(texts(chapter.getWindow().getDecorView()).containsAll(Arrays.asList("1.1 分数的意义", "0/6", "分数的读写",
				"真分数和假分数", "1.2 约分和通分", "最大公因数", "最小公倍数")));
		GridView points = grids(chapter.getWindow().getDecorView()).get(0);
		// The unknown icon marks a point that has never been tested, and it is hidden once the
		// point has stars.
		assertEquals(View.VISIBLE, points.getChildAt(0).findViewById(R.id.iv_unknow).getVisibility());

		// 访客的第一次测试先提示登录，“下次再说”进入测试
		points.performItemClick(points.getChildAt(0), 0, 0);
		View begin = dialog().getWindow().getDecorView();
		assertEquals(Arrays.asList("分数的读写", "错题记录", "开始测试", "取消"), texts(begin));
		click(begin, R.id.iv_begin_test);
		View prompt = dialog().getWindow().getDecorView();
		assertTrue(texts(prompt).contains("为保护您的账号数据，建议您登录或注册账号以保存您的数据信息"));
		click(prompt, R.id.btn_cancel_dialog);
		// Peeked so that next(chapter) can still start the same Intent.
		ShadowActivity.IntentForResult test = shadowOf(chapter).peekNextStartedActivityForResult();
		assertEquals(131, test.requestCode);
		assertEquals("3 5001 50011 500111", test.intent.getStringExtra("type") + " " + test.intent.getStringExtra("unit") + " "
				+ test.intent.getStringExtra("subunit") + " " + test.intent.getStringExtra("point"));

		// 答对第一题后退出：301 让本章重新载入，这个知识点有了星
		AnswerActivity answer = next(chapter);
		AnswerActivityTest.answer(answer, true);
		click(answer, R.id.tv_left);
		View quit = dialog().getWindow().getDecorView();
		assertTrue(texts(quit).contains("您尚未完成本次测试,现在退出不会保存你的答题状态!是否退出?"));
		click(quit, R.id.btn_cancel_dialog);
		// Hands the answer screen's result back to the chapter, which triggers the reload checked
		// below.
		returnResult(chapter, answer);
		assertEquals(104, GloableParams.MAIN_REFRESH);
		assertEquals("3/12", text(chapter, R.id.tv_right));
		points = grids(chapter.getWindow().getDecorView()).get(0);
		assertEquals(View.INVISIBLE, points.getChildAt(0).findViewById(R.id.iv_unknow).getVisibility());

		// 第二次测试不再提示
		points.performItemClick(points.getChildAt(0), 0, 0);
		click(dialog().getWindow().getDecorView(), R.id.iv_begin_test);
		// Here the Intent is taken rather than peeked, and no login prompt came before it.
		assertEquals(131, shadowOf(chapter).getNextStartedActivityForResult().requestCode);

		// 返回主界面：104 让章节列表重新载入
		click(chapter, R.id.tv_left);
		returnResult(main, chapter);
		assertTrue(chapters.getItemAtPosition(0).toString().endsWith(" 3/12"));
	}

	/** 各小节的知识点格子，按顺序 */
	static List<GridView> grids(View view) {
		// A depth-first walk in child order. It stops at a GridView without looking inside it, and
		// a leaf view that isn't a group adds nothing.
		List<GridView> found = new ArrayList<GridView>();
		if (view instanceof GridView) {
			found.add((GridView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(grids(((ViewGroup) view).getChildAt(i)));
			}
		}
		return found;
	}
}

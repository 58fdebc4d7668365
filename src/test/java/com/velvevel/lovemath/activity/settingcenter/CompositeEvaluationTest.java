/*
 * Logs in and checks the composite evaluation screen against what the server returns for the same
 * session. It covers the six chart values held in SexAngle, the three percent bars, ranking and
 * score, the share action, and the ranking page with its week and all-time lists. Other tests
 * answer questions under the same account, so expected values are fetched with ask instead of
 * being fixed. The last step taps the all-time tab before the ranking data arrives, to check that
 * the choice survives the load.
 */
package com.velvevel.lovemath.activity.settingcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvevel.lovemath.AppHarness;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.activity.main.MainActivity;
import com.velvevel.lovemath.widget.RectAnglePercent;
import com.velvevel.lovemath.widget.SexAngle;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

public class CompositeEvaluationTest extends AppHarness {

	@Test
	public void loggedInUserSeesTheChartSharesItAndOpensTheRankings() throws Exception {
		MainActivity home = logIn(startApp(R.id.bt_phase_chuzhong), "xueba2015", "xueba123");
		click(home, R.id.tv_main_evaluation);
		Activity eva = next(home);

		// 其他测试也用这个帐号答题：期望值向服务器要
		JsonObject s = ask("/detector/loveMath/submit/synthesize");
		assertEquals("学霸小明", text(eva, R.id.tv_context));
		assertNotNull(((ImageView) eva.findViewById(R.id.iv_comeva_pic)).getDrawable());
		float[] six = { SexAngle.luck, SexAngle.strength, SexAngle.learned, SexAngle.accuracy, SexAngle.potential, SexAngle.assiduous };
		String[] names = { "luck", "strength", "learned", "accuracy", "potential", "assiduous" };
		for (int i = 0; i < six.length; i++) {
			// The server sends each axis as a percentage and SexAngle holds it divided by 100: 85
			// on the server is 0.85 in the chart.
			assertEquals(names[i], s.get(names[i]).getAsFloat() / 100, six[i], 1e-6);
		}
		int[] bars = { R.id.rap_comeva_accuracy, R.id.rap_comeva_complete, R.id.rap_comeva_excellence };
		String[] barNames = { "accuracy", "complete", "excellence" };
		for (int i = 0; i < bars.length; i++) {
			// The bars hold the server's values unscaled, unlike the six axes.
			assertEquals(barNames[i], s.get(barNames[i]).getAsFloat(), ((RectAnglePercent) eva.findViewById(bars[i])).getPercent(), 1e-6);
		}
		assertEquals("综合排名: " + s.get("ranking").getAsLong(), text(eva, R.id.tv_comeva_ranknum));
		assertEquals("得分: " + s.get("score").getAsFloat(), text(eva, R.id.tv_comeva_getscore));

		// 分享：替身完成分享
		click(eva, R.id.tv_right);
		assertEquals(eva.getString(R.string.share_completed), toast());

		// 学习榜样：本周和总的排行，自己的名次
		click(eva, R.id.ll_comeva_row6);
		Activity bully = next(eva);
		// Advancing the main looper by one second lets the ranking page finish loading before its
		// views are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		JsonObject r = ask("/detector/loveMath/submit/comprehensiveranking");
		// The leading spaces are part of the expected text: one before the week rank, four before
		// the total rank.
		assertEquals(" " + r.get("tswkranking").getAsLong(), text(bully, R.id.tv_week_ranking_number));
		assertEquals("    " + r.get("allpeopleranking").getAsLong(), text(bully, R.id.tv_total_ranking_number));
		assertEquals("击败全国" + r.get("defeat").getAsString(), text(bully, R.id.tv_beat_nationwide_number));
		assertNotNull(((ImageView) bully.findViewById(R.id.iv_person_header)).getDrawable());
		ListView week = (ListView) bully.findViewById(R.id.lv_week_learn_bully);
		ListView all = (ListView) bully.findViewById(R.id.lv_learn_ranking);
		assertRows(week, r.getAsJsonArray("tswklist"));

		// 点选项卡（布局里的 TabOnClick）和左右滑动切换列表
		click(bully, R.id.tv_universal_learning_bully);
		assertTrue(all.isShown());
		assertFalse(week.isShown());
		assertRows(all, r.getAsJsonArray("allpeoplelist"));
		// A fling from x 100 to 600 switches back to the week list, and the reverse fling returns
		// to the all-time list.
		fling(bully, 100, 600, 100);
		assertTrue(week.isShown());
		assertFalse(all.isShown());
		fling(bully, 600, 100, 100);
		assertTrue(all.isShown());

		// 排行还没回来时点总排行：回来后打开的是总排行
		click(eva, R.id.ll_comeva_row6);
		bully = tapBeforeAnswers(eva, LearningBullyActivity.class, R.id.tv_universal_learning_bully);
		assertTrue(bully.findViewById(R.id.lv_learn_ranking).isShown());
		assertFalse(bully.findViewById(R.id.lv_week_learn_bully).isShown());
	}

	/** 每个看得见的行：前三名是奖牌图，其余是名次文字；昵称和分数 */
	private static void assertRows(ListView list, JsonArray expected) {
		// Medal images for ranks 1 to 3, looked up by rank minus 1.
		int[] badges = { R.drawable.no_one, R.drawable.no_two, R.drawable.no_three };
		// Only rows the ListView has laid out are checked, matched by index, so child 0 must be
		// the first entry of the expected array.
		assertTrue(list.getChildCount() > 0);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			JsonObject e = expected.get(i).getAsJsonObject();
			long rank = e.get("ranking").getAsLong();
			String name = e.get("nickname").getAsString();
			// Locale.ROOT keeps the decimal point a dot, so a score of 87.5 is expected as
			// "87.50分".
			String score = String.format(Locale.ROOT, "%.2f分", e.get("score").getAsFloat());
			ImageView badge = (ImageView) row.findViewById(R.id.iv_bully_number);
			if (rank <= 3) {
				assertTrue(badge.isShown());
				assertEquals(badges[(int) rank - 1], shadowOf(badge.getDrawable()).getCreatedFromResId());
				assertEquals(Arrays.asList(name, score), texts(row));
			} else {
				assertFalse(badge.isShown());
				// Ranks up to 9 are padded with four spaces and larger ones with two, e.g. "7    "
				// and "12  ".
				assertEquals(Arrays.asList(rank + (rank <= 9 ? "    " : "  "), name, score), texts(row));
			}
		}
	}

	private static JsonObject ask(String path) throws Exception {
		// Uses the current SID and UID, which after logIn belong to the logged-in user, not the
		// visitor.
		URL url = new URL("http://api.service.example" + path + "?sid=" + GloableParams.SID + "&uid=" + GloableParams.UID);
		try (InputStream in = url.openStream()) {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}
}

/*
 * Exercises SpaceActivity, the star map drawn on a SpaceView, through a Robolectric activity
 * controller kept in the map field. Robolectric never fires surface callbacks, so openMap,
 * backToMap and leaveMap step the lifecycle and call surfaceCreated and surfaceDestroyed by hand,
 * in the order Android would. createSurface also rebinds the surface field that tap and
 * moveToAndTap send touches to, so it must run after every restart. The FramedSurfaceView shadow
 * hands out a real canvas and counts frames, which lets tests see when the drawing thread runs or
 * pauses. Some tests first answer questions on the server as the visitor, then follow the stars
 * from server to map, database and parent nodes.
 */
package com.velvevel.lovemath.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvevel.lovemath.AppHarness;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.dao.AssetsDatabaseManager;
import com.velvevel.spaceview.SpaceView;
import com.velvevel.spaceview.SpaceViewGlobal;
import com.velvevel.spaceview.bean.SpaceRecodeBean;
import com.velvevel.spaceview.utils.SpaceViewDBUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@Config(shadows = SpaceActivityTest.FramedSurfaceView.class)
public class SpaceActivityTest extends AppHarness {

	/** Robolectric 的 SurfaceHolder 不给画布（lockCanvas 为 null）：这里给一块，绘制线程像在手机上一样画帧 */
	@Implements(SurfaceView.class)
	public static class FramedSurfaceView extends ShadowSurfaceView {
		/**
		 * Counts lockCanvas calls on every shadowed surface; it is volatile because the drawing
		 * thread bumps it while the test thread reads it inside waitFor.
		 */
		static volatile int frames;
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				frames++;
				// A 1x1 bitmap is enough, because drawing only needs a non-null canvas and the
				// tests never read the pixels.
				return new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
			}
		};

		/**
		 * Each SurfaceView gets this shadow's single holder, so the callbacks the SpaceView
		 * registers are the ones createSurface and leaveMap later iterate over.
		 */
		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	/**
	 * Controller of the currently open map, set by openMap; closeMap checks it after each test so
	 * a map left open is paused and its surface destroyed.
	 */
	private ActivityController<SpaceActivity> map;
	/**
	 * The current map's SpaceView, reassigned by createSurface after every restart because touches
	 * and moveTo go to it.
	 */
	private SpaceView surface;

	@Test
	public void searchedPointShowsTheSkyMapsStarsAndStartsItsTest() throws Exception {
		MainActivity main = startApp(R.id.bt_phase_chuzhong);
		// 同一个访客先在服务器上答“有理数的加减法”的题，只对第一题：1 星
		answerOnlyTheFirstRight("100121");
		SpaceActivity space = openMap(main);

		// 搜索：两个字以上列出相符的名称，相符的部分着色；点一个回到地图，选中它
		SearchActivity search = search(space, "有理数");
		ListView list = (ListView) search.findViewById(R.id.lv_search_result);
		// The third row, index 2, is the point answered on the server above; it is the one clicked
		// below.
		assertEquals(Arrays.asList("有理数", "有理数的乘除法", "有理数的加减法", "有理数的概念", "有理数的运算"), texts(list));
		Spanned row = (Spanned) ((TextView) list.getChildAt(2).findViewById(R.id.tv_choice_common)).getText();
		ForegroundColorSpan mark = row.getSpans(0, row.length(), ForegroundColorSpan.class)[0];
		// The colored span covers exactly the three characters typed as the query.
		assertEquals(3, row.getSpanEnd(mark) - row.getSpanStart(mark));
		list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
		assertTrue(search.isFinishing());
		backToMap();
		// Selecting the search result makes that planet the current node once the map resumes.
		SpaceRecodeBean point = planet("p100121");
		assertEquals(point.getId(), SpaceViewGlobal.currentNodeId);

		// 星图请求带回服务器上的星数和掌握程度，点击抬起时写进数据库
		waitFor(() -> point.getStar() == 1);
		tap(point);
		// The tap's release writes star and grade into the local database, read back here by rid;
		// after only the first answer was right the test expects 1 star and grade 2.
		assertEquals(1, SpaceViewDBUtils.getStarByRid(1, "p100121").getStar());
		assertEquals(2, SpaceViewDBUtils.getStarByRid(1, "p100121").getGrade());
		View test = dialog().getWindow().getDecorView();
		assertTrue(texts(test).containsAll(Arrays.asList("有理数的加减法", "重新测试")));
		// One star shows as a filled first star and an empty third star.
		assertEquals(Arrays.asList(R.drawable.test_getstar, R.drawable.test_not_getstar), stars(test));

		// 访客的第 1 次测试先提示登录，“下次再说”仍开始测试
		click(test, R.id.iv_begin_test);
		click(dialog().getWindow().getDecorView(), R.id.btn_cancel_dialog);
		Intent answer = shadowOf(space).getNextStartedActivity();
		assertEquals(AnswerActivity.class.getName(), answer.getComponent().getClassName());
		// The order is type, unit, subunit and point; a point test sends type 3 with the ids of
		// all its ancestors.
		assertEquals(Arrays.asList("3", "1001", "10012", "100121"), extras(answer));

		// 三题全对：结果框是这个知识点，3 星；回到地图，从数据库读出它的新星数，上级各加 2 颗
		java.util.List<String> parents = Arrays.asList("u10012", "u1001", "u101");
		// Parent star counts are saved before the quiz, so the later check needs each one to grow
		// by exactly 2 whatever earlier runs left on the server.
		int[] before = new int[3];
		for (int i = 0; i < 3; i++) {
			before[i] = SpaceViewDBUtils.getStarByRid(1, parents.get(i)).getStar();
		}
		// The quiz covers the map, so the map is paused and its surface destroyed before
		// AnswerActivity is built.
		leaveMap();
		AnswerActivity quiz = Robolectric.buildActivity(AnswerActivity.class, answer).setup().get();
		settle();
		for (int i = 0; i < 3; i++) {
			AnswerActivityTest.answer(quiz, true);
		}
		View result = dialog().getWindow().getDecorView();
		assertTrue(texts(result).containsAll(Arrays.asList("有理数的加减法", "重新测试")));
		assertEquals(Arrays.asList(R.drawable.test_getstar, R.drawable.test_getstar), stars(result));
		click(result, R.id.btn_test_cancle);
		assertTrue(quiz.isFinishing());
		backToMap();
		// Three right answers take the point from 1 star to 3 and from grade 2 to 4.
		assertEquals(3, planet("p100121").getStar());
		assertEquals(4, planet("p100121").getGrade());
		for (int i = 0; i < 3; i++) {
			assertEquals(before[i] + 2, planet(parents.get(i)).getStar());
		}

		// 左侧按钮开关菜单，开着时不画
		click(space, R.id.tv_left);
		assertTrue(SpaceViewGlobal.leftMenuShowing);
		// Snapshot of the counter; while the menu is open the drawing thread must not lock a
		// canvas during the 200 ms sleep.
		int frames = FramedSurfaceView.frames;
		sleep(200);
		assertEquals(frames, FramedSurfaceView.frames);
		click(space, R.id.tv_left);
		assertFalse(SpaceViewGlobal.leftMenuShowing);
		// Closing the menu has to restart drawing, so the counter grows again.
		waitFor(() -> FramedSurfaceView.frames > frames);

		// 同步：带着做题后留下的刷新请求回到主页，主页重新加载
		GloableParams.MAIN_REFRESH = 104;
		click(space, R.id.tv_right);
		assertTrue(space.isFinishing());
		// Leaving through the right button clears the current node back to 0.
		assertEquals(0, SpaceViewGlobal.currentNodeId);
		returnResult(main, space);
		assertEquals(0, GloableParams.MAIN_REFRESH);
	}

	@Test
	public void beginTestSendsTheScopeOfTheTappedLevel() {
		MainActivity main = startApp(R.id.bt_phase_chuzhong);
		SpaceActivity space = openMap(main);

		// 地图从学科中心的第 2 层开始：模块测整个模块（type 1）；访客第 1 次测试先提示登录
		tap(planet("u101"));
		click(dialog().getWindow().getDecorView(), R.id.iv_begin_test);
		click(dialog().getWindow().getDecorView(), R.id.btn_cancel_dialog);
		// A module test sends only the module id, with "0" for subunit and point.
		assertEquals(Arrays.asList("1", "101", "0", "0"), extras(shadowOf(space).getNextStartedActivity()));

		// 搜到的节（第 4 层）：type 2，带所属的章；第 2 次测试不提示
		openSearched(space, "有理数的运算");
		tap(planet("u10012"));
		click(dialog().getWindow().getDecorView(), R.id.iv_begin_test);
		assertEquals(Arrays.asList("2", "1001", "10012", "0"), extras(shadowOf(space).getNextStartedActivity()));
	}

	/** 数据里有一行的 target 既不是 u 也不是 p：搜到它、选中它回到地图，星图的回答也照常更新星数 */
	@Test
	public void aRecordOfAnotherKindCanBeSelectedAndTheSkyMapStillAnswers() throws Exception {
		MainActivity main = startApp(R.id.bt_phase_chuzhong);
		// The database is reset first so the row goes into a known table state; it copies
		// p100121's coordinates, so it sits at that point's place on the map.
		SpaceViewDBUtils.resetAllDatabase();
		SpaceRecodeBean p = SpaceViewDBUtils.getStarByRid(1, "p100121");
		ContentValues row = new ContentValues();
		row.put("id", 31);
		row.put("source", "u10012");
		row.put("target", "k100123");
		row.put("label", "数学文化");
		row.put("level", 5);
		row.put("x0", p.getX0());
		row.put("y0", p.getY0());
		row.put("x1", p.getX1());
		row.put("y1", p.getY1());
		// The row goes straight into the map's database, and the finally block deletes it by id 31
		// so no other test sees it.
		SQLiteDatabase db = AssetsDatabaseManager.getManager().getDatabase("juniormath.sqlite");
		db.insert("relation", null, row);
		try {
			answerOnlyTheFirstRight("100121");
			openSearched(openMap(main), "数学文化");
			// Picking the k-row result makes its id, 31, the current node even though its target
			// is neither a unit nor a point.
			assertEquals(31, SpaceViewGlobal.currentNodeId);
			waitFor(() -> planet("p100121").getStar() == 1);
			assertEquals(1, planet("p100121").getStar());
		} finally {
			db.delete("relation", "id=?", new String[] { "31" });
		}
	}

	/** 节的测试（type 2）做完它的两个知识点：两个知识点的星都加到节和它的上级上 */
	@Test
	public void aSectionTestAddsTheStarsOfBothItsPointsToItsParents() throws Exception {
		MainActivity main = startApp(R.id.bt_phase_chuzhong);
		SpaceViewDBUtils.resetAllDatabase();
		SpaceActivity space = openMap(main);
		openSearched(space, "有理数的运算");
		tap(planet("u10012"));
		click(dialog().getWindow().getDecorView(), R.id.iv_begin_test);
		click(dialog().getWindow().getDecorView(), R.id.btn_cancel_dialog);
		AnswerActivity quiz = Robolectric.buildActivity(AnswerActivity.class, shadowOf(space).getNextStartedActivity()).setup().get();
		settle();
		// Six right answers in two rounds of three; after the third, the result dialog's begin
		// button continues the same test.
		for (int i = 0; i < 6; i++) {
			if (i == 3) {
				click(dialog().getWindow().getDecorView(), R.id.iv_begin_test); // 继续测试
			}
			AnswerActivityTest.answer(quiz, true);
		}
		for (String rid : Arrays.asList("u10012", "u1001", "u101")) {
			// The total of 6 on the section, the chapter and the module relies on the reset above;
			// the assertion message names the rid that fails.
			assertEquals(rid, 6, SpaceViewDBUtils.getStarByRid(1, rid).getStar());
		}
		// Reset again so the stars earned here do not carry over into later tests.
		SpaceViewDBUtils.resetAllDatabase();
	}

	/** 菜单开关过、画面销毁又建立之后：地图照样画，自动移动走完，之后点得动星球 */
	@Test
	public void theMapDrawsAndMovesAgainAfterItsMenuOrItsSurfaceStopped() {
		SpaceActivity space = openMap(startApp(R.id.bt_phase_chuzhong));
		// Opening and closing the menu stops and restarts drawing before the first automatic move.
		click(space, R.id.tv_left);
		sleep(100);
		click(space, R.id.tv_left);
		moveToAndTap(planet("u102"));

		// The surface is destroyed as Android would, without pausing the activity, then recreated;
		// new frames must follow.
		for (SurfaceHolder.Callback c : ((ShadowSurfaceView.FakeSurfaceHolder) surface.getHolder()).getCallbacks()) {
			c.surfaceDestroyed(surface.getHolder());
		}
		sleep(100);
		int frames = FramedSurfaceView.frames;
		createSurface();
		waitFor(() -> FramedSurfaceView.frames > frames);
		assertTrue(FramedSurfaceView.frames > frames);
		moveToAndTap(planet("u101"));
	}

	/**
	 * Starts an automatic move to the planet, waits until isAutomatic clears, taps the planet,
	 * checks its label in the dialog and dismisses the dialog so it is not left over for the next
	 * tap.
	 */
	private void moveToAndTap(SpaceRecodeBean b) {
		surface.moveTo(b.getX1(), b.getY1(), 330);
		waitFor(() -> !SpaceViewGlobal.isAutomatic);
		tap(b);
		assertTrue(texts(dialog().getWindow().getDecorView()).contains(b.getLabel()));
		dialog().dismiss();
	}

	/** 搜索 {@code text}，点第一个结果回到地图 */
	private void openSearched(SpaceActivity space, String text) {
		// search has already left the map, so backToMap is the matching restart.
		ListView list = (ListView) search(space, text).findViewById(R.id.lv_search_result);
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		backToMap();
	}

	@Test
	public void aMapBackOnTopAfterAnotherMapTakesItsTapsAgain() {
		MainActivity main = startApp(R.id.bt_phase_chuzhong);
		SpaceActivity space = openMap(main);

		// 地图的菜单里登录，新主页上再开一个地图又同步回去；退出登录后返回，回到第一个地图
		click(space, R.id.tv_log_on);
		leaveMap();
		Activity login = next(space);
		type(login, R.id.et_login_username, "xueba2015");
		type(login, R.id.et_loading_password, "xueba123");
		click(login, R.id.btn_loading);
		MainActivity user = next(login);
		click(user, R.id.tv_main_space);
		click(next(user), R.id.tv_right);
		click(user, R.id.tv_log_on);
		click(dialog().getWindow().getDecorView(), R.id.btn_confirm_dialog);
		click(next(user), R.id.tv_left);
		backToMap();

		// 点星球：测试对话框是这个地图的
		tap(planet("u101"));
		// The dialog's base context is the first map, not the second map opened after logging in.
		assertSame(space, ((ContextWrapper) dialog().getContext()).getBaseContext());
	}

	@After
	public void closeMap() {
		// map stays null when a test never opened the map, and then there is nothing to stop.
		if (map != null) {
			leaveMap();
		}
	}

	/** 主页的知识地图入口，地图排好版后建立画面（Android 这时调 surfaceCreated） */
	private SpaceActivity openMap(MainActivity main) {
		click(main, R.id.tv_main_space);
		// setup runs create, start and resume; settle lets pending work finish before the surface
		// is created, since Android creates it only after layout.
		map = Robolectric.buildActivity(SpaceActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		settle();
		createSurface();
		return map.get();
	}

	/**
	 * Fires surfaceCreated on every registered callback so the view starts drawing, and rebinds
	 * surface to the current view.
	 */
	private void createSurface() {
		surface = (SpaceView) map.get().findViewById(R.id.main_space_layout);
		for (SurfaceHolder.Callback c : ((ShadowSurfaceView.FakeSurfaceHolder) surface.getHolder()).getCallbacks()) {
			c.surfaceCreated(surface.getHolder());
		}
	}

	/** 地图被别的页面盖住：暂停，画面销毁 */
	private void leaveMap() {
		// Pause, then destroy the surface, then stop, in the order Android uses when another page
		// covers the map.
		map.pause();
		for (SurfaceHolder.Callback c : ((ShadowSurfaceView.FakeSurfaceHolder) surface.getHolder()).getCallbacks()) {
			c.surfaceDestroyed(surface.getHolder());
		}
		map.stop();
	}

	/** 地图的搜索页面，输入了 {@code text} */
	private SearchActivity search(SpaceActivity space, String text) {
		click(space, R.id.ll_search_btn);
		// The search page covers the map, so leaveMap runs before the search activity is taken.
		leaveMap();
		SearchActivity search = next(space);
		type(search, R.id.et_search_input, text);
		settle();
		return search;
	}

	private void backToMap() {
		// restart then resume brings a stopped map back, and the surface is recreated because
		// leaveMap destroyed it.
		map.restart().resume();
		settle();
		createSurface();
	}

	/**
	 * Linear search over the loaded planets by target; an unknown target fails the test with the
	 * target as the message.
	 */
	private static SpaceRecodeBean planet(String target) {
		for (SpaceRecodeBean b : SpaceViewGlobal.data) {
			if (b.getTarget().equals(target)) {
				return b;
			}
		}
		throw new AssertionError(target);
	}

	/** 在星球的屏幕位置按下、抬起 */
	private void tap(SpaceRecodeBean b) {
		// Map coordinates become screen coordinates by scaling with zoom and subtracting the
		// scroll offset: x1 100, zoom 2 and offsetX 50 give screen x 150.
		float x = b.getX1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetX;
		float y = b.getY1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetY;
		long t = SystemClock.uptimeMillis();
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms after the down, at the same point, with no move in between.
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	private static java.util.List<String> extras(Intent i) {
		return Arrays.asList(i.getStringExtra("type"), i.getStringExtra("unit"), i.getStringExtra("subunit"), i.getStringExtra("point"));
	}

	/** 对话框第一、三颗星的图 */
	private static java.util.List<Integer> stars(View dialog) {
		// getCreatedFromResId tells which drawable each star image was set from.
		return Arrays.asList(shadowOf(((ImageView) dialog.findViewById(R.id.get_star_one)).getDrawable()).getCreatedFromResId(),
				shadowOf(((ImageView) dialog.findViewById(R.id.get_star_three)).getDrawable()).getCreatedFromResId());
	}

	/** 以访客的会话在服务器上答完知识点的题，只有第一题选对的答案 */
	private static void answerOnlyTheFirstRight(String pointid) throws Exception {
		// The first request passes isnewquiz=1 and every later one passes 0.
		String ask = "/detector/api/view/s/v4/getquestion?type=3&pointid=" + pointid + "&isnewquiz=";
		JsonObject q = call(ask + "1").getAsJsonObject("question");
		// right starts at 1 and the loop update sets it to 0, so the first question gets the
		// answer marked rightanswer 1 and every later one an answer marked 0; the loop ends when
		// the server returns question id 0.
		for (int right = 1; q.get("id").getAsLong() != 0; right = 0) {
			for (JsonElement a : q.getAsJsonArray("answers")) {
				if (a.getAsJsonObject().get("rightanswer").getAsInt() == right) {
					call("/detector/api/submit/s/submitanswer?spenttime=5&questionid=" + q.get("id") + "&answer=" + a.getAsJsonObject().get("id"));
					break;
				}
			}
			q = call(ask + "0").getAsJsonObject("question");
		}
	}

	private static JsonObject call(String path) throws Exception {
		// Joins with & because every path passed here already has a query string; the session is
		// always the visitor's.
		URL url = new URL("http://api.service.example" + path + "&sid=" + GloableParams.VISITOR_SID + "&uid=" + GloableParams.VISITOR_UID);
		try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in).getAsJsonObject();
		}
	}
}

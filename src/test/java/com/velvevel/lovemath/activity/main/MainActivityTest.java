/*
 * Drives the app from a fresh start through the phase chooser on MainActivity and checks what that
 * choice leaves behind. It covers the visitor session saved both in shared preferences and in the
 * GloableParams statics, the subject and phase ids, the chapter list, and the Intent that a
 * chapter tap starts. The second test blanks UID and SUBJECTID before starting again, so it proves
 * a later start rebuilds them from storage rather than from the statics.
 */
package com.velvevel.lovemath.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.velvevel.lovemath.AppHarness;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.util.SharedPreferencesUtil;

import org.junit.Test;

public class MainActivityTest extends AppHarness {

	@Test
	public void newVisitorGetsASessionChoosesAPhaseAndOpensAChapter() {
		MainActivity main = startApp(R.id.bt_phase_gaozhong);

		// 访客会话已建立并保存，学段映射到高中数学
		String uid = SharedPreferencesUtil.getStringData(main, "visitor_uid", null);
		assertEquals(uid, GloableParams.UID);
		assertEquals(uid, GloableParams.VISITOR_UID);
		assertEquals(SharedPreferencesUtil.getStringData(main, "visitor_sid", null), GloableParams.SID);
		assertTrue(GloableParams.VISITOR_FLAG);
		assertEquals("4", SharedPreferencesUtil.getStringData(main, "subjectid", null));
		assertEquals("3", GloableParams.PHASEID);

		ListView chapters = (ListView) main.findViewById(R.id.lv_main_chapter);
		assertEquals(4, chapters.getCount());
		assertTrue(chapters.getItemAtPosition(0).toString().startsWith("第1章 "));
		// Position 1 taps the second of the four chapters, whose Intent the test expects to carry
		// unitid 4002.
		chapters.performItemClick(null, 1, 1);
		Intent chapter = shadowOf(main).getNextStartedActivity();
		assertEquals(ChapterSpecificActivity.class.getName(), chapter.getComponent().getClassName());
		assertEquals(4002, chapter.getIntExtra("unitid", 0));
	}

	@Test
	public void nextStartKeepsTheVisitorAndItsSubject() {
		MainActivity first = startApp(R.id.bt_phase_xiaoxue);
		String uid = GloableParams.UID;
		first.finish();
		// With these statics blanked, the assertions below pass only if the second start reads the
		// saved visitor and subject back from preferences.
		GloableParams.SUBJECTID = "";
		GloableParams.UID = "";

		MainActivity second = startApp();
		// The latest dialog is not showing, so a start with a saved subject asks for nothing
		// before listing chapters.
		assertFalse(dialog().isShowing());
		assertEquals(uid, GloableParams.UID);
		assertEquals("5", GloableParams.SUBJECTID);
		assertEquals(4, ((ListView) second.findViewById(R.id.lv_main_chapter)).getCount());
	}
}

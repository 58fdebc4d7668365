/*
 * A logged-in user picks a textbook version that isn't currently selected. The test checks the
 * result code, the global and user math ids, and that the main chapter list got a new adapter. It
 * then clears the globals and starts the app again, and automatic login must restore and mark the
 * same choice. The back button must close the page without a result. marked finds the single row
 * showing the check icon.
 */
package com.velvevel.lovemath.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevel.lovemath.AppHarness;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;

import org.junit.Test;

public class ChoiceMaterialActivityTest extends AppHarness {

	@Test
	public void loggedInUserChoosesATextbookVersion() {
		MainActivity main = logIn();
		ChoiceMaterialActivity choice = openMaterials(main);
		ListView list = (ListView) choice.findViewById(R.id.lv_materials_version);
		// 选一个当前没有选中的版本
		int pick = marked(list) == 0 ? 1 : 0;

		// 页脚不响应点击
		list.performItemClick(list.getChildAt(4), 4, 4);
		assertFalse(choice.isFinishing());

		// Kept so the assert after returning can prove that the list got a new adapter rather than
		// the old one.
		ListAdapter chapters = ((ListView) main.findViewById(R.id.lv_main_chapter)).getAdapter();
		list.performItemClick(list.getChildAt(pick), pick, pick);
		settle();
		assertTrue(choice.isFinishing());
		assertEquals(102, shadowOf(choice).getResultCode());
		// Rows map to ids from 41 upward, so picking row 1 expects "42".
		String id = "" + (41 + pick);
		assertEquals(id, GloableParams.MATHID);
		assertEquals(id, "" + GloableParams.USERINFO.getUserinfo().getMath().getId());
		returnResult(main, choice);
		assertNotSame(chapters, ((ListView) main.findViewById(R.id.lv_main_chapter)).getAdapter());

		// 新进程：自动登录从服务器取回教材，列表里标出它；取消不带结果关闭
		GloableParams.USERINFO = null;
		GloableParams.MATHID = "";
		main.finish();
		MainActivity again = startApp();
		assertEquals(id, GloableParams.MATHID);
		choice = openMaterials(again);
		list = (ListView) choice.findViewById(R.id.lv_materials_version);
		assertEquals(pick, marked(list));
		click(choice, R.id.tv_left);
		assertTrue(choice.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(choice).getResultCode());
	}

	private static int marked(ListView list) {
		int marked = -1;
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.iv_is_choice).getVisibility() == View.VISIBLE) {
				// Fails if a second row is marked. If no row is marked, the method returns -1.
				assertEquals(-1, marked);
				marked = i;
			}
		}
		return marked;
	}

	private static String rowText(ListView list, int i) {
		return ((TextView) list.getChildAt(i).findViewById(R.id.tv_material_version)).getText().toString();
	}

	private MainActivity logIn() {
		return logIn(startApp(R.id.bt_phase_gaozhong), "gaozhong01", "gaozhong123");
	}

	private ChoiceMaterialActivity openMaterials(MainActivity main) {
		click(main, R.id.tv_main_material);
		ChoiceMaterialActivity choice = next(main);
		ListView list = (ListView) choice.findViewById(R.id.lv_materials_version);
		// Four versions plus the footer row.
		assertEquals(5, list.getCount());
		assertEquals("没有更多了...", rowText(list, 4));
		return choice;
	}
}

/*
 * A single entry point built on AppHarness: it starts the app as a new visitor, picks the
 * junior-high phase if the phase dialog is showing, prints the visible texts, and saves a
 * screenshot of the main screen. NATIVE graphics mode makes Canvas drawing produce real pixels, so
 * the saved PNG shows the screen.
 */
package com.velvevel.lovemath;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velvevel.lovemath.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Welcome, then the main screen of a new visitor against the replacement server. It prints the texts on
 * the screen and saves a PNG of it under target/screenshots/. Not a test by name; run it with
 * mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppHarness {

	@Test
	public void start() throws Exception {
		MainActivity main = startApp();
		Dialog phase = dialog();
		// The phase is picked only when the latest dialog is showing; otherwise the method goes
		// straight on to the main screen.
		if (phase != null && phase.isShowing()) {
			System.out.println("选择学段: " + texts(phase.getWindow().getDecorView()));
			click(phase.getWindow().getDecorView(), R.id.bt_phase_chuzhong);
		}
		System.out.println("主界面: " + texts(main.getWindow().getDecorView()));
		System.out.println("截图: " + screenshot(main, "main"));
	}

	static File screenshot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a width or height of 0 makes
		// createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and a second run with the same name
		// overwrites the file.
		File file = new File("target/screenshots/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}

/*
 * Base for Robolectric tests. The @Before method starts the server once and resets the app's
 * static fields, then the helpers drive the app the way a user would: they click views, type into
 * fields, and build the activity that the last one started from its recorded intent. settle is the
 * wait after every step: it runs the main looper until xUtils' worker threads are gone and the
 * looper has stayed idle for a while. Helpers that navigate end in next, so the step before them
 * must actually have started an activity.
 */
package com.velvevel.lovemath;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvevel.lovemath.activity.main.MainActivity;
import com.velvevel.lovemath.activity.splash.WelcomeActivity;
import com.velvevel.lovemath.server.MathServer;
import com.velvevel.spaceview.SpaceViewGlobal;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app the way Android does, against the replacement server: the server is started once per JVM and the
 * JVM's proxy settings point the app's URLs at it. The app's static state (GloableParams, SpaceViewGlobal) is put
 * back to its start values before every run, as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	/**
	 * Static, so one server serves every test class and test instance in the JVM.
	 */
	protected static MathServer server;
	/**
	 * Filled on the first run only, so later runs restore the values captured before any test
	 * changed them.
	 */
	private static Map<Field, Object> startValues;

	@Before
	public void startServerAndResetApp() throws Exception {
		// The proxy is set once together with the server and stays in effect for the rest of the
		// JVM.
		if (server == null) {
			server = MathServer.start();
			MathServer.setProxy(server.port());
		}
		if (startValues == null) {
			startValues = new HashMap<Field, Object>();
			for (Class<?> c : new Class<?>[] { GloableParams.class, SpaceViewGlobal.class }) {
				for (Field f : c.getDeclaredFields()) {
					// Static finals are skipped because Field.set cannot change them.
					if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
						f.setAccessible(true);
						startValues.put(f, f.get(null));
					}
				}
			}
		}
		for (Map.Entry<Field, Object> e : startValues.entrySet()) {
			e.getKey().set(null, e.getValue());
			// Restoring puts back the same map object captured at the start, which may have been
			// filled by an earlier test, so its contents are cleared as well. Other mutable values
			// get their references back with their contents left as they are.
			if (e.getValue() instanceof Map) {
				((Map<?, ?>) e.getValue()).clear();
			}
		}
	}

	/** Welcome, its 1 s delay, then the main screen it starts, with its requests done. */
	protected MainActivity startApp() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Advances the looper clock by 1000 ms and runs the delayed messages that come due, so
		// Welcome's delayed start of the main screen fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return next(welcome);
	}

	/** A new install: Welcome, the main screen, and the visitor's choice of phase (R.id.bt_phase_...). */
	protected MainActivity startApp(int phase) {
		MainActivity main = startApp();
		// The phase dialog is the latest dialog shown once the main screen has started.
		click(dialog().getWindow().getDecorView(), phase);
		return main;
	}

	/** A visitor's way to the login page: the main screen's menu and its 立即登录. */
	protected static <T extends Activity> T loginPage(MainActivity main) {
		// The menu has to be opened first, because tv_log_on is clicked inside it.
		click(main, R.id.tv_left);
		click(main, R.id.tv_log_on);
		return next(main);
	}

	/** The login page from the main screen's menu and a login there: the main screen that this opens. */
	protected static MainActivity logIn(MainActivity main, String name, String password) {
		Activity login = loginPage(main);
		type(login, R.id.et_login_username, name);
		type(login, R.id.et_loading_password, password);
		click(login, R.id.btn_loading);
		return next(login);
	}

	/** 注册 on a login page and 跳过 the phone: the main screen of the new account. */
	protected static MainActivity register(Activity login, String name, String password) {
		click(login, R.id.rl_register);
		Activity register = next(login);
		type(register, R.id.et_input_username, name);
		type(register, R.id.et_input_password, password);
		type(register, R.id.et_input_password_again, password);
		// 输入时焦点在输入框里（Robolectric 的 getCurrentFocus 只认 setCurrentFocus）
		shadowOf(register).setCurrentFocus(register.findViewById(R.id.et_input_password_again));
		// Only after the focus is set does the click see the focused field, as it does on a
		// device.
		click(register, R.id.btn_register_next);
		Activity skip = next(register);
		// The third screen offers the phone step; btn_next_say_it skips it.
		click(skip, R.id.btn_next_say_it);
		return next(skip);
	}

	/** Builds the activity that {@code from} started last, and lets its requests finish. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) {
		// getNextStartedActivity removes the intent it returns. A second next with no new start
		// gets null, and getComponent then throws NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// The activity is built with the same intent, so the extras put in by the caller reach
			// onCreate.
			T activity = (T) Robolectric.buildActivity(c, intent).setup().get();
			// Settling after setup lets the requests started in onCreate or onResume finish before
			// the caller checks anything.
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Hands {@code child}'s result back to {@code parent}, as Android does when the child finishes. */
	protected static void returnResult(Activity parent, Activity child) {
		// This takes the recorded start-for-result request, so the parent must have started the
		// child with startActivityForResult.
		Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** Runs the main looper until the app's requests have come back and nothing is left to do for a while. */
	protected static void settle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long quiet = 0;
		// The loop stops after 400 ms of quiet or after 2000 passes, since waited grows by 10 on
		// every pass, including passes that only run the looper. Quiet starts again from 0
		// whenever the looper has work or a worker thread is busy. For example, a request that
		// answers after 150 ms posts its callback; running it resets quiet, and the loop then
		// needs another 400 quiet ms.
		for (long waited = 0; quiet < 400 && waited < 20000; waited += 10) {
			if (!looper.isIdle()) {
				looper.idle();
				quiet = 0;
			} else {
				sleep(10);
				// Quiet time grows only while the looper is idle and no xUtils thread is busy.
				quiet = requestsRunning() ? 0 : quiet + 10;
			}
		}
	}

	/** Whether a request or image load of the app (xUtils' worker threads) is still on its way. */
	private static boolean requestsRunning() {
		// Any thread whose stack holds a frame from the com.lidroid.xutils package counts as a
		// running request, whatever that frame is doing.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith("com.lidroid.xutils.")) {
					return true;
				}
			}
		}
		return false;
	}

	protected static void waitFor(BooleanSupplier done) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Tries at most 2000 times, about 20 s in all, and then settles whether or not done became
		// true; no failure is raised here, so the caller must assert the condition itself.
		for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
			looper.idle();
			sleep(10);
		}
		settle();
	}

	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	protected static void click(View root, int id) {
		// performClick runs the click listener at once; settle then runs whatever that listener
		// posted or requested.
		root.findViewById(id).performClick();
		settle();
	}

	protected static void click(Activity activity, int id) {
		click(activity.getWindow().getDecorView(), id);
	}

	/** A horizontal swipe across the activity at height {@code y}. */
	protected static void fling(Activity activity, float fromX, float toX, float y) {
		// All three events share the down time t and are spaced 10 ms apart, with one move
		// halfway, so the app sees a short, fast swipe.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
		settle();
	}

	/**
	 * setText is called directly, with no key events.
	 */
	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Every text shown under {@code view}, in order. */
	protected static List<String> texts(View view) {
		List<String> all = new ArrayList<String>();
		// Only views that are shown and have non-empty text count. The traversal is depth-first in
		// child order, so texts come out top to bottom through the tree.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			all.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all;
	}

	/** The last request to {@code path} came over TLS, and none of {@code params} was in its URL. */
	protected static void assertOverTls(String path, String... params) {
		// The URL comes from the server's record of the last request to that path and is used as
		// the message of each assertion.
		String url = server.lastUrl(path);
		org.junit.Assert.assertTrue(url, url.startsWith("https://"));
		for (String p : params) {
			// Looks for the text name= anywhere in the URL, in the path as well as the query.
			org.junit.Assert.assertFalse(url, url.contains(p + "="));
		}
	}

	/** Builds the activity that {@code from} started last and taps {@code id} on it before the server answers it. */
	protected static <T extends Activity> T tapBeforeAnswers(Activity from, Class<T> c, int id) {
		T activity;
		// Building and clicking happen while holding the server object's lock, so any server code
		// that synchronizes on that object waits until after the click. settle runs only after the
		// lock is released.
		synchronized (server) {
			activity = Robolectric.buildActivity(c, shadowOf(from).getNextStartedActivity()).setup().get();
			activity.findViewById(id).performClick();
		}
		settle();
		return activity;
	}
}

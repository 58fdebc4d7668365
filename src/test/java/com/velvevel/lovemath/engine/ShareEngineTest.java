package com.velvevel.lovemath.engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.velvevel.lovemath.AppHarness;
import com.velvevel.lovemath.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

public class ShareEngineTest extends AppHarness {

	@Test
	public void eachShareOutcomeGetsItsToast() {
		Context context = RuntimeEnvironment.getApplication();
		ShareEngine.OneKeyShareCallback callback = new ShareEngine(context).new OneKeyShareCallback();
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);

		callback.onComplete(qzone, 9, new HashMap<String, Object>());
		assertToast(context, R.string.share_completed);
		callback.onError(qzone, 9, new Throwable("{\"error\":\"repeat content!\"}"));
		assertToast(context, R.string.prevent_duplicate);
		callback.onError(qzone, 9, new RuntimeException("network is unreachable"));
		assertToast(context, R.string.share_failed);
		callback.onError(qzone, 9, null);
		assertToast(context, R.string.share_failed);
		callback.onCancel(qzone, 9);
		assertToast(context, R.string.share_canceled);
	}

	private static void assertToast(Context context, int text) {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(context.getString(text), toast());
	}
}

package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Replaces xUtils 2's BitmapUtils: display() loads the image URL off the main thread
 * (HttpURLConnection + BitmapFactory) and sets it on the view on the main thread: as the image of
 * an ImageView, as the background of other views. The last display() on a view wins.
 * pause()/resume() hold new loads until resumed (used by PauseOnScrollListener).
 */
public class BitmapUtils {

	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(40);
	// the URL last asked for each view; read and written on the main thread only
	private static final Map<View, String> WANTED = new WeakHashMap<View, String>();

	private final Context context;
	private boolean paused;
	private final List<Runnable> held = new ArrayList<Runnable>();

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public <T extends View> void display(final T container, final String uri) {
		if (container == null || uri == null) {
			return;
		}
		WANTED.put(container, uri);
		Bitmap cached = CACHE.get(uri);
		if (cached != null) {
			show(container, cached);
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		Runnable load = new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							CACHE.put(uri, bitmap);
							if (uri.equals(WANTED.get(container))) {
								show(container, bitmap);
							}
						}
					}
				});
			}
		};
		if (paused) {
			held.add(load);
		} else {
			new Thread(load).start();
		}
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
		for (Runnable load : held) {
			new Thread(load).start();
		}
		held.clear();
	}

	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private static Bitmap load(String uri) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			try {
				if (conn.getResponseCode() >= 300) {
					return null;
				}
				byte[] data = HttpUtils.readAll(conn.getInputStream());
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}

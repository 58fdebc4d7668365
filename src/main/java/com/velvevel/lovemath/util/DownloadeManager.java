/*
 * Downloads an APK on a background thread while a progress dialog is shown, then offers to install
 * it. showDownloadDialog() builds the dialog on the calling thread and starts download(). The
 * worker posts every view change through a main-looper Handler. The cancel button only sets a flag
 * that the read loop checks between chunks.
 */
package com.velvevel.lovemath.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * 下载新版本安装包到应用的files目录，完成后提示安装
 */
public class DownloadeManager {

	private Context context;
	private String appName;
	private String url;
	private ProgressBar progressBar;
	private AlertDialog downloadDialog;
	/**
	 * Volatile because the dialog button writes it on the main thread and the worker reads it.
	 */
	private volatile boolean cancelled = false;
	/**
	 * Bound to the main looper so the worker can post progress and dialog changes to the UI
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public DownloadeManager(Context context, String appName, String url) {
		this.context = context;
		this.appName = appName;
		this.url = url;
	}

	/**
	 * 显示下载进度对话框并开始下载
	 */
	public void showDownloadDialog() {
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		downloadDialog = new AlertDialog.Builder(context).setTitle("正在下载" + appName).setView(progressBar)
				.setCancelable(false).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelled = true;
					}
				}).create();
		downloadDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	// 工作线程里下载
	private void download() {
		final File apk = new File(context.getFilesDir(), appName + ".apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Returns -1 when the server sends no length; in that case the bar is never updated.
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			long count = 0;
			int n;
			// A cancel takes effect after the current chunk has been written.
			while (!cancelled && (n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				count += n;
				if (length > 0) {
					// count is a long, so the product cannot overflow; for example, 5,000,000 of
					// 20,000,000 bytes gives 25.
					final int progress = (int) (count * 100 / length);
					handler.post(new Runnable() {
						@Override
						public void run() {
							progressBar.setProgress(progress);
						}
					});
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			// A cancelled download leaves no file behind and shows nothing further.
			if (cancelled) {
				apk.delete();
				return;
			}
			// 安装程序需要能读到文件
			apk.setReadable(true, false);
			handler.post(new Runnable() {
				@Override
				public void run() {
					downloadDialog.dismiss();
					showInstallDialog(apk);
				}
			});
		} catch (Exception e) {
			Debug.print(e);
			apk.delete();
			handler.post(new Runnable() {
				@Override
				public void run() {
					downloadDialog.dismiss();
					// No failure toast is shown after a cancel.
					if (!cancelled) {
						Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	// 下载完成，提示安装
	private void showInstallDialog(final File apk) {
		new AlertDialog.Builder(context).setTitle("下载完成").setMessage("是否立即安装?")
				.setNegativeButton("以后再说", null)
				.setPositiveButton("安装", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
						// Needed because the context may not be an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}).show();
	}
}

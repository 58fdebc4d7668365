package org.hybridsquad.android.library;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Replaces the photo cropper library's CropHelper: builds the camera intent (request 128) and the
 * gallery pick-and-crop intent (request 127), both writing to CropParams.uri, and turns their
 * results into CropHandler calls.
 */
public class CropHelper {

	private static final int REQUEST_CROP = 127;
	private static final int REQUEST_CAMERA = 128;

	public static Intent buildCaptureIntent(Uri uri) {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
	}

	public static Intent buildCropFromGalleryIntent(CropParams params) {
		// Only the crop flag and output uri are set; the library also passes aspect ratio, output
		// size and scaling from CropParams.
		return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra("crop", "true")
				.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
	}

	public static boolean clearCachedCropFile(Uri uri) {
		return uri != null && new File(uri.getPath()).delete();
	}

	public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CROP && requestCode != REQUEST_CAMERA) {
			return;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			handler.onCropCancel();
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			handler.onCropFailed("result code " + resultCode);
			return;
		}
		// Camera results (128) reach onPhotoCropped directly with the uncropped photo; the library
		// instead starts a crop of that photo and reports only when that crop returns.
		Uri uri = handler.getCropParams().uri;
		File file = new File(uri.getPath());
		try {
			// a gallery that did not crop returns the picked image in data instead of writing the file
			if (!file.exists() && data != null && data.getData() != null) {
				InputStream in = handler.getContext().getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				in.close();
				out.close();
			}
		} catch (Exception e) {
			handler.onCropFailed(String.valueOf(e));
			return;
		}
		if (!file.exists()) {
			handler.onCropFailed("no image at " + uri.getPath());
			return;
		}
		handler.onPhotoCropped(uri);
	}
}

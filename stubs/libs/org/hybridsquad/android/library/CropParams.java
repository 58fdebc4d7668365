package org.hybridsquad.android.library;

import android.net.Uri;

import java.io.File;

/**
 * Replaces the photo cropper library's CropParams: uri is the file the camera or the gallery crop
 * writes to. It lies in java.io.tmpdir, which Android sets to the app's cache dir.
 */
public class CropParams {

	/**
	 * Only the output uri; the library's CropParams also holds the aspect ratio and output size of
	 * the crop.
	 */
	public Uri uri = Uri.fromFile(new File(System.getProperty("java.io.tmpdir"), "crop_cache_file.jpg"));
}

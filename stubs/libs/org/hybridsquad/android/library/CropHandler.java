package org.hybridsquad.android.library;

import android.app.Activity;
import android.net.Uri;

/**
 * Replaces the photo cropper library's CropHandler: what CropHelper.handleResult reports to.
 */
public interface CropHandler {

	void onPhotoCropped(Uri uri);

	void onCropCancel();

	void onCropFailed(String message);

	CropParams getCropParams();

	Activity getContext();
}

package com.ixdarel.android.frame.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Takes a picture with the camera app; PhotoActivity receives it and posts the Bitmap under the
 * caller's tag.
 */
public class PhotoUtils
{
	/**
	 * With crop the picture is cut to a centred square.
	 */
	public static void startPhotoUtils(Activity activity, String tag, boolean crop)
	{
		Intent intent = new Intent(activity, PhotoActivity.class);
		intent.putExtra(PhotoActivity.EXTRA_TAG, tag);
		intent.putExtra(PhotoActivity.EXTRA_CROP, crop);
		activity.startActivity(intent);
	}
}

package com.ixdarel.android.frame.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import org.simple.eventbus.EventBus;

/**
 * PhotoUtils' screen without a view of its own: it asks the camera app for a picture, takes the
 * Bitmap from the result's "data" extra, crops it to a centred square when asked, posts it under
 * the tag and closes; a cancelled capture just closes.
 */
public class PhotoActivity extends Activity
{
	static final String EXTRA_TAG = "tag";
	static final String EXTRA_CROP = "crop";

	private static final int REQUEST_CAPTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// After a re-creation the camera is already open; its result still comes here.
		if (savedInstanceState == null)
		{
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmap = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
		if (bitmap != null)
		{
			if (getIntent().getBooleanExtra(EXTRA_CROP, false))
			{
				int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
				bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
						(bitmap.getHeight() - size) / 2, size, size);
			}
			EventBus.getDefault().post(bitmap, getIntent().getStringExtra(EXTRA_TAG));
		}
		finish();
	}
}

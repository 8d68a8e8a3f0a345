package com.ixdarel.android.frame.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.android.frame.publisher.HttpPublisher;
import com.ixdarel.android.frame.publisher.SharedPublisher;

import org.simple.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

/**
 * Uploads a picture as JPEG to the server's upload address and posts the outcome under the tag as
 * a JSONObject: the server's reply ({"code":0,"url":...}), code -1 when the upload fails or the
 * server refuses it (its reply's code isn't 0), code -2 when there is no usable picture.
 */
public class UploadFileProvider
{
	private static final String URL_UPLOAD = HttpPublisher.BASE_URL + "/upload?access_token=";

	public static void uploadFile(Context context, final Bitmap bitmap, final String tag)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject result = new JSONObject();
				if (bitmap == null || bitmap.isRecycled())
				{
					result.put("code", -2);
				}
				else
				{
					try
					{
						ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
						String token = SharedPublisher.getInstance().getString("access_token");
						result = HttpPublisher.post(URL_UPLOAD + URLEncoder.encode(token, "UTF-8"), "image/jpeg",
								jpeg.toByteArray());
						if (result.getIntValue("code") != 0)
						{
							result.put("code", -1);
						}
					}
					catch (Exception e)
					{
						result.put("code", -1);
						result.put("message", e.toString());
					}
				}
				EventBus.getDefault().post(result, tag);
			}
		}).start();
	}
}

package com.ixdarel.android.frame.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.publisher.HttpPublisher;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Asks the server for the newest app version and tells the user when it is newer than the
 * installed one. The reply is posted under UPDATE_INFO, which others may also subscribe to.
 */
public class AppUpdateProvider
{
	public static final String UPDATE_INFO = "update info";

	private static final String URL_UPDATE = HttpPublisher.BASE_URL + "/update";

	private static AppUpdateProvider instance;

	private HttpPublisher mHttpPublisher;

	public static synchronized AppUpdateProvider getInstance()
	{
		if (instance == null)
		{
			instance = new AppUpdateProvider();
		}
		return instance;
	}

	public void initialize(HttpPublisher httpPublisher)
	{
		mHttpPublisher = httpPublisher;
		EventBus.getDefault().register(this);
	}

	public void getUpdateInfo()
	{
		mHttpPublisher.sendRequest(new HttpMethod(URL_UPDATE, null), UPDATE_INFO);
	}

	@Subscriber(tag = UPDATE_INFO)
	@SuppressWarnings("deprecation")
	private void getUpdateInfoFinish(HttpMethod method)
	{
		JSONObject data = method.data().getJSONObject("data");
		if (!"0".equals(method.data().getString("code")) || data == null)
		{
			return;
		}
		Context context = mHttpPublisher.getContext();
		try
		{
			int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			if (data.getIntValue("version_code") > installed)
			{
				Toast.makeText(context, "发现新版本 " + data.getString("version_name"), Toast.LENGTH_LONG).show();
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// The app's own package is always installed.
		}
	}
}

package com.ixdarel.android.frame.publisher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage kept in SharedPreferences, so what is put survives a restart.
 */
public class SharedPublisher
{
	private static SharedPublisher instance;

	private SharedPreferences mShared;

	public static synchronized SharedPublisher getInstance()
	{
		if (instance == null)
		{
			instance = new SharedPublisher();
		}
		return instance;
	}

	public void initialize(Context context)
	{
		mShared = context.getSharedPreferences("frame_shared", Context.MODE_PRIVATE);
	}

	/**
	 * The stored value, or null when there is none.
	 */
	public String getString(String key)
	{
		return mShared.getString(key, null);
	}

	public void put(String key, String value)
	{
		mShared.edit().putString(key, value).commit();
	}
}

package com.ixdarel.android.frame.utils;

/**
 * The app's crash handler; the app only takes its single instance.
 */
public class CrashHandler
{
	private static CrashHandler instance;

	public static synchronized CrashHandler getInstance()
	{
		if (instance == null)
		{
			instance = new CrashHandler();
		}
		return instance;
	}
}

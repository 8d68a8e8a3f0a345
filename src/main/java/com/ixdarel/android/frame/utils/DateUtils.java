package com.ixdarel.android.frame.utils;

/**
 * Date helpers.
 */
public class DateUtils
{
	/**
	 * The current Unix time in seconds.
	 */
	public static long getCurrentSeconds()
	{
		return System.currentTimeMillis() / 1000;
	}
}

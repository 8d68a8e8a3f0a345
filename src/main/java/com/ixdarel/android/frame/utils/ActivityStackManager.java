package com.ixdarel.android.frame.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows every open screen (SubscriberActivity adds and removes itself), so that the app can close
 * them all and exit.
 */
public class ActivityStackManager
{
	private static ActivityStackManager instance;

	private final List<Activity> mActivities = new ArrayList<Activity>();

	public static synchronized ActivityStackManager create()
	{
		if (instance == null)
		{
			instance = new ActivityStackManager();
		}
		return instance;
	}

	public void add(Activity activity)
	{
		mActivities.add(activity);
	}

	public void remove(Activity activity)
	{
		mActivities.remove(activity);
	}

	/**
	 * Finishes every open screen, then ends the app's process.
	 */
	public void AppExit(Context context)
	{
		for (Activity activity : new ArrayList<Activity>(mActivities))
		{
			activity.finish();
		}
		mActivities.clear();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}

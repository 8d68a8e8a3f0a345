package com.ixdarel.android.frame.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens a screen from another.
 */
public class ActivitySkipUtil
{
	public static void skipActivity(Activity activity, Class<?> cls)
	{
		skipActivity(activity, cls, null);
	}

	/**
	 * Starts cls with the bundle, when there is one, as its extras.
	 */
	public static void skipActivity(Activity activity, Class<?> cls, Bundle bundle)
	{
		Intent intent = new Intent(activity, cls);
		if (bundle != null)
		{
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}
}

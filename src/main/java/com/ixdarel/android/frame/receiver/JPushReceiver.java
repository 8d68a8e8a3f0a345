/*
 * Only two JPush broadcast actions become events, each as a JPushMessage for subscribers taking
 * that type; every other action reaching this receiver is ignored.
 */
package com.ixdarel.android.frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import org.simple.eventbus.EventBus;

/**
 * Receives JPush's custom-message and notification broadcasts and posts each as a JPushMessage on
 * the EventBus, without a tag.
 */
public class JPushReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Custom messages carry their title in EXTRA_TITLE and their body in EXTRA_MESSAGE; a
		// missing extra arrives as null.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
		{
			EventBus.getDefault().post(new JPushMessage(intent.getStringExtra(JPushInterface.EXTRA_TITLE),
					intent.getStringExtra(JPushInterface.EXTRA_MESSAGE)));
		}
		else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()))
		{
			// Notifications use their own title key and put the shown text in EXTRA_ALERT.
			EventBus.getDefault().post(new JPushMessage(intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE),
					intent.getStringExtra(JPushInterface.EXTRA_ALERT)));
		}
	}
}

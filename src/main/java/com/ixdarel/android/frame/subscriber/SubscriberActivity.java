package com.ixdarel.android.frame.subscriber;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixdarel.android.frame.utils.ActivityStackManager;

import org.simple.eventbus.EventBus;

/**
 * Base of every screen: registers it on the EventBus and with ActivityStackManager while it
 * lives, and offers click routing, toasts and a modal progress dialog.
 */
@SuppressWarnings("deprecation")
public abstract class SubscriberActivity extends Activity
{
	protected EventBus mEventBus;

	private ProgressDialog mProgressDialog;

	private final View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			SubscriberActivity.this.onClick(v);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mEventBus = EventBus.getDefault();
		mEventBus.register(this);
		ActivityStackManager.create().add(this);
		onInit(savedInstanceState);
	}

	/**
	 * Builds the screen; called at the end of onCreate.
	 */
	protected abstract void onInit(Bundle savedInstanceState);

	@Override
	protected void onDestroy()
	{
		loadFinish();
		mEventBus.unregister(this);
		ActivityStackManager.create().remove(this);
		super.onDestroy();
	}

	public <T extends View> T findViewById(int id, Class<T> clazz)
	{
		return clazz.cast(findViewById(id));
	}

	/**
	 * Routes clicks on the view with this id to onClick(View).
	 */
	protected void addClickListener(int id)
	{
		addClickListener(findViewById(id));
	}

	protected void addClickListener(View view)
	{
		view.setOnClickListener(mClickListener);
	}

	/**
	 * Receives the clicks of the views given to addClickListener.
	 */
	protected void onClick(View v)
	{
	}

	public void toastMsg(String text)
	{
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows text with the detail (the server's code:message) after it in parentheses.
	 */
	public void toastMsg(String text, String detail)
	{
		toastMsg(text + "(" + detail + ")");
	}

	public void loadStart()
	{
		loadStart("加载中...", ProgressDialog.STYLE_SPINNER);
	}

	/**
	 * Shows a modal progress dialog with the text, in the given ProgressDialog style, in place of
	 * any one already showing.
	 */
	public void loadStart(String text, int style)
	{
		loadFinish();
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(style);
		mProgressDialog.setMessage(text);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	public void loadFinish()
	{
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}
}

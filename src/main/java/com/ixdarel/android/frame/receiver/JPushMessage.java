package com.ixdarel.android.frame.receiver;

/**
 * A JPush message or notification, as JPushReceiver posts it on the EventBus.
 */
public class JPushMessage
{
	private final String title;
	private final String content;

	public JPushMessage(String title, String content)
	{
		this.title = title;
		this.content = content;
	}

	public String getTitle()
	{
		return title;
	}

	public String getContent()
	{
		return content;
	}
}

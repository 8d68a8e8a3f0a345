package com.ixdarel.android.frame.utils;

import java.util.HashMap;

/**
 * Request parameters; HttpPublisher sends each value as String.valueOf(value).
 */
public class HttpMap extends HashMap<String, Object>
{
	private static final long serialVersionUID = 1L;

	public HttpMap()
	{
	}

	public HttpMap(String key, Object value)
	{
		put(key, value);
	}
}

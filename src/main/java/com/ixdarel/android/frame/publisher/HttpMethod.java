package com.ixdarel.android.frame.publisher;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * One server request: its url and form parameters and, once HttpPublisher has sent it, the reply.
 */
public class HttpMethod
{
	final String url;

	/** A HashMap<String, String>, an HttpMap or null (an empty form). */
	final Map<String, ?> params;

	JSONObject data;

	public HttpMethod(String url, Map<String, ?> params)
	{
		this.url = url;
		this.params = params;
	}

	/**
	 * The server's reply; {"code":"-1","message":reason} when the request failed.
	 */
	public JSONObject data()
	{
		return data;
	}
}

package com.ixdarel.android.frame.publisher;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.simple.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends HttpMethods to the server off the main thread and posts each one, its reply filled in, on
 * the EventBus under the request's tag.
 */
public class HttpPublisher
{
	/** The app's server; the frame's own requests (update, upload) go below it. */
	public static final String BASE_URL = "http://203.0.113.10:8080/intercity/service";

	private static final int TIMEOUT = 15000;

	private static HttpPublisher instance;

	private Context mContext;

	public static synchronized HttpPublisher getInstance()
	{
		if (instance == null)
		{
			instance = new HttpPublisher();
		}
		return instance;
	}

	/**
	 * Keeps the application context; calling it again only replaces it.
	 */
	public void initialize(Context context)
	{
		mContext = context.getApplicationContext();
	}

	public Context getContext()
	{
		return mContext;
	}

	/**
	 * POSTs the method's params as a UTF-8 form, with the stored access_token when there is one,
	 * then posts the method under the tag; subscribers get it on the main thread. A failed request
	 * gets {"code":"-1"} with the reason as "message" and "msg", like the server's replies.
	 */
	public void sendRequest(final HttpMethod method, final String tag)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Map<String, Object> params = new LinkedHashMap<String, Object>();
					if (method.params != null)
					{
						params.putAll(method.params);
					}
					String token = SharedPublisher.getInstance().getString("access_token");
					if (token != null)
					{
						params.put("access_token", token);
					}
					StringBuilder form = new StringBuilder();
					for (Map.Entry<String, Object> entry : params.entrySet())
					{
						if (form.length() > 0)
						{
							form.append('&');
						}
						form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
					}
					method.data = post(method.url, "application/x-www-form-urlencoded; charset=UTF-8",
							form.toString().getBytes("UTF-8"));
				}
				catch (Exception e)
				{
					method.data = new JSONObject();
					method.data.put("code", "-1");
					method.data.put("message", e.toString());
					method.data.put("msg", e.toString());
				}
				EventBus.getDefault().post(method, tag);
			}
		}).start();
	}

	/**
	 * POSTs body to url and returns the reply, which must be a JSON object; throws on an I/O
	 * failure, an HTTP error status or any other reply.
	 */
	public static JSONObject post(String url, String contentType, byte[] body) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();

			int status = connection.getResponseCode();
			if (status >= 400)
			{
				throw new IOException("HTTP " + status);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; )
			{
				bytes.write(buffer, 0, n);
			}
			in.close();

			JSONObject reply = JSON.parseObject(bytes.toString("UTF-8"));
			if (reply == null)
			{
				throw new IOException("empty reply");
			}
			return reply;
		}
		finally
		{
			connection.disconnect();
		}
	}
}

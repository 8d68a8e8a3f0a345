// Stand-in for the Baidu trace SDK's LBSTraceClient; no track server is contacted. addEntity,
// startTrace and stopTrace always succeed, and each answers its listener on a new daemon thread
// of its own (the app's entity callbacks run Looper.loop(), which never returns). The entity of
// the trace started last, until it is stopped, is readable through getTraceEntityName().
package com.baidu.trace;

import android.content.Context;

public class LBSTraceClient {

	private volatile String traceEntityName;

	public LBSTraceClient(Context context) {
	}

	public void addEntity(long serviceId, String entityName, String columnKey, final OnEntityListener listener) {
		if (listener == null) {
			return;
		}
		answer(new Runnable() {
			@Override
			public void run() {
				listener.onAddEntityCallback("{\"status\":0,\"message\":\"success\"}");
			}
		});
	}

	public void startTrace(Trace trace, final OnStartTraceListener listener) {
		traceEntityName = trace.entityName;
		if (listener == null) {
			return;
		}
		answer(new Runnable() {
			@Override
			public void run() {
				listener.onTraceCallback(0, "success");
			}
		});
	}

	public void stopTrace(Trace trace, final OnStopTraceListener listener) {
		traceEntityName = null;
		if (listener == null) {
			return;
		}
		answer(new Runnable() {
			@Override
			public void run() {
				listener.onStopTraceSuccess();
			}
		});
	}

	public void setInterval(int gatherInterval, int packInterval) {
	}

	public void setProtocolType(int type) {
	}

	public void onDestroy() {
	}

	/** The entity name of the running trace, or null when none is started. */
	public String getTraceEntityName() {
		return traceEntityName;
	}

	private static void answer(Runnable callback) {
		Thread thread = new Thread(callback, "trace-callback");
		thread.setDaemon(true);
		thread.start();
	}
}

// Stand-in for the Baidu trace SDK's LBSTraceClient; no track server is contacted. It answers from
// its own state: addEntity names the entity added, startTrace starts a trace (0) or answers 10006
// while one runs, stopTrace stops it or answers 11002 while none runs. Each answer comes on a new
// daemon thread of its own, as the SDK answers on its own threads. The entity of the running trace
// is readable through getTraceEntityName().
package com.baidu.trace;

import android.content.Context;

public class LBSTraceClient {

	private volatile String traceEntityName;

	public LBSTraceClient(Context context) {
	}

	public void addEntity(long serviceId, final String entityName, String columnKey, final OnEntityListener listener) {
		answer(new Runnable() {
			@Override
			public void run() {
				listener.onAddEntityCallback("{\"status\":0,\"message\":\"success\",\"entity_name\":\""
						+ entityName + "\"}");
			}
		});
	}

	public synchronized void startTrace(Trace trace, final OnStartTraceListener listener) {
		final boolean running = traceEntityName != null;
		if (!running) {
			traceEntityName = trace.entityName;
		}
		answer(new Runnable() {
			@Override
			public void run() {
				listener.onTraceCallback(running ? 10006 : 0, running ? "trace already started" : "success");
			}
		});
	}

	public synchronized void stopTrace(Trace trace, final OnStopTraceListener listener) {
		final boolean running = traceEntityName != null;
		traceEntityName = null;
		if (listener == null) {
			return;
		}
		answer(new Runnable() {
			@Override
			public void run() {
				if (running) {
					listener.onStopTraceSuccess();
				} else {
					listener.onStopTraceFailed(11002, "trace not started");
				}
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

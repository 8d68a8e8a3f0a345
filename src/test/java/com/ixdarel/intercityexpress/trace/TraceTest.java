/*
 * Runs BaiduTraceService against its static client, whose getTraceEntityName shows the entity
 * being traced. Setting the app's entity name starts a trace, and clearing it lets the service's
 * next round stop the trace. The test then waits for every callback thread to end before
 * destroying the service.
 */
package com.ixdarel.intercityexpress.trace;

import static org.junit.Assert.assertEquals;

import com.ixdarel.intercityexpress.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class TraceTest extends AppTest {

	@Test
	public void traceRunsForTheEntityOfTheTakenOrderAndStopsAfter() {
		app.setEntityName("p7_42");
		ServiceController<BaiduTraceService> service = Robolectric.buildService(BaiduTraceService.class).create().startCommand(0, 1);
		waitFor("the trace", () -> "p7_42".equals(BaiduTraceService.client.getTraceEntityName()));
		app.setEntityName(null);
		// The next round, 10 s later, stops it.
		waitFor("the trace stopped", () -> BaiduTraceService.client.getTraceEntityName() == null);
		// The trace SDK's callbacks return to it.
		waitFor("the callbacks returned", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> "trace-callback".equals(thread.getName())));
		service.destroy();
		assertEquals(null, BaiduTraceService.client.getTraceEntityName());
	}
}

package com.ixdarel.intercityexpress.trace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.ixdarel.intercityexpress.AppTest;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.simple.eventbus.Subscriber;

public class TraceTest extends AppTest {

	private final AtomicInteger fixes = new AtomicInteger();

	@Subscriber
	private void fixed(LatLng at) {
		fixes.incrementAndGet();
	}

	@Test
	public void traceRunsForTheEntityOfTheTakenOrderAndStopsAfter() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location device = new Location(LocationManager.GPS_PROVIDER);
		device.setLatitude(28.2282);
		device.setLongitude(112.9388);
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, device);
		app.setEntityName("p7_42");
		// Started twice, as startService may do; still one round every 10 s.
		ServiceController<BaiduTraceService> service = Robolectric.buildService(BaiduTraceService.class).create()
				.startCommand(0, 1).startCommand(0, 2);
		waitFor("the trace", () -> "p7_42".equals(BaiduTraceService.client.getTraceEntityName()));
		app.setEntityName(null);
		// The next round, 10 s later, stops it.
		waitFor("the trace stopped", () -> BaiduTraceService.client.getTraceEntityName() == null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, fixes.get());
		// The trace SDK's callbacks return to it.
		waitFor("the callbacks returned", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> "trace-callback".equals(thread.getName())));
		service.destroy();
		assertEquals(null, BaiduTraceService.client.getTraceEntityName());
	}
}

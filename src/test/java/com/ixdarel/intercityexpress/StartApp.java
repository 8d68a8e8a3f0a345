package com.ixdarel.intercityexpress;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdarel.intercityexpress.trace.BaiduTraceService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServerStandIn;

/**
 * The README's start: the app launched from its launcher intent under Robolectric, with the server
 * stand-in running; prints each screen it reaches. Not one of the tests (surefire leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ServerStandIn.start(Integer.getInteger("standin.port", 18080));
		Application app = RuntimeEnvironment.getApplication();
		// The device: location allowed and a GPS fix in Changsha.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(28.2282);
		fix.setLongitude(112.9388);
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Activity screen = null;
		for (int tick = 0; tick < 100 && !(screen instanceof MainActivity); tick++) {
			Intent service = shadowOf(app).getNextStartedService();
			if (service != null) {
				Robolectric.buildService(BaiduTraceService.class, service).create().startCommand(0, 1);
			}
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				screen = Robolectric.buildActivity(type, next).setup().get();
				print(screen);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		// The service asks for a fix every 10 s: let one and the drivers nearby come in, then show the home map again.
		for (int tick = 0; tick < 110; tick++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		print(screen);
	}

	private static void print(Activity screen) {
		TextView title = screen.findViewById(R.id.titlebar_title);
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("== " + screen.getClass().getSimpleName() + " [" + (title == null ? "" : title.getText())
				+ "]" + texts);
		if (screen instanceof MainActivity) {
			System.out.println("   map markers: " + ((MainActivity) screen).mBaiduMap.getOverlays().size());
		}
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}

/*
 * Follows the launcher start. The trace service is requested, the splash shows, and its update
 * check sets the static WelcomeActivity.CAN_START flag. The splash then finishes and the home map
 * must be the next screen asked for. A failing update check must still reach the home map.
 */
package com.ixdarel.intercityexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixdarel.intercityexpress.trace.BaiduTraceService;

import java.time.Duration;

import org.junit.Test;

public class StartTest extends AppTest {

	private WelcomeActivity splash() {
		// Reset first, so the waits below see this launch's update check and not a flag left set
		// earlier.
		WelcomeActivity.CAN_START = false;
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return launch(WelcomeActivity.class, launcher);
	}

	private void fadeUntilHome(WelcomeActivity splash) {
		waitFor("the home map", () -> {
			// Each poll advances the clock 100 ms so the splash's timed steps run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return splash.isFinishing();
		});
		launchNext(MainActivity.class);
	}

	@Test
	public void launcherShowsTheSplashWhichOpensTheHomeMapOnceTheUpdateCheckIsDone() {
		// The service request already exists before any screen, from the application's own start.
		assertEquals(BaiduTraceService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		WelcomeActivity splash = splash();
		waitFor("the update check", () -> WelcomeActivity.CAN_START);
		assertFalse(splash.isFinishing());
		fadeUntilHome(splash);
	}

	@Test
	public void splashGoesOnWhenTheUpdateCheckFails() {
		String proxyPort = System.getProperty("http.proxyPort");
		// Port 1 makes the update check's HTTP request fail. The finally restores the old value so
		// later requests reach the server.
		System.setProperty("http.proxyPort", "1");
		try {
			WelcomeActivity splash = splash();
			waitFor("the failed update check", () -> WelcomeActivity.CAN_START);
			fadeUntilHome(splash);
		} finally {
			System.setProperty("http.proxyPort", proxyPort);
		}
		assertTrue(WelcomeActivity.CAN_START);
	}
}

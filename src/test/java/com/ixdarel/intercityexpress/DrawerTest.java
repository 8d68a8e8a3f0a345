/*
 * Checks the home screen's left drawer. The title bar's back button opens it. Its trip entry leads
 * to the login screen while nobody is logged in; after login, the trip, message and name entries
 * open their own screens. The about entry works without login. settle draws frames so the drawer's
 * slide can finish before its open state is asserted.
 */
package com.ixdarel.intercityexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.webkit.WebView;

import com.ixdarel.intercityexpress.business.HistoryTripActivity;
import com.ixdarel.intercityexpress.business.MessageCenterActivity;
import com.ixdarel.intercityexpress.user.AboutUsActivity;
import com.ixdarel.intercityexpress.user.LoginActivity;
import com.ixdarel.intercityexpress.user.PersonalActivity;

import java.time.Duration;

import org.junit.Test;

public class DrawerTest extends AppTest {

	/** The drawer slides as the screen is drawn: a second of frames. */
	private static void settle(MainActivity home) {
		// An off-screen bitmap is enough to drive the decor view's draw passes.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 60; frame++) {
			// 60 steps of 16 ms move the main looper's clock about one second, and each draw
			// advances the drawer's slide.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			home.getWindow().getDecorView().draw(canvas);
		}
	}

	@Test
	public void mineOpensTheDrawerWhoseEntriesAskForTheLoginFirst() {
		MainActivity home = launch(MainActivity.class);
		DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
		assertEquals("请登录", text(home, R.id.drawer_left_name));
		click(home, R.id.titlebar_back_button);
		settle(home);
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		click(home, R.id.drawer_left_trip);
		// launchNext fails unless the last screen the app asked for is the login screen. Opening
		// it is expected to close the drawer.
		launchNext(LoginActivity.class);
		settle(home);
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

		login("13800000301");
		// Pausing and resuming home is what makes the header show the logged-in passenger ("未设置")
		// instead of "请登录".
		reopen(home);
		assertEquals("未设置", text(home, R.id.drawer_left_name));
		click(home, R.id.drawer_left_trip);
		launchNext(HistoryTripActivity.class);
		click(home, R.id.drawer_left_message);
		launchNext(MessageCenterActivity.class);
		click(home, R.id.drawer_left_name);
		launchNext(PersonalActivity.class);

		click(home, R.id.titlebar_back_button);
		settle(home);
		// The drawer's own back button is a second way to close it, beside the entries.
		click(home, R.id.drawer_left_back_button);
		settle(home);
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
	}

	@Test
	public void aboutUsOpensItsPageWithoutLogin() {
		MainActivity home = launch(MainActivity.class);
		click(home, R.id.drawer_left_about);
		AboutUsActivity about = launchNext(AboutUsActivity.class);
		assertEquals("关于我们", text(about, R.id.titlebar_title));
		WebView page = about.findViewById(R.id.about_us_webview);
		assertEquals("http://activity.example:8080//huodong/gouche/about.html", shadowOf(page).getLastLoadedUrl());
	}
}

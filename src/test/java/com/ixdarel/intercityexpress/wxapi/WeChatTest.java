/*
 * Checks the app's handling of WeChat in two places. One is the receiver that registers the app
 * when WeChat's refresh broadcast arrives. The other is WXPayEntryActivity, which turns its launch
 * intent into a result posted to the event bus and then finishes. payResult, an event-bus
 * subscriber, collects those results in arrival order.
 */
package com.ixdarel.intercityexpress.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.ixdarel.intercityexpress.AppTest;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.simple.eventbus.Subscriber;

public class WeChatTest extends AppTest {

	private final List<BaseResp> results = new ArrayList<>();

	@Subscriber
	private void payResult(BaseResp result) {
		results.add(result);
	}

	private String refreshBroadcast() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped, with autoflush, while the broadcast is handled, and restored in
		// finally so a failure leaves it uncaptured.
		System.setOut(new PrintStream(printed, true));
		try {
			app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
			// idle runs the receiver on the main looper before the printed output is read.
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	public void appRegistersOnWeChatsBroadcastWhereWeChatIsInstalled() {
		// With no com.tencent.mm package installed the registration fails; installing one through
		// the package manager shadow makes it succeed.
		assertTrue(refreshBroadcast().contains("WeChat register app fail!"));
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(weChat);
		assertTrue(refreshBroadcast().contains("WeChat register app success!"));
	}

	@Test
	public void payEntryPostsWeChatsResultAndCloses() {
		// Command type 2 with no error code yields errCode -2; adding errcode 0 yields 0.
		Intent unpaid = new Intent(app, WXPayEntryActivity.class).putExtra("_wxapi_command_type", 2);
		WXPayEntryActivity entry = launch(WXPayEntryActivity.class, unpaid);
		assertTrue(entry.isFinishing());
		Intent paid = new Intent(unpaid).putExtra("_wxapi_baseresp_errcode", 0);
		launch(WXPayEntryActivity.class, paid);
		assertEquals(2, results.size());
		assertEquals(-2, results.get(0).errCode);
		assertEquals(0, results.get(1).errCode);
	}
}

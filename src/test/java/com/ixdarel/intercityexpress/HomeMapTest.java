/*
 * Drives the home map by posting positions on the event bus, as the trace service does. It checks
 * the passenger marker, the camera, the nearby drivers and an order's life from waiting to taken
 * to ended or cancelled. Each order test logs in, places an order and opens home. The system
 * properties standin.wait.seconds and standin.trip.seconds tell the test server when the next
 * posted position should move the order on. Push prompts and the double back to exit are covered
 * too.
 */
package com.ixdarel.intercityexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixdarel.intercityexpress.trace.BaiduTraceService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

public class HomeMapTest extends AppTest {

	private static final LatLng WUYI_SQUARE = new LatLng(28.2282, 112.9388);

	/** A fix as BaiduTraceService posts it. */
	private static void fix(LatLng at) {
		// Any LatLng subscriber on the default bus receives this, so tests feed positions without
		// running the service.
		EventBus.getDefault().post(at);
	}

	private MainActivity homeWithOrder(String phone) {
		login(phone);
		placeOrder();
		MainActivity home = launch(MainActivity.class);
		// The current order arrives asynchronously after launch, so the static field is polled
		// instead of read at once.
		waitFor("the current order", () -> MainActivity.mCurrentOrder != null);
		return home;
	}

	@Test
	public void fixesFromTheTraceServiceDrawThePassengerAndTheDriversNearby() {
		MainActivity home = launch(MainActivity.class);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location device = new Location(LocationManager.GPS_PROVIDER);
		device.setLatitude(WUYI_SQUARE.latitude);
		device.setLongitude(WUYI_SQUARE.longitude);
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, device);
		// startCommand runs the real trace service, which uses the granted permission and the last
		// known GPS location set above.
		ServiceController<BaiduTraceService> service = Robolectric.buildService(BaiduTraceService.class).create().startCommand(0, 1);

		// Five overlays: the passenger marker at index 0 and four drivers, which is what the
		// subList(1, 5) below relies on.
		waitFor("the drivers nearby", () -> home.mBaiduMap.getOverlays().size() == 5);
		service.destroy();
		assertTrue(home.overlay.isVisible());
		assertEquals(WUYI_SQUARE.latitude, home.overlay.getPosition().latitude, 1e-9);
		assertEquals(WUYI_SQUARE.latitude, home.mBaiduMap.getMapStatus().target.latitude, 1e-9);
		for (MarkerOptions driver : home.mBaiduMap.getOverlays().subList(1, 5)) {
			assertEquals(home.carOverlay.getIcon(), driver.getIcon());
		}

		// About 100 m further: the marker moves, the camera stays; the locate button goes to the fix.
		fix(new LatLng(28.2291, 112.9388));
		// The marker takes the new latitude while the camera target stays at the first position.
		assertEquals(28.2291, home.overlay.getPosition().latitude, 1e-9);
		assertEquals(WUYI_SQUARE.latitude, home.mBaiduMap.getMapStatus().target.latitude, 1e-9);
		click(home, R.id.main_dinwei);
		// Only the locate button moves the camera to a position this close.
		assertEquals(28.2291, home.mBaiduMap.getMapStatus().target.latitude, 1e-9);
		// 400 m away the camera follows; a (0, 0) fix is a failed one.
		fix(new LatLng(28.2327, 112.9388));
		assertEquals(28.2327, home.mBaiduMap.getMapStatus().target.latitude, 1e-9);
		fix(new LatLng(0, 0));
		// After the (0, 0) post, the marker is still at the last good latitude.
		assertEquals(28.2327, home.overlay.getPosition().latitude, 1e-9);
	}

	@Test
	public void currentOrderShowsTheWaitThenTheDriverWhoTookItUntilTheTripEnds() {
		MainActivity home = homeWithOrder("13800000701");
		// The fresh order's status code while the wait dialog is up; no trace entity name is set
		// yet.
		assertEquals(1001, MainActivity.mCurrentOrder.getOrder_status_key());
		AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(wait.isShowing());
		assertNull(app.getEntityName());

		// A zero wait lets the server hand the order to a driver on the next refresh, which the
		// next posted position triggers.
		System.setProperty("standin.wait.seconds", "0");
		fix(WUYI_SQUARE);
		waitFor("the driver", () -> home.findViewById(R.id.main_current_order_tab).getVisibility() == View.VISIBLE);
		// The wait dialog closes once the taken order's driver tab is shown.
		assertFalse(wait.isShowing());
		assertEquals(View.GONE, home.findViewById(R.id.main_create_order_tab).getVisibility());
		assertEquals("王建国", text(home, R.id.main_current_name));
		assertEquals("大众朗逸(白色)", text(home, R.id.main_current_car));
		assertEquals("湘A·3K**8", text(home, R.id.main_current_plat));
		assertTrue(home.carOverlay.isVisible());
		assertTrue(home.upOverlay.isVisible());
		// Passenger uid, an underscore, then order id; for example, uid 7 and order 42 give
		// "7_42".
		assertEquals(app.getUserInfo().getPassenger_uid() + "_" + MainActivity.mCurrentOrder.getOrder_id(), app.getEntityName());
		// Each fix is uploaded and the driver redrawn where the server says.
		Object taken = MainActivity.mCurrentOrder;
		// Hiding the car first means its reappearance proves the driver was redrawn from a new
		// reply.
		home.carOverlay.visible(false);
		fix(WUYI_SQUARE);
		// The identity comparison shows the order was refetched as a new object, not updated in
		// place.
		waitFor("the driver redrawn, the order refetched", () -> home.carOverlay.isVisible() && MainActivity.mCurrentOrder != taken);
		// Once the trip time has passed, the next fix ends the order (60000) and the one after brings back the create tab.
		System.setProperty("standin.trip.seconds", "0");
		fix(WUYI_SQUARE);
		waitFor("the trip ended", () -> MainActivity.mCurrentOrder == null);
		fix(WUYI_SQUARE);
		assertEquals(View.VISIBLE, home.findViewById(R.id.main_create_order_tab).getVisibility());
		assertFalse(home.carOverlay.isVisible());
		assertFalse(home.upOverlay.isVisible());
		// Ending the order also clears the trace entity name.
		assertNull(app.getEntityName());
	}

	@Test
	public void callTheDriver() {
		MainActivity home = homeWithOrder("13800000801");
		System.setProperty("standin.wait.seconds", "0");
		fix(WUYI_SQUARE);
		// The status code this test waits for once a driver holds the order.
		waitFor("the driver", () -> MainActivity.mCurrentOrder.getOrder_status_key() == 1002);

		click(home, R.id.main_current_call);
		// This is a support-library dialog, which ShadowAlertDialog does not track, so it is
		// fetched through ShadowDialog.
		android.support.v7.app.AlertDialog call = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您将要拨打 王建国 的电话:13807311001",
				((TextView) call.findViewById(android.R.id.message)).getText().toString());
		// The trip ends while the dialog is open; 拨打电话 still dials the number shown.
		System.setProperty("standin.trip.seconds", "0");
		fix(WUYI_SQUARE);
		waitFor("the trip ended", () -> MainActivity.mCurrentOrder == null);
		// The number shown in the dialog is dialed even though mCurrentOrder is already null.
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13807311001", dial.getDataString());
	}

	@Test
	public void cancelFromTheWaitDialogDropsTheOrderOnTheNextRefresh() {
		MainActivity home = homeWithOrder("13800000901");
		// The latest alert dialog is WaitDialog; its positive button is 取消订单.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the cancel", () -> !replies.isEmpty());
		// The server's code is a quoted string, so the match includes the quotes.
		assertTrue(replies.get(0), replies.get(0).contains("\"code\":\"0\""));

		fix(WUYI_SQUARE);
		waitFor("the order dropped", () -> MainActivity.mCurrentOrder == null);
		// The first position drops the order; the create tab only returns on the following one.
		fix(WUYI_SQUARE);
		assertEquals(View.VISIBLE, home.findViewById(R.id.main_create_order_tab).getVisibility());
		assertNull(app.getEntityName());
	}

	@Test
	public void pushMessageShowsThePrompt() {
		launch(MainActivity.class);
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_TITLE, "行程提醒").putExtra(JPushInterface.EXTRA_MESSAGE, "司机已出发"));
		waitFor("the prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("行程提醒", shadowOf(prompt).getTitle().toString());
		assertEquals("司机已出发", shadowOf(prompt).getMessage().toString());
	}

	@Test
	public void backTwiceExits() {
		MainActivity home = launch(MainActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back only shows the toast; the second call finishes the screen.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}
}

/*
 * Drives the order form: route loading, address search through a shadowed geocoder, the date and
 * time pickers, the passenger spinner and submit. It checks both the form's refusals and the order
 * the server sends back. Submitting tests log in first, and AppTest's subscriber collects the
 * create reply into replies. screen(type) opens the form with a type extra and waits until the
 * route label is filled, which means the routes have loaded.
 */
package com.ixdarel.intercityexpress.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.intercityexpress.AppTest;
import com.ixdarel.intercityexpress.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Installs Places as the Geocoder shadow for every test in this class.
 */
@Config(shadows = CreateOrderTest.Places.class)
public class CreateOrderTest extends AppTest {

	/** The device's geocoder: each search finds the place asked for and one in Beijing. */
	@Implements(Geocoder.class)
	public static class Places {
		@Implementation
		protected List<Address> getFromLocationName(String name, int max) {
			// Each search returns two addresses. pick waits for a list of exactly one, so the form
			// is expected to drop one of them.
			return Arrays.asList(place(name), place("北京西站"));
		}

		private static Address place(String line) {
			Address address = new Address(Locale.CHINA);
			address.setAddressLine(0, line);
			// Every address shares one coordinate; the tests compare only names.
			address.setLatitude(28.2);
			address.setLongitude(112.9);
			return address;
		}
	}

	private CreateOrderActivity screen(int type) {
		CreateOrderActivity screen = launch(CreateOrderActivity.class,
				new Intent(app, CreateOrderActivity.class).putExtra("type", type));
		waitFor("the routes", () -> text(screen, R.id.create_lin).length() > 0);
		return screen;
	}

	/** Types the place into the field's search dialog, which must be titled city, and picks the one match. */
	private void pick(CreateOrderActivity screen, int field, String city, String place) {
		click(screen, field);
		// The search dialog is titled with the city of the route's end being picked, for example
		// 长沙 for the start on 长沙 → 株洲.
		AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(city, shadowOf(search).getTitle().toString());
		// The dialog's view holds the query field at child 0 and the result list at child 1.
		ViewGroup form = (ViewGroup) shadowOf(search).getView();
		((EditText) form.getChildAt(0)).setText(place);
		ListView found = (ListView) form.getChildAt(1);
		waitFor("the match", () -> found.getCount() == 1);
		// The click is made with a null view at position 0, the single remaining match.
		found.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void confirm(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void reservationIsSubmittedAndTheSuccessDialogClosesTheScreen() {
		login("13800000501");
		// Type 2 shows the time row; type 1 hides it, as the route-change test checks.
		CreateOrderActivity screen = screen(2);
		assertEquals("长沙 → 株洲 城际快线", text(screen, R.id.create_lin));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.create_time_layout).getVisibility());
		pick(screen, R.id.create_start_address, "长沙", "五一广场");
		pick(screen, R.id.create_end_address, "株洲", "火车站");
		click(screen, R.id.create_start_time);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 0 becomes January, giving 2030-01-15.
		date.updateDate(2030, 0, 15);
		confirm(date);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 30);
		confirm(time);
		// The form writes the time with two leading spaces; the order below carries it without
		// them.
		assertEquals("  2030-01-15 09:30", text(screen, R.id.create_start_time));
		((Spinner) screen.findViewById(R.id.spinner_persons)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();

		click(screen, R.id.create_order_btn);
		waitFor("the order", () -> !replies.isEmpty());
		JSONObject order = JSON.parseObject(replies.get(0).substring("create order ".length())).getJSONObject("data");
		assertEquals(1, order.getIntValue("route_id"));
		// Spinner index 2 arrives as 3 passengers, that is, index plus one.
		assertEquals(3, order.getIntValue("passenger_number"));
		// The screen's type extra 2 is sent as order_type_key 2.
		assertEquals(2, order.getIntValue("order_type_key"));
		assertEquals("2030-01-15 09:30", order.getString("start_time"));
		AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("下单成功", shadowOf(success).getTitle().toString());
		assertTrue(shadowOf(success).getMessage().toString().startsWith("您的订单(长沙 五一广场—株洲 火车站)已成功提交"));
		success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the success dialog finishes the form screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void costDescriptionOpensFromTheScreen() {
		click(screen(1), R.id.create_cost_description);
		CostDescriptionActivity cost = launchNext(CostDescriptionActivity.class);
		assertEquals("费用说明", text(cost, R.id.titlebar_title));
	}

	@Test
	public void changingTheRouteSwapsThePlacesWhichThenNoLongerMatchIt() {
		login("13800000502");
		CreateOrderActivity screen = screen(1);
		assertEquals(View.GONE, screen.findViewById(R.id.create_time_layout).getVisibility());
		pick(screen, R.id.create_start_address, "长沙", "五一广场");
		pick(screen, R.id.create_end_address, "株洲", "火车站");

		// Each click moves to the next route: 长沙 → 株洲, then 株洲 → 长沙 with the chosen places
		// swapped, then 长沙 → 湘潭, then back.
		click(screen, R.id.create_lin);
		assertEquals("株洲 → 长沙 城际快线", text(screen, R.id.create_lin));
		assertEquals("株洲 火车站", text(screen, R.id.create_start_address));
		assertEquals("长沙 五一广场", text(screen, R.id.create_end_address));
		click(screen, R.id.create_lin);
		assertEquals("长沙 → 湘潭 城际快线", text(screen, R.id.create_lin));
		assertEquals("长沙 五一广场", text(screen, R.id.create_start_address));
		// On 长沙 → 湘潭 the end place in 株洲 no longer fits. Submitting refuses and clears only that
		// field.
		click(screen, R.id.create_order_btn);
		assertEquals("路线变更,请重新选择下车地点!", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(screen, R.id.create_end_address));

		click(screen, R.id.create_lin);
		assertEquals("长沙 → 株洲 城际快线", text(screen, R.id.create_lin));
		assertEquals("株洲 火车站", text(screen, R.id.create_start_address));
		click(screen, R.id.create_order_btn);
		// Back on 长沙 → 株洲, the swapped start in 株洲 no longer fits and is cleared.
		assertEquals("路线变更,请重新选择上车地点!", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(screen, R.id.create_start_address));
		// No refused submit reached the server, so no create reply was collected.
		assertTrue(replies.isEmpty());
	}

	@Test
	public void missingPlacesAndTimeAreRefused() {
		CreateOrderActivity screen = screen(2);
		click(screen, R.id.create_order_btn);
		assertEquals("请选择上车地点!", ShadowToast.getTextOfLatestToast());
		pick(screen, R.id.create_start_address, "长沙", "五一广场");
		click(screen, R.id.create_order_btn);
		assertEquals("请选择下车地点!", ShadowToast.getTextOfLatestToast());
		pick(screen, R.id.create_end_address, "株洲", "火车站");
		click(screen, R.id.create_order_btn);
		assertEquals("请选择用车时间!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anOpenOrderRefusesASecondOne() {
		login("13800000503");
		// Leaves an open order on the server, so the form's own submit is refused.
		placeOrder();
		CreateOrderActivity screen = screen(1);
		pick(screen, R.id.create_start_address, "长沙", "五一广场");
		pick(screen, R.id.create_end_address, "株洲", "火车站");
		click(screen, R.id.create_order_btn);
		waitFor("the refusal", () -> !replies.isEmpty());
		// The toast joins the form's text with the server's code and message in parentheses.
		assertEquals("您有未完成的订单,不能再次创建!(60002:您有未完成的订单)", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void failedRouteLoadClosesTheScreen() {
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			// Launched without a type extra, since the route load fails before the form is used.
			CreateOrderActivity screen = launch(CreateOrderActivity.class);
			waitFor("the screen closed", () -> screen.isFinishing());
			String toast = ShadowToast.getTextOfLatestToast();
			// A failed connection shows as code -1 followed by the exception text.
			assertTrue(toast, toast.startsWith("加载路线信息失败!(-1:java.net.ConnectException"));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}

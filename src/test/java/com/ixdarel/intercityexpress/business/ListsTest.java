/*
 * Drives the trip-history and message-center screens against the server the AppTest base talks to,
 * checking their paging, empty views and failure toast. Every order a test needs comes from
 * placeAndCancelOrder, which places an order through the base's placeOrder and cancels it through
 * BusinessProvider. Each test logs in a phone number no other test here uses, so the rows it
 * counts start from none.
 */
package com.ixdarel.intercityexpress.business;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.ixdarel.intercityexpress.AppTest;
import com.ixdarel.intercityexpress.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ListsTest extends AppTest {

	private void placeAndCancelOrder() {
		String id = placeOrder().getString("order_id");
		BusinessProvider.getInstance().cancelOrder(id);
		// Waiting for a non-empty replies list holds each round until this cancel is answered.
		// Clearing it afterwards keeps the next wait from passing on this stale reply.
		waitFor("the cancel", () -> !replies.isEmpty());
		replies.clear();
	}

	@Test
	public void tripHistoryPagesThroughThePassengersTripsOrShowsTheEmptyView() {
		login("13800001001");
		HistoryTripActivity trips = launch(HistoryTripActivity.class);
		ListView list = trips.findViewById(R.id.history_trip_list);
		// Launching alone loads the history. With no trips yet, the empty view shows and the list
		// stays gone.
		waitFor("the empty view", () -> trips.findViewById(R.id.history_trip_null).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());

		// Coming back after eleven trips: the first page in place of the empty view, then the
		// second, then nothing more to fetch.
		for (int i = 0; i < 11; i++) {
			placeAndCancelOrder();
		}
		// Each reopen fetches again. The first gives page one of 10 rows, the second appends the
		// 11th, and the third finds nothing more.
		reopen(trips);
		waitFor("the first page", () -> list.getAdapter().getCount() == 10);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, trips.findViewById(R.id.history_trip_null).getVisibility());
		reopen(trips);
		waitFor("the second page", () -> list.getAdapter().getCount() == 11);
		reopen(trips);
		// Waiting on the dialog rather than the count, because a count that does not change gives
		// nothing to wait for.
		waitFor("the progress closed", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(11, list.getAdapter().getCount());
		// Row 0 is built through the adapter with no recycled view. Its texts come from the orders
		// placeOrder made and then cancelled.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("五一广场", ((android.widget.TextView) first.findViewById(R.id.history_trip_up)).getText().toString());
		assertEquals("已取消", ((android.widget.TextView) first.findViewById(R.id.history_trip_status)).getText().toString());
		assertEquals("2", ((android.widget.TextView) first.findViewById(R.id.history_trip_number)).getText().toString());
	}

	@Test
	public void tripHistoryFailureIsToasted() {
		login("13800001002");
		// Overwriting the token after login makes the server refuse the request. Only the toast's
		// start, up to the code 1001, is checked.
		app.setToken("expired");
		launch(HistoryTripActivity.class);
		waitFor("the failure", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("加载行程失败(1001"));
	}

	@Test
	public void messageCenterShowsThePassengersMessagesOrNone() {
		login("13800001101");
		MessageCenterActivity none = launch(MessageCenterActivity.class);
		waitFor("no messages", () -> "暂无消息!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, none.findViewById(R.id.message_center_null).getVisibility());

		for (int i = 0; i < 6; i++) {
			placeAndCancelOrder();
		}
		MessageCenterActivity messages = launch(MessageCenterActivity.class);
		ListView list = messages.findViewById(R.id.message_center_list);
		// Six cancelled orders give twelve messages by the counts asserted. The first page holds
		// ten, and the newest, at row 0, is the cancel notice.
		waitFor("the first page", () -> list.getAdapter().getCount() == 10);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, messages.findViewById(R.id.message_center_null).getVisibility());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("订单已取消", ((android.widget.TextView) newest.findViewById(R.id.message_status)).getText().toString());
		reopen(messages);
		waitFor("the second page", () -> list.getAdapter().getCount() == 12);
		reopen(messages);
		waitFor("the progress closed", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(12, list.getAdapter().getCount());
	}
}

package com.ixdarel.intercityexpress;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.intercityexpress.business.BusinessProvider;
import com.ixdarel.intercityexpress.business.CreateOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import standin.ServerStandIn;

/**
 * The host's part for the tests: the server stand-in, screens started as Android starts them, the
 * clock moved while the app's requests come back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected IxdarelApplication app;
	private final List<ActivityController<?>> screens = new ArrayList<>();

	/** The replies that no screen waits for, as they come back: tag and data. */
	protected final List<String> replies = new CopyOnWriteArrayList<>();

	@Before
	public void startHost() {
		ServerStandIn.start(Integer.getInteger("standin.port", 18080));
		app = (IxdarelApplication) RuntimeEnvironment.getApplication();
		MainActivity.mCurrentOrder = null;
		System.setProperty("standin.wait.seconds", "60");
		System.clearProperty("standin.trip.seconds");
		EventBus.getDefault().register(this);
	}

	@Subscriber(tag = "create order")
	private void created(HttpMethod reply) {
		replies.add("create order " + reply.data());
	}

	@Subscriber(tag = "cancle order")
	private void cancelled(HttpMethod reply) {
		replies.add("cancle order " + reply.data());
	}

	@After
	public void closeScreens() {
		EventBus.getDefault().unregister(this);
		for (ActivityController<?> screen : screens) {
			try {
				screen.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
			}
		}
	}

	protected <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		screens.add(screen);
		return screen.get();
	}

	/** Leaves the screen and comes back to it, as after a visit to another screen. */
	protected void reopen(Activity screen) {
		for (ActivityController<?> controller : screens) {
			if (controller.get() == screen) {
				controller.pause().resume();
			}
		}
	}

	protected <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent(app, type));
	}

	/** Launches the screen the app asked for last, which must be of the given type. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T launchNext(Class<T> type) {
		Intent next = shadowOf(app).getNextStartedActivity();
		assertTrue("no screen of " + type.getSimpleName() + " asked for: " + next,
				next != null && type.getName().equals(next.getComponent().getClassName()));
		return launch(type, next);
	}

	/** Moves the main looper until done holds, waiting for the app's threads up to 15 s. */
	protected void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static void click(Activity screen, int id) {
		View view = screen.findViewById(id);
		assertTrue(view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Orders a seat on route 1 through BusinessProvider and returns the server's order. */
	protected JSONObject placeOrder() {
		CreateOrder order = new CreateOrder();
		order.setCircuit_id(1);
		order.setPeoples(2);
		order.setOrder_type(1);
		order.setStart_lat(28.2282);
		order.setStart_lon(112.9388);
		order.setStart_address("五一广场");
		order.setEnd_address("株洲站");
		BusinessProvider.getInstance().createOrder(order);
		waitFor("the order", () -> replies.stream().anyMatch(reply -> reply.startsWith("create order")));
		return JSON.parseObject(replies.remove(0).substring("create order ".length())).getJSONObject("data");
	}

	/** Logs in through the login screen as a passenger does. */
	protected void login(String phone) {
		Activity login = launch(com.ixdarel.intercityexpress.user.LoginActivity.class);
		((TextView) login.findViewById(R.id.login_phone)).setText(phone);
		click(login, R.id.login_vcode);
		waitFor("the code", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
		((TextView) login.findViewById(R.id.login_passwd)).setText(ServerStandIn.sms(phone));
		click(login, R.id.login_submit);
		waitFor("the login", () -> login.isFinishing());
	}
}

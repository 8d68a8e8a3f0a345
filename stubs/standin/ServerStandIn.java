/*
 * Stand-in for the app's server, http://203.0.113.10:8080/intercity/service, which can't be had here.
 * A small HTTP server on the JDK's com.sun.net.httpserver that does the server's work on in-memory
 * state and the data file stubs/standin/data.json (routes, drivers with their cars and positions,
 * the newest app version); its SMS gateway is the console. The app reaches it through
 * http.proxyHost/http.proxyPort, so request URIs arrive absolute and are told apart by their path.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ServerStandIn implements HttpHandler {
	private static final String ROOT = "/intercity/service";
	/** Drivers farther than this from the asked point are not nearby. */
	private static final double RADIUS_METERS = 50000;
	/** The driver's keys an order takes over when the driver takes it. */
	private static final String[] DRIVER_KEYS = {"driver_uid", "driver_name", "driver_phone", "driver_icon",
			"vehicle_name", "vehicle_color", "plate_mask", "driver_lat", "driver_lon"};
	private static boolean started = false;

	private final JSONObject data;
	private final Random random = new Random();
	/** The last code sent to each phone: what its SMS says. */
	private static final Map<String, String> codes = new ConcurrentHashMap<>();
	private final Map<String, Passenger> byPhone = new HashMap<>();
	private final Map<String, Passenger> byToken = new HashMap<>();
	private final Map<String, byte[]> pics = new HashMap<>();
	private int nextUid = 10001;
	private int nextOrder = 1;

	private static class Passenger {
		String uid, phone, name, sex, qq, face_icon;
		/** The open order (1001 waiting or 1002 taken), null when there is none. */
		JSONObject open;
		/** When the open order was created, then when a driver took it. */
		long openSince;
		final List<JSONObject> orders = new ArrayList<>();
		final List<JSONObject> messages = new ArrayList<>();
	}

	private ServerStandIn(JSONObject data) {
		this.data = data;
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.getInteger("standin.port", 18080);
		serve(port, load());
		System.out.println("ServerStandIn listens on 127.0.0.1:" + port + " for " + ROOT);
	}

	/** Starts the stand-in in this JVM; does nothing when it already runs here or the port is taken. */
	public static synchronized void start(int port) {
		if (started)
			return;
		JSONObject data = load();
		// Started from a daemon thread, the server's dispatcher thread is a daemon too: it doesn't keep this JVM alive.
		Thread starter = new Thread(() -> {
			try {
				serve(port, data);
			} catch (IOException e) {
				// the port is taken, most likely by a stand-in started on its own
			}
		});
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The code in the last SMS sent to this phone, or null. */
	public static String sms(String phone) {
		return codes.get(phone);
	}

	private static JSONObject load() {
		String file = System.getProperty("standin.data", "stubs/standin/data.json");
		try {
			return JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), UTF_8), Feature.OrderedField);
		} catch (IOException e) {
			throw new UncheckedIOException("cannot read " + file, e);
		}
	}

	private static void serve(int port, JSONObject data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(ROOT, new ServerStandIn(data));
		server.setExecutor(Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "standin");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		started = true;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(ROOT.length());
		byte[] body = ex.getRequestBody().readAllBytes();
		if (path.startsWith("/pic/")) {
			byte[] pic;
			synchronized (this) {
				pic = pics.get(path.substring("/pic/".length()));
			}
			send(ex, pic == null ? 404 : 200, "image/jpeg", pic == null ? new byte[0] : pic);
			return;
		}
		Map<String, String> form = parse(ex.getRequestURI().getRawQuery());
		if (!path.equals("/upload"))
			form.putAll(parse(new String(body, UTF_8)));
		String json;
		synchronized (this) {
			try {
				json = answer(path, form, body, ex.getRequestHeaders().getFirst("Host")).toJSONString();
			} catch (RuntimeException e) {
				json = result("9999", "服务器错误: " + e).toJSONString();
			}
		}
		send(ex, 200, "application/json; charset=UTF-8", json.getBytes(UTF_8));
	}

	private JSONObject answer(String path, Map<String, String> form, byte[] body, String host) {
		switch (path) {
		case "/passenger/sendVerify":
			String vcode = String.format("%06d", random.nextInt(1000000));
			// The code goes out by SMS alone, which here is this line on the console.
			codes.put(form.get("phone"), vcode);
			System.out.println("SMS to " + form.get("phone") + ": 验证码 " + vcode);
			return ok(null);
		case "/passenger/login":
			return login(form.get("phone"), form.get("vcode"));
		case "/routes":
			return ok(obj("routes", data.getJSONArray("routes")));
		case "/nearbyDrivers":
			return nearbyDrivers(num(form, "lat"), num(form, "lon"));
		case "/update":
			return ok(data.getJSONObject("version"));
		default:
			break;
		}
		Passenger p = byToken.get(form.get("access_token"));
		if (p == null)
			return result("1001", "登录已失效,请重新登录");
		switch (path) {
		case "/passenger/modify":
			p.name = form.get("passenger_name");
			p.qq = form.get("qq");
			p.sex = form.get("sex");
			p.face_icon = form.get("face_icon");
			return ok(null);
		case "/passenger/createOrder":
			return createOrder(p, form);
		case "/passenger/currentOrder":
			take(p);
			return p.open == null ? result("60000", "没有进行中的订单") : ok(p.open);
		case "/passenger/uploadLocation":
			return uploadLocation(p, form);
		case "/passenger/cancelOrder":
			return cancelOrder(p, form.get("order_id"));
		case "/passenger/allOrders":
			return ok(page(p.orders, form));
		case "/passenger/messages":
			return ok(p.messages.isEmpty() ? null : page(p.messages, form));
		case "/upload":
			String name = (pics.size() + 1) + ".jpg";
			pics.put(name, body);
			JSONObject reply = obj("code", 0, "message", "成功", "msg", "成功");
			reply.put("url", "http://" + host + ROOT + "/pic/" + name);
			return reply;
		default:
			return result("404", "未知接口: " + path);
		}
	}

	private JSONObject login(String phone, String vcode) {
		String code = codes.get(phone);
		if (code == null || !code.equals(vcode))
			return result("40001", "验证码错误");
		Passenger p = byPhone.get(phone);
		if (p == null) {
			p = new Passenger();
			p.uid = String.valueOf(nextUid++);
			p.phone = phone;
			byPhone.put(phone, p);
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		byToken.put(token, p);
		return ok(obj("access_token", token, "passenger_uid", p.uid, "passenger_phone", p.phone,
				"passenger_name", p.name, "sex", p.sex, "qq", p.qq, "face_icon", p.face_icon));
	}

	private JSONObject nearbyDrivers(double lat, double lon) {
		List<JSONObject> drivers = new ArrayList<>();
		for (JSONObject d : byDistance(lat, lon)) {
			double m = meters(lat, lon, d);
			if (m > RADIUS_METERS)
				break;
			drivers.add(obj("driver_uid", d.get("driver_uid"), "driver_name", d.get("driver_name"),
					"plate_mask", d.get("plate_mask"), "capacity", d.get("capacity"),
					"route_id", d.getString("route_id"), "route", route(d.getIntValue("route_id")).get("comment"),
					"distance", m < 1000 ? Math.round(m) + "米" : String.format("%.1f公里", m / 1000),
					"driver_lat", d.get("driver_lat"), "driver_lon", d.get("driver_lon")));
		}
		return ok(obj("drivers", drivers));
	}

	private JSONObject createOrder(Passenger p, Map<String, String> form) {
		if (p.open != null)
			return result("60002", "您有未完成的订单");
		JSONObject route = route((int) num(form, "route_id"));
		if (route == null)
			return result("60001", "没有这条线路");
		long now = System.currentTimeMillis() / 1000;
		long start = (long) num(form, "start_time");
		if (start <= 0)
			start = now;
		int type = (int) num(form, "order_type");
		JSONObject o = obj("order_id", String.valueOf(nextOrder++), "route_id", route.get("route_id"),
				"title", route.getString("start_search_key") + "→" + route.getString("end_search_key"),
				"order_status_key", 1001, "order_status", "等待司机接单",
				"wait_comment", "正在为您寻找附近的司机,请稍候...", "wait_seconds", waitSeconds(),
				"order_type_key", type, "order_type", type == 2 ? "预约用车" : "即时用车",
				"passenger_uid", p.uid, "passenger_name", p.name, "passenger_phone", p.phone,
				"passenger_number", (int) num(form, "peoples"),
				"create_time_key", now, "create_time", time(now), "start_time_key", start, "start_time", time(start),
				"start_lat", num(form, "start_lat"), "start_lon", num(form, "start_lon"),
				"start_address", form.get("start_address"),
				"end_lat", num(form, "end_lat"), "end_lon", num(form, "end_lon"), "end_address", form.get("end_address"),
				"curr_lat", num(form, "curr_lat"), "curr_lon", num(form, "curr_lon"),
				"passenger_lat", num(form, "curr_lat"), "passenger_lon", num(form, "curr_lon"), "deleted", 0);
		p.open = o;
		p.openSince = System.currentTimeMillis();
		p.orders.add(o);
		message(p, "订单已提交", "您的订单(" + trip(o) + ")已提交,正在为您寻找附近的司机。");
		return ok(o);
	}

	/**
	 * Once the wait has passed, the nearest driver of the route takes the passenger's waiting order;
	 * once the trip time has passed since, the trip ends.
	 */
	private void take(Passenger p) {
		JSONObject o = p.open;
		long tripMillis = Long.parseLong(System.getProperty("standin.trip.seconds", "300")) * 1000;
		if (o != null && o.getIntValue("order_status_key") == 1002 && System.currentTimeMillis() - p.openSince >= tripMillis) {
			o.put("order_status_key", 1004);
			o.put("order_status", "已完成");
			message(p, "行程已完成", "您的订单(" + trip(o) + ")已完成,感谢乘坐。");
			p.open = null;
			return;
		}
		if (o == null || o.getIntValue("order_status_key") != 1001
				|| System.currentTimeMillis() - p.openSince < waitSeconds() * 1000L)
			return;
		for (JSONObject d : byDistance(o.getDoubleValue("start_lat"), o.getDoubleValue("start_lon"))) {
			if (d.getIntValue("route_id") != o.getIntValue("route_id"))
				continue;
			for (String key : DRIVER_KEYS)
				o.put(key, d.get(key));
			o.put("order_status_key", 1002);
			p.openSince = System.currentTimeMillis();
			o.put("order_status", "司机已接单");
			o.put("wait_comment", "司机正在来接您的路上,请稍等一会!");
			message(p, "司机已接单", d.getString("driver_name") + "(" + d.getString("vehicle_color")
					+ d.getString("vehicle_name") + " " + d.getString("plate_mask") + ",电话"
					+ d.getString("driver_phone") + ")已接单,正在来接您的路上。");
			return;
		}
	}

	private JSONObject uploadLocation(Passenger p, Map<String, String> form) {
		take(p);
		JSONObject o = p.open;
		if (o == null || !o.getString("order_id").equals(form.get("order_id")))
			return result("60000", "没有进行中的这个订单");
		o.put("passenger_lat", num(form, "lat"));
		o.put("passenger_lon", num(form, "lon"));
		return ok(obj("driver_lat", o.getDoubleValue("driver_lat"), "driver_lon", o.getDoubleValue("driver_lon")));
	}

	private JSONObject cancelOrder(Passenger p, String orderId) {
		if (p.open == null || !p.open.getString("order_id").equals(orderId))
			return result("60000", "没有可取消的订单");
		p.open.put("order_status_key", 1003);
		p.open.put("order_status", "已取消");
		message(p, "订单已取消", "您的订单(" + trip(p.open) + ")已取消。");
		p.open = null;
		return ok(null);
	}

	private void message(Passenger p, String status, String context) {
		p.messages.add(obj("time", time(System.currentTimeMillis() / 1000), "status", status, "context", context));
	}

	/** One page of the list, newest first, with the list's total as size. */
	private static JSONObject page(List<JSONObject> list, Map<String, String> form) {
		int page = Math.max(1, (int) num(form, "page"));
		int size = (int) num(form, "page_size");
		if (size <= 0)
			size = 10;
		List<JSONObject> newest = new ArrayList<>(list);
		Collections.reverse(newest);
		int from = Math.min(newest.size(), (page - 1) * size);
		return obj("size", list.size(), "orders", new ArrayList<>(newest.subList(from, Math.min(newest.size(), from + size))));
	}

	private JSONObject route(int routeId) {
		for (Object route : data.getJSONArray("routes"))
			if (((JSONObject) route).getIntValue("route_id") == routeId)
				return (JSONObject) route;
		return null;
	}

	private List<JSONObject> byDistance(double lat, double lon) {
		List<JSONObject> drivers = new ArrayList<>();
		for (Object driver : data.getJSONArray("drivers"))
			drivers.add((JSONObject) driver);
		drivers.sort(Comparator.comparingDouble(d -> meters(lat, lon, d)));
		return drivers;
	}

	/** Great-circle distance in meters from the point to the driver. */
	private static double meters(double lat, double lon, JSONObject driver) {
		return DistanceUtil.getDistance(new LatLng(lat, lon),
				new LatLng(driver.getDoubleValue("driver_lat"), driver.getDoubleValue("driver_lon")));
	}

	private static int waitSeconds() {
		return Integer.parseInt(System.getProperty("standin.wait.seconds", "20"));
	}

	private static String trip(JSONObject order) {
		return order.getString("start_address") + "—" + order.getString("end_address");
	}

	private static String time(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}

	private static double num(Map<String, String> form, String key) {
		String value = form.get(key);
		return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
	}

	private static JSONObject obj(Object... keysAndValues) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < keysAndValues.length; i += 2)
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return o;
	}

	private static JSONObject result(String code, String message) {
		return obj("code", code, "message", message, "msg", message);
	}

	private static JSONObject ok(Object data) {
		JSONObject reply = result("0", "成功");
		if (data != null)
			reply.put("data", data);
		return reply;
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> map = new HashMap<>();
		if (form != null)
			for (String pair : form.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0)
					map.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
			}
		return map;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}

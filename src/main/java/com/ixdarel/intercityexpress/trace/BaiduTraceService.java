/*
 * Runs in the background to track the device with the Baidu location and trace SDKs. onCreate sets
 * up the trace client and location client. onStartCommand starts location updates and a repeating
 * timer. Each location fix is posted as a LatLng on the default EventBus. On every tick the timer
 * asks for a fix, then starts a trace when the application has an entity name and stops it when
 * that name is null. The static isTraceStart flag changes only in the start and stop trace
 * callbacks, so each timer tick decides from the last reported result.
 */
package com.ixdarel.intercityexpress.trace;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnEntityListener;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.Trace;
import com.baidu.trace.TraceLocation;
import com.ixdarel.intercityexpress.IxdarelApplication;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

public class BaiduTraceService extends Service {

	/**
	 * Static, so the timer thread, the callbacks and onDestroy all use the same Trace, which
	 * startTrace replaces each time it runs.
	 */
	protected static Trace trace = null;
	private int traceType;
	protected static LBSTraceClient client = null;
	protected static OnEntityListener entityListener = null;
	protected static OnStartTraceListener startTraceListener = null;
	protected static OnStopTraceListener stopTraceListener = null;
	protected static Context mContext = null;
	/**
	 * Set to true only when the start callback reports 0 or 10006, so until that callback arrives
	 * each tick that sees an entity name calls startTrace again.
	 */
	private static Boolean isTraceStart = false;
	protected EventBus mEventBus;

	private LocationClient location_client;
	private Timer timer = null;

	/**
	 * Starts at 10 but setInterval overwrites it with 5 before the first trace starts.
	 */
	private int gatherInterval = 10;

	@Override
	public void onCreate() {
		super.onCreate();
		// Passed to the Trace constructor in startTrace.
		traceType = 2;
		mContext = getApplicationContext();
		mEventBus = EventBus.getDefault();
		mEventBus.register(this);

		// Created once per service instance and released by client.onDestroy in onDestroy.
		client = new LBSTraceClient(mContext);
		initLocation();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		location_client.start();
		// Cancelling the old timer keeps repeated start commands from stacking several timers that
		// each fire every 10 seconds.
		if (timer != null) {
			timer.cancel();
		}
		TimerTask timerTask = new LocationTrackTimerTask();
		// A daemon timer thread does not keep the process alive by itself.
		timer = new Timer(true);
		// First run after 100 ms, then every 10 000 ms at a fixed rate.
		timer.scheduleAtFixedRate(timerTask, 100, 10000);
		return super.onStartCommand(intent, flags, startId);
	}

	private class LocationTrackTimerTask extends TimerTask {

		@Override
		public void run() {
			location_client.requestLocation();

			if (IxdarelApplication.getApplication().getEntityName() != null
					&& !isTraceStart) {
				startTrace(IxdarelApplication.getApplication().getEntityName());
			}
			// Stops a running trace once the entity name is gone; isTraceStart is cleared only by
			// the stop listener.
			if (IxdarelApplication.getApplication().getEntityName() == null
					&& isTraceStart) {
				client.stopTrace(trace, stopTraceListener);
			}
		}

	}

	@Override
	public IBinder onBind(Intent intent) {

		// Returning null means binders get no interface; the service is driven by start commands.
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {

		super.onRebind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mEventBus.unregister(this);
		// Stops the trace with the last Trace and stop listener before the client is released.
		client.stopTrace(trace, stopTraceListener);
		client.onDestroy();
		if (location_client.isStarted()) {
			location_client.stop();
		}
		// Ends the whole app process, not just this service, after the cleanup above.
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	/**
	 * Builds a Trace for the entity, registers the entity, creates the listeners, sets intervals
	 * and protocol, then starts tracing; the listeners must exist before the client calls that use
	 * them.
	 */
	private void startTrace(String entityName) {
		trace = new Trace(getApplicationContext(), IxdarelApplication.mTraceSId,
				entityName, traceType);
		initOnEntityListener();
		client.addEntity(IxdarelApplication.mTraceSId, entityName, "",
				entityListener);
		initOnStartTraceListener();
		initOnStopTraceListener();

		setInterval();
		setRequestType();

		client.startTrace(trace, startTraceListener);
	}

	private void initLocation() {

		location_client = new LocationClient(
				IxdarelApplication.getApplication());

		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		// Asks for fixes in Baidu's bd09ll latitude/longitude coordinates.
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setTimeOut(1000);
		option.setIsNeedAddress(true);
		option.SetIgnoreCacheException(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		option.setProdName("ixdarel");

		location_client.setLocOption(option);
		location_client.registerLocationListener(new BDLocationListener() {

			@SuppressLint("NewApi")
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Null fixes are dropped; each other fix reaches EventBus subscribers as a LatLng.
				if (location != null) {
					mEventBus.post(new LatLng(location.getLatitude(),
							location.getLongitude()));
				}
			}
		});
	}

	private void initOnEntityListener() {
		entityListener = new OnEntityListener() {

			@Override
			public void onReceiveLocation(TraceLocation location) {
			}

			@Override
			public void onRequestFailedCallback(String message) {
				// Entity failures are only logged; no state changes.
				System.out.println("entity请求失败回调接口消息 : " + message);
			}

			@Override
			public void onQueryEntityListCallback(String message) {

			}

			@Override
			public void onAddEntityCallback(String message) {
				System.out.println("添加entity回调接口消息 : " + message);
			}

		};
	}

	private void initOnStartTraceListener() {
		// 初始化开启轨迹服务监听器
		startTraceListener = new OnStartTraceListener() {

			// 开启轨迹服务回调接口（code : 消息编码，message : 消息内容）
			@Override
			public void onTraceCallback(int code, String message) {
				System.out.println("开启轨迹服务回调接口消息 [消息编码 : " + code + "，消息内容 : " + message
						+ "]");

				// 状态码 0 或 10006 时视为轨迹服务已开启
				if (0 == code || 10006 == code) {
					isTraceStart = true;
				}

			}

			@Override
			public void onTracePushCallback(byte type, String message) {
				System.out.println("轨迹服务推送接口消息 [消息类型 : " + type + "，消息内容 : " + message
						+ "]");
			}

		};
	}

	private void initOnStopTraceListener() {
		// 初始化停止轨迹服务监听器
		stopTraceListener = new OnStopTraceListener() {

			// 轨迹服务停止成功
			public void onStopTraceSuccess() {
				System.out.println("停止轨迹服务成功");

				// Clearing the flag lets a later tick with an entity name start a new trace.
				isTraceStart = false;
			}

			// 轨迹服务停止失败（code : 错误编码，message : 消息内容）
			@Override
			public void onStopTraceFailed(int code, String message) {
				System.out.println("停止轨迹服务接口消息 [错误编码 : " + code + "，消息内容 : "
						+ message + "]");

				// Code 11002 is also treated as stopped; other failure codes leave the flag true,
				// so the next tick with no entity name tries to stop again.
				if (11002 == code) {
					isTraceStart = false;
				}
			}
		};
	}

	private void setInterval() {

		// Gather interval 5 and pack interval 30 are handed to the client together.
		gatherInterval = 5;
		int packInterval = 30;
		client.setInterval(gatherInterval, packInterval);
	}

	private void setRequestType() {

		int type = 0;
		client.setProtocolType(type);
	}

}

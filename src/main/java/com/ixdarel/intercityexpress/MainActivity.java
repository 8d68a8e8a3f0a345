/*
 * Runs the passenger's main map screen. It shows the user's position, nearby drivers and either a
 * create-order tab or a current-order tab. Location fixes arrive as LatLng events at
 * drawRealtimePoint, which moves the camera and then either asks for nearby drivers or uploads the
 * location and polls the current order. Replies come back as tagged HttpMethod events and update
 * the shared static mCurrentOrder and the three marker options. addMarker clears the map and
 * redraws whichever of those markers has its visible flag set.
 */
package com.ixdarel.intercityexpress;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.receiver.JPushMessage;
import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.android.frame.utils.ActivitySkipUtil;
import com.ixdarel.android.frame.utils.ActivityStackManager;
import com.ixdarel.intercityexpress.business.BusinessProvider;
import com.ixdarel.intercityexpress.business.CreateOrderActivity;
import com.ixdarel.intercityexpress.business.DriverInfo;
import com.ixdarel.intercityexpress.business.HistoryTripActivity;
import com.ixdarel.intercityexpress.business.MessageCenterActivity;
import com.ixdarel.intercityexpress.business.OrderInfo;
import com.ixdarel.intercityexpress.common.ImageProvider;
import com.ixdarel.intercityexpress.common.PromptDialog;
import com.ixdarel.intercityexpress.common.TitleBar;
import com.ixdarel.intercityexpress.common.WaitDialog;
import com.ixdarel.intercityexpress.user.AboutUsActivity;
import com.ixdarel.intercityexpress.user.LoginActivity;
import com.ixdarel.intercityexpress.user.PersonalActivity;
import com.ixdarel.intercityexpress.user.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class MainActivity extends SubscriberActivity {
	private static final String TAG = "MainActivity";

	private TitleBar mTitleBar;
	private DrawerLayout mDrawerLayout;

	private LinearLayout mCreateTab;
	private LinearLayout mCurrentTab;

	/**
	 * Time of the last back press that showed the exit toast; onKeyDown quits only if the next
	 * press comes within 2000 ms of it.
	 */
	private long mExitTime = 0;
	private ImageView mLeftPic;
	private TextView mLeftName;

	private TextView mCurrentComment;
	private TextView mCurrentName;
	private TextView mCurrentCar;
	private TextView mCurrentPlat;
	private ImageView mCurrentPic;

	/**
	 * The map view; initBaiduMap takes mBaiduMap from it once initView has looked it up.
	 */
	protected MapView bmapView = null;
	protected BaiduMap mBaiduMap = null;

	private MapStatus mMapStatus = null;
	/**
	 * Camera move that addMarker applies on its next redraw; drawRealtimePoint sets it to null for
	 * small moves so the map stays put.
	 */
	private MapStatusUpdate msUpdate = null;
	/**
	 * Zoom-16 status for the latest valid fix, kept for the locate button; it stays null until the
	 * first fix arrives.
	 */
	private MapStatusUpdate mOlUpdate = null;

	private BitmapDescriptor realBitmap;
	private BitmapDescriptor upBitmap;
	private BitmapDescriptor carBitmap;
	/**
	 * Marker for the user, hidden until the first valid fix; addMarker only re-adds markers whose
	 * visible flag is set.
	 */
	protected MarkerOptions overlay;
	/**
	 * Pickup marker, placed at the order's start coordinates while an order has status 1002.
	 */
	protected MarkerOptions upOverlay;
	/**
	 * Driver's car marker for the active order; while it is visible, the nearby-driver markers are
	 * not drawn.
	 */
	protected MarkerOptions carOverlay;
	/**
	 * Location that last moved the camera; drawRealtimePoint measures each new fix against it.
	 */
	private LatLng mLocation = null;
	/**
	 * Markers for nearby drivers, rebuilt by drawDevicesPoint from the main page data.
	 */
	private List<MarkerOptions> driverPointList = new ArrayList<MarkerOptions>();

	/**
	 * Scratch coordinate reused by initBaiduMap, drawDevicesPoint and uploadLocationFinish; each
	 * overwrites it.
	 */
	private LatLng point = null;
	
	/**
	 * Static order shared across instances; null means no active order, which selects the
	 * create-order tab.
	 */
	public static OrderInfo mCurrentOrder = null;

	private BusinessProvider mBusinessProvider;
	private UserInfo mUserinfo = null;
	private WaitDialog mWaitDialog = null;
	private PromptDialog mTipDialog = null;

	private IxdarelApplication application = IxdarelApplication.getApplication();

	/**
	 * Returns true when logged in; otherwise opens LoginActivity and returns false, so callers
	 * skip their navigation.
	 */
	protected boolean checkLogin() {
		// if not logged in, navigate to login activity
		if (!application.isLogin()) {
			startLoginActivity();
			return false;
		} else {
			return true;
		}
	}

	protected void startLoginActivity() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onInit(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		initView();
		// The map must be built after initView, because it reads the MapView that initView looked
		// up.
		initBaiduMap();

		mBusinessProvider = BusinessProvider.getInstance();
	}

	public void initView() {
		mTitleBar = new TitleBar(this);
		mTitleBar.showNextButton(false);
		mTitleBar.setTitle("城际快线");
		mTitleBar.setBackButton(R.drawable.ic_mine);
		mTipDialog = new PromptDialog(this);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// A transparent scrim keeps the map undimmed while the drawer is open.
		mDrawerLayout.setScrimColor(Color.TRANSPARENT);

		mLeftPic = findViewById(R.id.drawer_left_pic, ImageView.class);
		mLeftName = findViewById(R.id.drawer_left_name, TextView.class);

		bmapView = (MapView) findViewById(R.id.main_bmapView);
		mCreateTab = findViewById(R.id.main_create_order_tab,
				LinearLayout.class);
		mCurrentTab = findViewById(R.id.main_current_order_tab,
				LinearLayout.class);

		mCurrentComment = findViewById(R.id.main_current_comment,
				TextView.class);
		mCurrentName = findViewById(R.id.main_current_name, TextView.class);
		mCurrentCar = findViewById(R.id.main_current_car, TextView.class);
		mCurrentPlat = findViewById(R.id.main_current_plat, TextView.class);
		mCurrentPic = findViewById(R.id.main_current_pic, ImageView.class);

		// Clicks on these views go to onClick; the titlebar_back_button case there opens the
		// drawer.
		addClickListener(mTitleBar.getBackButton());
		addClickListener(R.id.drawer_left_back_button);
		addClickListener(R.id.drawer_left_pic);
		addClickListener(R.id.drawer_left_name);
		addClickListener(R.id.drawer_left_trip);
		addClickListener(R.id.drawer_left_message);
		addClickListener(R.id.drawer_left_about);

		addClickListener(R.id.main_create_bespeak);
		addClickListener(R.id.main_create_immediately);
		addClickListener(R.id.main_dinwei);
		addClickListener(R.id.main_current_call);
	}

	/* 初始化百度地图及标注 */
	public void initBaiduMap() {
		mBaiduMap = bmapView.getMap();
		bmapView.showZoomControls(false);

		realBitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_person);
		upBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_up);
		carBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_car_dis);
		// Fixed start centre at zoom 12, used until the first location fix replaces it.
		point = new LatLng(28.222178, 112.902131);

		mMapStatus = new MapStatus.Builder().target(point).zoom(12).build();
		msUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);

		// All three markers start hidden at the start point; later code moves them and flips
		// visibility before calling addMarker.
		overlay = new MarkerOptions().icon(realBitmap).zIndex(9).visible(false)
				.position(point);
		upOverlay = new MarkerOptions().icon(upBitmap).zIndex(9).visible(false)
				.position(point);
		carOverlay = new MarkerOptions().icon(carBitmap).zIndex(9)
				.visible(false).position(point);

		mBaiduMap.addOverlay(overlay);
		mBaiduMap.addOverlay(upOverlay);
		mBaiduMap.addOverlay(carOverlay);
		mBaiduMap.animateMapStatus(msUpdate);
	}

	@Override
	public void onClick(View v) {
		// One bundle serves both order buttons: the "type" extra is 2 for main_create_bespeak and
		// 1 for main_create_immediately.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.main_dinwei:
			// Before any valid fix mOlUpdate is null, so the locate button does nothing.
			if (mOlUpdate != null) {
				mBaiduMap.animateMapStatus(mOlUpdate);
			}
			break;
		case R.id.main_create_bespeak:
			if (checkLogin()) {
				bundle.putInt("type", 2);
				ActivitySkipUtil.skipActivity(this, CreateOrderActivity.class,
						bundle);
			}
			break;
		case R.id.main_create_immediately:
			if (checkLogin()) {
				bundle.putInt("type", 1);
				ActivitySkipUtil.skipActivity(this, CreateOrderActivity.class,
						bundle);
			}
			break;

		case R.id.main_current_call:
			// The call dialog opens only when there is an order with a driver phone number.
			if (mCurrentOrder != null && mCurrentOrder.getDriver_phone() != null)
				callPhoneDialog();
			break;

		case R.id.drawer_left_back_button:
			mDrawerLayout.closeDrawer(Gravity.LEFT);
			break;

		case R.id.drawer_left_pic:
		case R.id.drawer_left_name:
			if (checkLogin()) {
				ActivitySkipUtil.skipActivity(this, PersonalActivity.class);
			}
			// The drawer closes even when checkLogin failed and sent the user to log in instead.
			mDrawerLayout.closeDrawer(Gravity.LEFT);
			break;
		case R.id.drawer_left_trip:
			if (checkLogin()) {
				ActivitySkipUtil.skipActivity(this, HistoryTripActivity.class);
			}
			mDrawerLayout.closeDrawer(Gravity.LEFT);
			break;
		case R.id.drawer_left_message:
			if (checkLogin()) {
				ActivitySkipUtil
						.skipActivity(this, MessageCenterActivity.class);
			}
			mDrawerLayout.closeDrawer(Gravity.LEFT);
			break;
		case R.id.drawer_left_about:
			// About us opens without a login check.
			ActivitySkipUtil.skipActivity(this, AboutUsActivity.class);
			mDrawerLayout.closeDrawer(Gravity.LEFT);
			break;

		case R.id.titlebar_back_button:
			mDrawerLayout.openDrawer(Gravity.LEFT);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		mUserinfo = IxdarelApplication.getApplication().getUserInfo();

		if (mUserinfo != null) {
			// The reply arrives as a "current order" event and decides which tab and markers show.
			mBusinessProvider.getCurrentOrder();
			if (mUserinfo.getFace_icon() != null) {
				ImageProvider.getInstance().loadImage(mLeftPic,
						mUserinfo.getFace_icon());
			}
			if (mUserinfo.getPassenger_name() != null) {
				mLeftName.setText(mUserinfo.getPassenger_name());
			} else {
				mLeftName.setText("未设置");
			}
			// Ties push messages to this passenger's uid.
			JPushInterface.setAlias(this, mUserinfo.getPassenger_uid(), null);
		} else {
			// When logged out, any order and its markers are dropped first, because showCreateOrder
			// only acts while mCurrentOrder is null.
			mCurrentOrder = null;
			carOverlay.visible(false);
			upOverlay.visible(false);
			JPushInterface.setAlias(this, "", null);
			mLeftPic.setImageResource(R.drawable.default_head_user);
			mLeftName.setText("请登录");
			showCreateOrder();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the marker bitmaps, after which none of the three markers can be drawn.
		realBitmap.recycle();
		upBitmap.recycle();
		carBitmap.recycle();
	}

	@Subscriber
	private void drawRealtimePoint(LatLng loaction) {
		if (!checkPoint(loaction)) {
			System.out.println("定位出错");
			return;
		}
		mMapStatus = new MapStatus.Builder().target(loaction).zoom(16).build();
		msUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mOlUpdate = msUpdate;

		// Casting to int truncates the distance in metres. A -1 result is treated below as a far
		// move.
		int distance = (int) DistanceUtil.getDistance(mLocation, loaction);

		if (distance < 300 && distance != -1) {
			msUpdate = null;
		} else {
			mLocation = loaction;
		}

		// The user marker is moved and shown before the redraw, so addMarker includes it.
		overlay.position(loaction).visible(true);
		addMarker();
		if ((distance > 300 || distance == -1) && mCurrentOrder == null) {
			mBusinessProvider.getMainPageData(loaction);
		}

		// During an order, every fix uploads the position and polls the order again; without one,
		// the create-order tab is shown.
		if (mCurrentOrder != null) {
			mBusinessProvider.uploadLocation(mCurrentOrder.getOrder_id(),
					loaction);
			mBusinessProvider.getCurrentOrder();
		} else {
			showCreateOrder();
		}

	}

	/**
	 * Redraws everything from scratch. clear removes all overlays, so each marker with its visible
	 * flag set is added again. The pending camera move is applied first. Nearby drivers are drawn
	 * only while the car marker is hidden, so an active order shows just its own driver.
	 */
	protected void addMarker() {
		mBaiduMap.clear();

		if (msUpdate != null)
			mBaiduMap.animateMapStatus(msUpdate);

		if (overlay.isVisible()) {
			mBaiduMap.addOverlay(overlay);
		}
		if (upOverlay.isVisible()) {
			mBaiduMap.addOverlay(upOverlay);
		}

		if (carOverlay.isVisible()) {
			mBaiduMap.addOverlay(carOverlay);
		} else if (driverPointList != null && driverPointList.size() > 0) {
			for (int i = 0; i < driverPointList.size(); i++) {
				mBaiduMap.addOverlay(driverPointList.get(i));
			}
		}
	}

	/**
	 * 首页刷新完成
	 * 
	 * @param publisher
	 */
	@Subscriber(tag = "get main page data")
	private void getMainPageFinish(HttpMethod publisher) {

		// Code "0" is success. Any other code, or missing data or drivers, empties the driver list
		// without redrawing, so old markers stay until the next addMarker.
		String code = publisher.data().getString("code");

		if (!BusinessProvider.PT_ERROR_SUCCESS.equals(code)) {
			System.out.println("加载首页数据失败!" + code);
			driverPointList.clear();
			return;
		}

		JSONObject object = publisher.data().getJSONObject("data");
		JSONArray array = object == null ? null : object.getJSONArray("drivers");
		if (array == null) {
			driverPointList.clear();
			return;
		}

		// Rebuilds the driver markers and redraws the map.
		drawDevicesPoint(array);
	}

	/* 获取当前订单完成 */
	@Subscriber(tag = "current order")
	private void getCurrentOrderFinish(HttpMethod publisher) {

		// Code "60000" ends the order: it hides the car and pickup, clears the order and the entity
		// name, and closes the wait dialog. Other failures also clear the order and hide its markers
		// but leave the entity name and dialog as they are.
		String code = publisher.data().getString("code");
		String message = publisher.data().getString("message");

		if (BusinessProvider.PT_ERROR_NO_DATA.equals(code)) {
			carOverlay.visible(false);
			upOverlay.visible(false);
			mCurrentOrder = null;
			application.setEntityName(null);
			if (mWaitDialog != null && mWaitDialog.isShowing())
				mWaitDialog.dismiss();
			return;
		}
		if (!BusinessProvider.PT_ERROR_SUCCESS.equals(code)) {
			System.out.println("获取当前订单失败!" + code + ":" + message);
			carOverlay.visible(false);
			upOverlay.visible(false);
			mCurrentOrder = null;
			return;
		}

		JSONObject object = publisher.data().getJSONObject("data");
		if (object == null) {
			carOverlay.visible(false);
			upOverlay.visible(false);
			mCurrentOrder = null;
			return;
		}

		// fastjson maps the data object onto OrderInfo. showCurrentOrder then branches on its
		// status key.
		mCurrentOrder = JSONObject.toJavaObject(object, OrderInfo.class);

		showCurrentOrder();
	}

	@Subscriber(tag = "upload location")
	private void uploadLocationFinish(HttpMethod publisher) {

		String code = publisher.data().getString("code");
		String message = publisher.data().getString("message");

		if (!BusinessProvider.PT_ERROR_SUCCESS.equals(code)) {
			System.out.println("上传位置信息失败:" + code + ":" + message);
			return;
		}

		JSONObject object = publisher.data().getJSONObject("data");
		if (object == null)
			return;

		point = new LatLng(object.getDoubleValue("driver_lat"),
				object.getDoubleValue("driver_lon"));

		if (checkPoint(point)) {
			carOverlay.position(point).visible(true);
			addMarker();
		} else {
			mBusinessProvider.getCurrentOrder();
		}
	}

	/**
	 * Replaces the driver list with one car-icon marker per entry. Each element must be a
	 * JSONObject, and entries at (0,0) are skipped.
	 */
	private void drawDevicesPoint(JSONArray array) {
		driverPointList.clear();
		Iterator<Object> it = array.iterator();
		while (it.hasNext()) {
			JSONObject ob = (JSONObject) it.next();
			DriverInfo info = JSON.toJavaObject(ob, DriverInfo.class);
			point = new LatLng(info.getDriver_lat(), info.getDriver_lon());

			if (checkPoint(point))
				driverPointList.add(new MarkerOptions().position(point)
						.icon(carBitmap).zIndex(9));
		}
		addMarker();
	}

	/**
	 * Does nothing while an order exists, so it cannot hide the current-order tab. Otherwise it
	 * shows the create tab and closes any wait dialog.
	 */
	private void showCreateOrder() {
		if (mCurrentOrder == null) {
			mCreateTab.setVisibility(View.VISIBLE);
			mCurrentTab.setVisibility(View.GONE);
			if (mWaitDialog != null && mWaitDialog.isShowing())
				mWaitDialog.dismiss();
		}
	}

	/** 根据订单状态显示等待框(1001)或当前订单信息(1002) **/
	private void showCurrentOrder() {
		// Status 1001 shows the wait dialog. A new dialog is made only when none is showing, so
		// repeated polls do not stack dialogs.
		if (mCurrentOrder != null && mCurrentOrder.getOrder_status_key() == 1001) {
			application.setEntityName(null);
			if (mWaitDialog == null || !mWaitDialog.isShowing()) {
				mWaitDialog = new WaitDialog(this);
				mWaitDialog.setTip(mCurrentOrder.getWait_comment(),
						mCurrentOrder.getWait_seconds());
				mWaitDialog.show();
			}

		} else if (mCurrentOrder != null
				&& mCurrentOrder.getOrder_status_key() == 1002) {
			if (mWaitDialog != null && mWaitDialog.isShowing())
				mWaitDialog.dismiss();

			// The entity name joins the passenger uid and the order id with an underscore: uid u7
			// and order 42 give "u7_42".
			application.setEntityName(application.getUserInfo()
					.getPassenger_uid() + "_" + mCurrentOrder.getOrder_id());

			mCreateTab.setVisibility(View.GONE);
			mCurrentTab.setVisibility(View.VISIBLE);

			if (mCurrentOrder.getWait_comment() != null) {
				mCurrentComment.setText(mCurrentOrder.getWait_comment());
			} else {
				mCurrentComment.setText("司机正在来接你的路上,请稍等一会!");
			}

			mCurrentName.setText(mCurrentOrder.getDriver_name());
			mCurrentCar.setText(mCurrentOrder.getVehicle_name() + "("
					+ mCurrentOrder.getVehicle_color() + ")");
			mCurrentPlat.setText(mCurrentOrder.getPlate_mask());
			ImageProvider.getInstance().loadImage(mCurrentPic,
					mCurrentOrder.getDriver_icon(),
					R.drawable.default_head_driver);

			// Coordinates at (0,0) leave the car and pickup markers as they were, position and
			// visibility unchanged.
			LatLng point = new LatLng(mCurrentOrder.getDriver_lat(),
					mCurrentOrder.getDriver_lon());
			if (checkPoint(point)) {
				carOverlay.position(point).visible(true);
			}

			LatLng Uppoint = new LatLng(mCurrentOrder.getStart_lat(),
					mCurrentOrder.getStart_lon());
			if (checkPoint(Uppoint)) {
				upOverlay.position(Uppoint).visible(true);
			}
			addMarker();
		} else {
			// Any other status clears the order and hides its markers without switching tabs. The
			// next location fix calls showCreateOrder.
			mCurrentOrder = null;
			carOverlay.visible(false);
			upOverlay.visible(false);
			application.setEntityName(null);
		}
	}

	/**
	 * Rejects a point only when both coordinates are within 0.000001 of zero: (0,0) fails, while
	 * (0, 112.9) passes.
	 */
	private Boolean checkPoint(LatLng point) {
		if ((Math.abs(point.latitude - 0.0) < 0.000001)
				&& (Math.abs(point.longitude - 0.0) < 0.000001)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The dialog cannot be cancelled by touching outside it; only the two buttons close it. The
	 * call button dials the number the dialog shows, even if the order has ended since.
	 */
	private void callPhoneDialog() {
		final String phone = mCurrentOrder.getDriver_phone();
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setCancelable(false);
		builder.setMessage("您将要拨打 " + mCurrentOrder.getDriver_name() + " 的电话:"
				+ phone);
		builder.setTitle("拨打电话");
		builder.setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				// ACTION_CALL dials straight away instead of opening the dialer, which needs the
				// CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phone));
				startActivity(intent);
			}
		});

		builder.setNegativeButton("不了,谢谢", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	@Subscriber
	private void showSuccessDialog(JPushMessage msg) {
		String title = msg.getTitle();
		String text = msg.getContent();

		if (title != null && !title.isEmpty() && text != null
				&& !text.isEmpty()) {
			mTipDialog.setTitle(msg.getTitle());
			mTipDialog.setText(msg.getContent());
			mTipDialog.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// mExitTime starts at 0, so the first press always shows the toast. Pressing at t and
			// again at t+1500 exits, while a second press at t+2500 shows the toast again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				toastMsg("再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
				ActivityStackManager.create().AppExit(this);
			}
			// Returning true consumes the back key, so the default finish never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

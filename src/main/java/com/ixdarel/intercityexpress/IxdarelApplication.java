/*
 * Application entry point that publishes itself through a static accessor, then starts push, the
 * shared-preference store, HTTP, the user provider, maps, images, the business provider and
 * sharing in a fixed order, and finally starts the trace service. The shared store must be ready
 * before any token, user or config access. The user and business providers receive the HTTP
 * publisher only after it is initialized. User and config objects are cached in memory and saved
 * as JSON under fixed keys, and are loaded lazily on first read. A user counts as logged in when a
 * user object can be found.
 */
package com.ixdarel.intercityexpress;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.SDKInitializer;
import com.ixdarel.android.frame.publisher.HttpPublisher;
import com.ixdarel.android.frame.publisher.SharedPublisher;
import com.ixdarel.android.frame.utils.ConfigInfo;
import com.ixdarel.android.frame.utils.CrashHandler;
import com.ixdarel.intercityexpress.business.BusinessProvider;
import com.ixdarel.intercityexpress.common.ImageProvider;
import com.ixdarel.intercityexpress.trace.BaiduTraceService;
import com.ixdarel.intercityexpress.user.UserInfo;
import com.ixdarel.intercityexpress.user.UserProvider;

import java.util.UUID;

public class IxdarelApplication extends Application
{
	public final static Boolean isDebug = false;

	protected final static String TAG = "IxdarelApplication";

	/**
	 * Assigned at the start of onCreate, so getApplication returns null before that.
	 */
	protected static IxdarelApplication application = null;

	@SuppressWarnings("unused")
	public final static String PT_ERROR_TOKEN_FAIL = "1001";

	public static long mTraceSId = 107580L;

	protected SharedPublisher mSharedPublisher;

	protected HttpPublisher mHttpPublisher;

	protected UserProvider mUserProvider;

	protected BusinessProvider mBusinessProvider;

	protected CrashHandler mCrashHandler = CrashHandler.getInstance();

	protected ImageProvider mImageProvider;

	public static IxdarelApplication getApplication()
	{
		return application;
	}

	protected final String USER_TOKEN = "access_token";

	protected final String USER_SHARED = "userShared";

	protected final String USER_CONFIG = "userConfig";

	// 用户信息
	protected UserInfo mUserInfo;

	protected ConfigInfo mConfigInfo;

    /**
     * Holds the intent that onCreate uses to start the trace service; it stays null until onCreate
     * runs.
     */
    private Intent mTraceServices;

    public Intent getTraceServices() {
        return mTraceServices;
    }

    /**
     * Reads through the shared store, so this method and setToken work only after onCreate has
     * initialized it.
     */
    public String getToken()
	{
		return mSharedPublisher.getString(USER_TOKEN);
	}

	public void setToken(String access_token)
	{
		mSharedPublisher.put(USER_TOKEN, access_token);
	}

    // trace
    private String mEntityName = null;

    /**
     * Both null and an empty name come back as null. The name is kept only in memory and is never
     * saved.
     */
    public String getEntityName()
    {
        if (mEntityName != null && !TextUtils.isEmpty(mEntityName))
        {
            return mEntityName;
        }

        return null;
    }

    public void setEntityName(String mEntityName)
    {
        this.mEntityName = mEntityName;
    }

    @SuppressLint("NewApi")
	public UserInfo getUserInfo()
	{
		// If nothing is stored, or the stored string is empty, the field stays null and the store
		// is read again on the next call.
		if (mUserInfo == null)
		{
			String shareds = mSharedPublisher.getString(USER_SHARED);

			if (null != shareds && !shareds.isEmpty())
			{
				mUserInfo = JSON.parseObject(shareds, UserInfo.class);
			}
		}

		return mUserInfo;
	}

	public void setUserInfo(UserInfo userInfo)
	{
		mUserInfo = userInfo;
		// Memory and the store are written together, so the same user is reloaded after the
		// process restarts.
		mSharedPublisher.put(USER_SHARED, JSON.toJSONString(userInfo));
	}

	public ConfigInfo getConfigInfo()
	{
		if (mConfigInfo == null)
		{
			String shareds = mSharedPublisher.getString(USER_CONFIG);

			if (null != shareds && !shareds.isEmpty())
			{
				mConfigInfo = JSON.parseObject(shareds, ConfigInfo.class);
			}
		}

		return mConfigInfo;
	}

	public void setConfigInfo(ConfigInfo configInfo)
	{
		mConfigInfo = configInfo;
		mSharedPublisher.put(USER_CONFIG, JSON.toJSONString(configInfo));
	}

	public boolean isLogin()
	{
		return getUserInfo() != null;
	}

	public void logOut()
	{
		// The entity name exists only in memory, so clearing it here is enough.
		setUserInfo(null);
        setEntityName(null);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set first so that getApplication works for the service start at the end of this method.
		application = this;

		// 设置开启日志,发布时请关闭日志
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

		// Keeps only the most recent push notification in the notification bar.
		JPushInterface.setLatestNotificationNumber(this, 1);

		mSharedPublisher = SharedPublisher.getInstance();
		mSharedPublisher.initialize(getApplicationContext());

		mHttpPublisher = HttpPublisher.getInstance();
		mHttpPublisher.initialize(getApplicationContext());

		mUserProvider = UserProvider.getInstance();
		mUserProvider.initialize(mHttpPublisher);

        SDKInitializer.initialize(getApplicationContext());

        mImageProvider = ImageProvider.getInstance();
        mImageProvider.initialize(getApplicationContext());

        mBusinessProvider = BusinessProvider.getInstance();
        mBusinessProvider.initialize(mHttpPublisher);

        ShareSDK.initSDK(this);
        // Both timeouts are in milliseconds, so each is 20 seconds.
        ShareSDK.setConnTimeout(20000);
        ShareSDK.setReadTimeout(20000);

        mTraceServices = new Intent(getApplication(), BaiduTraceService.class);
        getApplication().startService(mTraceServices);
	}

    /**
     * Never returns null: if the lookup fails, an empty PackageInfo with default fields is
     * returned.
     */
    public PackageInfo getPackageInfo()
	{
		PackageInfo pi = null;

		try
		{
			PackageManager pm = getPackageManager();
			pi = pm.getPackageInfo(getPackageName(), 0);

		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.e(TAG, "getPackageInfo NameNotFoundException", e);
		}

		if (pi == null)
		{
			pi = new PackageInfo();
		}

		return pi;
	}

    /**
     * 获取通知栏
     */
    public NotificationManager getNotificationManager()
    {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * 获取UUID
     */
    public String getUniqueId()
    {
        final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Concatenating with an empty string turns a null ID into the text "null", so hashCode can
        // still be called on a missing value.
        final String tmDevice = "" + tm.getDeviceId();
        final String tmSerial = "" + tm.getSimSerialNumber();
        final String androidId = "" + Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The most significant half comes from the Android ID hash. The least significant half
        // puts the device hash in its upper 32 bits and the serial hash in its lower 32 bits.
        // Masking stops sign extension: a serial hash of -1 would otherwise become all ones and
        // wipe out the device bits.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        return deviceUuid.toString();
    }
}

// Stand-in for the WeChat SDK's IWXAPI; WXAPIFactory makes the stand-in implementation and
// documents the intent extras handleIntent reads.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

/*
 * Broadcast receiver that ignores the intent it receives: every broadcast delivered here creates a
 * WeChat API client and registers the app ID, printing whether registration succeeded.
 */
package com.ixdarel.intercityexpress;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
		// 将该app注册到微信
		Boolean rs = msgApi.registerApp("YOUR_WECHAT_APP_ID");
		
		if (rs) {
			System.out.println("WeChat register app success!");
		} else {
			System.out.println("WeChat register app fail!");
		}
	}
}

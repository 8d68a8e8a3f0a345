/*
 * Receives WeChat callbacks through the WeChat SDK and forwards them on the app's event bus.
 * onInit creates the API object and passes it the launching intent. onNewIntent does the same for
 * intents that reach an already running instance. Each request or response is posted unchanged,
 * and the activity then finishes.
 */
package com.ixdarel.intercityexpress.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.intercityexpress.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends SubscriberActivity implements IWXAPIEventHandler {

	private IWXAPI api;
	private static final String TAG = ".WXPayEntryActivity";

	@Override
	protected void onInit(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_wx_pay_entry);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent before it is handed to the SDK.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		System.out.println(TAG + ".onReq(BaseReq req)" + req.toString());
		mEventBus.post(req);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		
		System.out.println(TAG + ".onResp(BaseResp resp)" + resp.toString());
		// The activity closes right after posting the response.
		mEventBus.post(resp);
		finish();
	}

}

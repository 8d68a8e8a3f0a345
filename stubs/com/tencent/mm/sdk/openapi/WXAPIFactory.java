// Stand-in for the WeChat SDK's WXAPIFactory and its IWXAPI; no WeChat server is contacted.
// registerApp(appId) is true only when the WeChat app (package com.tencent.mm) is installed.
// handleIntent(intent, handler) reads these extras of the intent (the stand-in's own names):
//   "_wxapi_command_type"     int: 1 = a request from WeChat, handed to onReq as a BaseReq;
//                             2 = a response (e.g. a payment's result), handed to onResp as a
//                             BaseResp; absent or any other value = neither, and it returns false.
//   "_wxapi_baseresp_errcode" int, for a response: its errCode; -2 (cancelled, unpaid) when absent,
//                             0 for success (paid).
//   "_wxapi_baseresp_errstr"  String, for a response: its errStr; null when absent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInWXAPI(context);
	}

	private static final class StandInWXAPI implements IWXAPI {

		private static final String WECHAT_PACKAGE = "com.tencent.mm";
		private static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
		private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
		private static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
		private static final int COMMAND_REQ = 1;
		private static final int COMMAND_RESP = 2;
		private static final int ERR_USER_CANCEL = -2;

		private final Context context;

		StandInWXAPI(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			try {
				context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
			if (type == COMMAND_REQ) {
				handler.onReq(new BaseReq());
				return true;
			}
			if (type == COMMAND_RESP) {
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
				resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
				handler.onResp(resp);
				return true;
			}
			return false;
		}
	}
}

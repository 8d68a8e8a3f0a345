// Stand-in for the WeChat SDK's BaseResp: WeChat's answer to the app (e.g. a payment's result);
// errCode 0 is success, -2 cancelled (unpaid).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public int errCode;
	public String errStr;

	@Override
	public String toString() {
		return "BaseResp{errCode=" + errCode + ", errStr=" + errStr + "}";
	}
}

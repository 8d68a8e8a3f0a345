// Stand-in for the Baidu location SDK's LocationClientOption. The options are accepted and not
// used: the stand-in LocationClient hands on the platform's last known fix as it is.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
	}

	public void setTimeOut(int timeOut) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void SetIgnoreCacheException(boolean ignore) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void setProdName(String prodName) {
	}
}

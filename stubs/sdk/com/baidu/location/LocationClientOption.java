// Stand-in for the Baidu location SDK in this project: options are accepted; the stand-in reports the same one fix whatever they say.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setProdName(String prodName) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setScanSpan(int millis) {
	}

	public void setTimeOut(int millis) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}
}

// Stand-in for the Baidu location SDK in this project: receives the position that LocationClient reports.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}

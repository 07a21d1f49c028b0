// Stand-in for the Baidu location SDK in this project: the device's position, read from the system properties stub.location.*.
package com.baidu.location;

public class BDLocation {
	/**
	 * Values are read once at construction, and unset properties fall back to these defaults
	 * instead of coming from a real fix.
	 */
	private final double latitude = Double.parseDouble(System.getProperty("stub.location.lat", "39.915"));
	private final double longitude = Double.parseDouble(System.getProperty("stub.location.lon", "116.404"));
	private final String address = System.getProperty("stub.location.address", "北京市东城区示范路1号");
	private final String province = System.getProperty("stub.location.province", "北京市");
	private final String city = System.getProperty("stub.location.city", "北京市");
	private final String district = System.getProperty("stub.location.district", "东城区");

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return address;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}

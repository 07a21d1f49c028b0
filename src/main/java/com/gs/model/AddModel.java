/*
 * Plain bean for one place: id, address text, longitude and latitude stored as strings, and a city
 * id. No field is checked or converted on set.
 */
package com.gs.model;

/**
 * 收货地址(地点)：编号、名称、经纬度、所在市
 */
public class AddModel {
	private String id;
	private String address;
	private String longitude;
	private String latitude;
	private String shiId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getShiId() {
		return shiId;
	}

	public void setShiId(String shiId) {
		this.shiId = shiId;
	}
}

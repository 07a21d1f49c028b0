/*
 * Mutable shipping-address record, built empty and filled field by field through setters. It holds
 * the administrative levels from province down to county, the recipient, the contact numbers and a
 * default flag, each kept as a plain string.
 */
package com.gs.DataBean;

/**
 * 收货地址
 */
public class OrderAddressBean {
	/**
	 * Identifier of the address record, kept as a string rather than a number.
	 */
	private String addrId;
	private String order_proName;// 省
	private String order_cityName;// 市
	private String order_countryName;// 县区
	private String order_CusName;// 收货人
	private String order_dz;// 详细地址
	private String order_tel;
	private String order_yb;// 邮编
	private String order_PhoneNum;
	/**
	 * The default flag is a string, not a boolean. It has a setter but no getter, so it can be
	 * written but not read through this class.
	 */
	private String defoultAddr;// 是否默认地址

	public String getAddrId() {
		return addrId;
	}

	/**
	 * No setter here checks its input: null or empty values are stored as given.
	 */
	public void setAddrId(String addrId) {
		this.addrId = addrId;
	}

	public String getOrder_proName() {
		return order_proName;
	}

	public void setOrder_proName(String order_proName) {
		this.order_proName = order_proName;
	}

	public String getOrder_cityName() {
		return order_cityName;
	}

	public void setOrder_cityName(String order_cityName) {
		this.order_cityName = order_cityName;
	}

	public String getOrder_countryName() {
		return order_countryName;
	}

	public void setOrder_countryName(String order_countryName) {
		this.order_countryName = order_countryName;
	}

	public String getOrder_CusName() {
		return order_CusName;
	}

	public void setOrder_CusName(String order_CusName) {
		this.order_CusName = order_CusName;
	}

	public String getOrder_dz() {
		return order_dz;
	}

	public void setOrder_dz(String order_dz) {
		this.order_dz = order_dz;
	}

	public String getOrder_tel() {
		return order_tel;
	}

	public void setOrder_tel(String order_tel) {
		this.order_tel = order_tel;
	}

	public String getOrder_yb() {
		return order_yb;
	}

	public void setOrder_yb(String order_yb) {
		this.order_yb = order_yb;
	}

	public String getOrder_PhoneNum() {
		return order_PhoneNum;
	}

	public void setOrder_PhoneNum(String order_PhoneNum) {
		this.order_PhoneNum = order_PhoneNum;
	}

	public void setDefoultAddr(String defoultAddr) {
		this.defoultAddr = defoultAddr;
	}
}

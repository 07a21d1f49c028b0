/*
 * One cart line. Every field except the int row id is a String, including price, number and
 * packing fee, so any arithmetic is left to the code that reads them. isChecked is a string flag
 * rather than a boolean. The id can be set but this class has no getter for it.
 */
package com.gs.model;

/**
 * 购物车中的一件商品(本地库的一行)
 */
public class Wares {
	private int id;
	private String shopname;
	private String name;
	private String price;
	private String number;
	private String parcel;// 包装费
	private String path;
	private String variety;
	private String chajia;
	private String FID;
	private String isChecked;

	public void setId(int id) {
		this.id = id;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getParcel() {
		return parcel;
	}

	public void setParcel(String parcel) {
		this.parcel = parcel;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getVariety() {
		return variety;
	}

	public void setVariety(String variety) {
		this.variety = variety;
	}

	public String getChajia() {
		return chajia;
	}

	public void setChajia(String chajia) {
		this.chajia = chajia;
	}

	public String getFID() {
		return FID;
	}

	/**
	 * The parameter fID differs from the field FID only in case, so the plain assignment reaches
	 * the field without this.
	 */
	public void setFID(String fID) {
		FID = fID;
	}

	public String getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}
}

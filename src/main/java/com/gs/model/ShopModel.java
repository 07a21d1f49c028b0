/*
 * Mutable holder for one shop's data: each field has a getter and setter that store and return it
 * unchanged, with no validation or conversion.
 */
package com.gs.model;

/**
 * 商家的实体类
 *
 */
public class ShopModel {
	/**
	 * FID is text, while boxid and id are ints that read 0 until set.
	 */
	private String FID;
private int boxid;
private int id;
private String deliver;
private String traffic;
private String shoptitle;
private String content;
private String telphone;
private String enroll;
/**
 * lowPrice, plusminutes and waittime are strings and are never parsed here.
 */
private String lowPrice;
private String isinsider;
private String plusminutes;
private String waittime;

/**
 * Returns null until setWaittime is called.
 */
public String getWaittime() {
	return waittime;
}
public void setWaittime(String waittime) {
	this.waittime = waittime;
}
public String getPlusminutes() {
	return plusminutes;
}
public void setPlusminutes(String plusminutes) {
	this.plusminutes = plusminutes;
}
public String getIsinsider() {
	return isinsider;
}
public void setIsinsider(String isinsider) {
	this.isinsider = isinsider;
}
public String getLowPrice() {
	return lowPrice;
}
public void setLowPrice(String lowPrice) {
	this.lowPrice = lowPrice;
}
public String getFID() {
	return FID;
}
/**
 * The parameter is named fID but the assignment targets the field FID.
 */
public void setFID(String fID) {
	FID = fID;
}
public int getBoxid() {
	return boxid;
}
public void setBoxid(int boxid) {
	this.boxid = boxid;
}
public int getId() {
	return id;
}
public void setId(int id) {
	this.id = id;
}
public String getDeliver() {
	return deliver;
}
public void setDeliver(String deliver) {
	this.deliver = deliver;
}
public String getTraffic() {
	return traffic;
}
public void setTraffic(String traffic) {
	this.traffic = traffic;
}
public String getShoptitle() {
	return shoptitle;
}
public void setShoptitle(String shoptitle) {
	this.shoptitle = shoptitle;
}
public String getContent() {
	return content;
}
public void setContent(String content) {
	this.content = content;
}
public String getTelphone() {
	return telphone;
}
public void setTelphone(String telphone) {
	this.telphone = telphone;
}
public String getEnroll() {
	return enroll;
}
public void setEnroll(String enroll) {
	this.enroll = enroll;
}
}

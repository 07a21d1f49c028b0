/*
 * Per-shop cart total whose name, amount and count are all strings; no arithmetic is done here,
 * and the count can be set but has no getter.
 */
package com.gs.model;

/**
 * 购物车中每个店的合计：店名、金额、数量
 */
public class Balance {
	private String totalname;
	private String money;
	private String totalnumber;

	public String getTotalname() {
		return totalname;
	}

	public void setTotalname(String totalname) {
		this.totalname = totalname;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setTotalnumber(String totalnumber) {
		this.totalnumber = totalnumber;
	}
}

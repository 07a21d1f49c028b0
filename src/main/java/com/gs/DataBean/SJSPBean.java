/*
 * One cart line for a merchant's product. After construction only the quantity and the selected
 * flag can change.
 */
package com.gs.DataBean;

/**
 * 购物车中商家的一件商品：编号、名称、数量、图片、单价，默认选中
 */
public class SJSPBean {
	private String id;
	private String name;
	private int num;
	private String imgPath;
	private float XJ;// 现价
	/**
	 * Every new line starts selected until setClick(false) is called.
	 */
	private boolean isClick = true;

	public SJSPBean(String id, String name, int num, String imgPath, float XJ) {
		this.id = id;
		this.name = name;
		this.num = num;
		this.imgPath = imgPath;
		this.XJ = XJ;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getNum() {
		return num;
	}

	/**
	 * There is no bound check, so zero or negative counts are stored as given.
	 */
	public void setNum(int num) {
		this.num = num;
	}

	public String getImgPath() {
		return imgPath;
	}

	public float getXJ() {
		return XJ;
	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}
}

/*
 * Groups an item's name, two text values, an image path, a count and an ID, all set together by
 * the only constructor and changed afterward through setters.
 */
package com.gs.DataBean;

public class GoodBean {
	private String name;
	private String YJ;
	private String XJ;
	private String ImgPath;
	/**
	 * The defaults 0 and empty string are always overwritten by the only constructor, so no
	 * instance keeps them.
	 */
	private int num = 0;
	private String id = "";
	
	
	


	public GoodBean(String name, String yJ, String xJ, String imgPath,
			int num, String id) {
		super();
		this.name = name;
		YJ = yJ;
		XJ = xJ;
		ImgPath = imgPath;
		this.num = num;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getYJ() {
		return YJ;
	}

	public void setYJ(String yJ) {
		YJ = yJ;
	}

	public String getXJ() {
		return XJ;
	}

	public void setXJ(String xJ) {
		XJ = xJ;
	}

	public String getImgPath() {
		return ImgPath;
	}

	public void setImgPath(String imgPath) {
		ImgPath = imgPath;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * Public constant for code that refers to GoodBean; nothing in this class reads it.
	 */
	public final static int handler_send = 666;
	@Override
	public String toString() {
		return "GoodBean [name=" + name + ", YJ=" + YJ + ", XJ=" + XJ
				+ ", ImgPath=" + ImgPath + ", num=" + num + ", id=" + id + "]";
	}
	
	
	
}

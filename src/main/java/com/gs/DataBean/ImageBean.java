/*
 * Immutable pair of a group name and its image URL list. The getter returns the very list the
 * constructor received, so changes to it show through.
 */
package com.gs.DataBean;

import java.util.ArrayList;

/**
 * 一组图片：组名与图片地址
 */
public class ImageBean {
	private String name;
	private ArrayList<String> picUrls;

	public ImageBean(String name, ArrayList<String> picUrls) {
		this.name = name;
		this.picUrls = picUrls;
	}

	public String getName() {
		return name;
	}

	public ArrayList<String> getPicUrls() {
		return picUrls;
	}
}

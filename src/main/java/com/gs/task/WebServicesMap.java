/*
 * Ordered list of {type, value} pairs. Repeated types stay as separate entries, unlike in a Map.
 */
package com.gs.task;

import java.util.ArrayList;
import java.util.List;

/** 按顺序保存的参数集合:每项为{类型, 值} */
public class WebServicesMap {

	private List<Object[]> list = new ArrayList<Object[]>();

	public void put(String type, Object value) {
		list.add(new Object[] { type, value });
	}

	/**
	 * Returns the live list, so changes made by a caller show up here.
	 */
	public List<Object[]> getList() {
		return list;
	}
}

/*
 * City list entry holding id, name and sort letter as strings. It is Serializable, so an instance
 * can be put into an Intent extra or a Bundle.
 */
package com.gs.model;

import java.io.Serializable;

/**
 * 城市列表项（按拼音首字母排序）
 */
public class SortModel implements Serializable {
	private String id;
	private String name;
	private String sortLetters;// 首字母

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

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}

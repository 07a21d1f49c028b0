package com.gs.model;

import java.io.Serializable;

/**
 * 城市列表项（按拼音首字母排序），同id同名视为同一项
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

	// 去重用
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SortModel)) {
			return false;
		}
		SortModel s = (SortModel) o;
		return String.valueOf(id).equals(String.valueOf(s.id)) && String.valueOf(name).equals(String.valueOf(s.name));
	}

	@Override
	public int hashCode() {
		return (id + "," + name).hashCode();
	}
}

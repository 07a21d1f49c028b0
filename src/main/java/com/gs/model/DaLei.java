/*
 * Bean pairing a display name with its number code, both strings, set and read without checks.
 */
package com.gs.model;

/**
 * 大类：名称与编号
 */
public class DaLei {
	private String name;
	private String no;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}
}

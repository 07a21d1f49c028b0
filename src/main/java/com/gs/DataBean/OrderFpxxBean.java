/*
 * Mutable invoice-details record: an id and four descriptive text fields, all strings read and
 * written through plain accessors with no validation.
 */
package com.gs.DataBean;

/**
 * 发票信息
 */
public class OrderFpxxBean {
	/**
	 * Record id kept as a string, so any numeric handling is left to callers.
	 */
	private String n_fpiaoid;
	private String v_dwmc;// 单位名称
	private String v_fplxname;// 发票类型
	private String v_fpnrname;// 发票内容
	private String v_fpttname;// 发票抬头

	public String getN_fpiaoid() {
		return n_fpiaoid;
	}

	public void setN_fpiaoid(String n_fpiaoid) {
		this.n_fpiaoid = n_fpiaoid;
	}

	public String getV_dwmc() {
		return v_dwmc;
	}

	public void setV_dwmc(String v_dwmc) {
		this.v_dwmc = v_dwmc;
	}

	public String getV_fplxname() {
		return v_fplxname;
	}

	public void setV_fplxname(String v_fplxname) {
		this.v_fplxname = v_fplxname;
	}

	public String getV_fpnrname() {
		return v_fpnrname;
	}

	public void setV_fpnrname(String v_fpnrname) {
		this.v_fpnrname = v_fpnrname;
	}

	public String getV_fpttname() {
		return v_fpttname;
	}

	public void setV_fpttname(String v_fpttname) {
		this.v_fpttname = v_fpttname;
	}
}

/*
 * Holds one record whose fields are mostly set by the constructor, plus three integer constants
 * that serve as distinct codes. mjyf and scf are floats, MJ and qsjg are ints, isClick is a
 * boolean, and the rest are Strings. Setters replace values one by one, and no method relates one
 * field to another.
 */
package com.gs.DataBean;

public class SLSJBean {
	private String name;
	private int MJ;
	/**
	 * YF starts as the text "0" and isClick starts as true; the constructor leaves both untouched.
	 */
	private String YF = "0";
	private boolean isClick = true;
	private String zfzt_value;
	private String dianhua;
	private float mjyf;
	private float scf;
	private String fid;
	private String sjId;
	private String datatype;
	private int qsjg;
	
	
	private String DEPT_ID;

	/**
	 * Assigns ten of the thirteen instance fields, so MJ stays 0 while YF and isClick keep their
	 * initial values. The argument sjID is stored in sjId.
	 */
	public SLSJBean(String name, String DEPT_ID, String zfzt_value,
			String dianhua, float mjyf, float scf, String fid, String sjID,
			String datatype, int qsjg) {
		super();
		this.name = name;
		this.DEPT_ID = DEPT_ID;
		this.zfzt_value = zfzt_value;
		this.dianhua = dianhua;
		this.mjyf = mjyf;
		this.scf = scf;
		this.fid = fid;
		this.sjId = sjID;
		this.datatype = datatype;
		this.qsjg = qsjg;
	}
	
	
	public int getQsjg() {
		return qsjg;
	}


	public void setQsjg(int qsjg) {
		this.qsjg = qsjg;
	}


	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getSjId() {
		return sjId;
	}

	public void setSjId(String sjId) {
		this.sjId = sjId;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public float getMjyf() {
		return mjyf;
	}

	public void setMjyf(float mjyf) {
		this.mjyf = mjyf;
	}

	public float getScf() {
		return scf;
	}

	public void setScf(float scf) {
		this.scf = scf;
	}

	public String getDianhua() {
		return dianhua;
	}

	public void setDianhua(String dianhua) {
		this.dianhua = dianhua;
	}

	public String getZfzt_value() {
		return zfzt_value;
	}

	public void setZfzt_value(String zfzt_value) {
		this.zfzt_value = zfzt_value;
	}

	/**
	 * The boolean accessors follow the isX/setX bean naming, so bean tools see the property as
	 * click.
	 */
	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMJ() {
		return MJ;
	}

	public void setMJ(int mJ) {
		MJ = mJ;
	}

	public String getYF() {
		return YF;
	}

	public void setYF(String yF) {
		YF = yF;
	}

	public String getDEPT_ID() {
		return DEPT_ID;
	}

	public void setDEPT_ID(String dEPT_ID) {
		DEPT_ID = dEPT_ID;
	}


	/**
	 * The three codes 11, 22 and 33 are different values, so a receiver can tell them apart with a
	 * switch or an equality test.
	 */
	public final static int handler_click = 11;
	public final static int handler_del = 22;
	public final static int handler_pay = 33;

}

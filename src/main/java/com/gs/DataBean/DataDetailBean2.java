/*
 * Carries one record of many named values through getters and setters that store what they are
 * given, with no parsing or checks, and prints the fields in toString for logging. Coordinates,
 * distances and flags are all kept as text, so any numeric or boolean meaning is decided by
 * whoever reads them. A new instance has every field null, and no method depends on the order of
 * calls.
 */
package com.gs.DataBean;

public class DataDetailBean2 {
	
	private String user_id;
	private String yysj_value;


	private String FNAME;
	private String sjdh_value;
	/**
	 * ifchildData and ifMyselfData are Strings, not booleans, so whatever text the caller stores,
	 * including null, is kept as it is.
	 */
	private String ifchildData;
	private String n_plusminutes;
	private String PICNAME;
	private String FID;
	private String FNAME0;
	/**
	 * distance, distance_d and testDistance are separate text fields; setting one leaves the
	 * others unchanged.
	 */
	private String distance;
	private String scfw_value;
	private String ifMyselfData;
	private String distance_d;
	private String YENAME;
	private String OP_ID;
	private String FNAME2;
	private String FNAME1;
	private String scsj_value;
	private String XENAME;
	private String isYHQ;
	private String testDistance;
	private String scf_value;
	/**
	 * Y_POINT and X_POINT are text, not numbers; no conversion or range check happens when they
	 * are set.
	 */
	private String Y_POINT;
	private String X_POINT;

	private String data_deptId;
	private String qsjg_value;
	private String mjyf_value;
	private String zfzt_value;
	private String iffp_value;
	private String data_mbNAME;
	private String data_mbid;
	private String PKENAME;
	

	private String N_WAITTIME;

	/**
	 * N_XINGJIPF_VALUE and proname_value are reached through getXINGJIPF/setXINGJIPF and
	 * getProname/setProname, not through accessors named after the fields.
	 */
	private String N_XINGJIPF_VALUE;
	private String proname_value;

	public String getN_WAITTIME() {
		return N_WAITTIME;
	}

	public void setN_WAITTIME(String n_WAITTIME) {
	}

	public String getN_plusminutes() {
		return n_plusminutes;
	}
	public void setN_plusminutes(String n_plusminutes) {
		this.n_plusminutes = n_plusminutes;
	}
	public String getIsYHQ() {
		return isYHQ;
	}
	public void setIsYHQ(String isYHQ) {
		this.isYHQ = isYHQ;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getYysj_value() {
		return yysj_value;
	}
	public void setYysj_value(String yysj_value) {
		this.yysj_value = yysj_value;
	}

	public String getFNAME() {
		return FNAME;
	}
	/**
	 * Setters for the capitalized fields assign without this, because the parameter differs in
	 * case, so FNAME and fNAME are distinct identifiers.
	 */
	public void setFNAME(String fNAME) {
		FNAME = fNAME;
	}
	public String getSjdh_value() {
		return sjdh_value;
	}
	public void setSjdh_value(String sjdh_value) {
		this.sjdh_value = sjdh_value;
	}
	public String getIfchildData() {
		return ifchildData;
	}

	public void setIfchildData(String ifchildData) {
		this.ifchildData = ifchildData;
	}
	public String getPICNAME() {
		return PICNAME;
	}
	public void setPICNAME(String pICNAME) {
		PICNAME = pICNAME;
	}
	public String getFID() {
		return FID;
	}
	public void setFID(String fID) {
		FID = fID;
	}
	public String getFNAME0() {
		return FNAME0;
	}
	public void setFNAME0(String fNAME0) {
		FNAME0 = fNAME0;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getScfw_value() {
		return scfw_value;
	}
	public void setScfw_value(String scfw_value) {
		this.scfw_value = scfw_value;
	}
	public String getIfMyselfData() {
		return ifMyselfData;
	}
	public void setIfMyselfData(String ifMyselfData) {
		this.ifMyselfData = ifMyselfData;
	}
	public String getDistance_d() {
		return distance_d;
	}
	public void setDistance_d(String distance_d) {
		this.distance_d = distance_d;
	}
	public String getYENAME() {
		return YENAME;
	}

	public void setYENAME(String yENAME) {
		YENAME = yENAME;
	}
	public String getOP_ID() {
		return OP_ID;
	}
	public void setOP_ID(String oP_ID) {
		OP_ID = oP_ID;
	}

	public String getFNAME2() {
		return FNAME2;
	}

	public void setFNAME2(String fNAME2) {
		FNAME2 = fNAME2;
	}

	public String getFNAME1() {
		return FNAME1;
	}

	public void setFNAME1(String fNAME1) {
		FNAME1 = fNAME1;
	}

	public String getScsj_value() {
		return scsj_value;
	}
	public void setScsj_value(String scsj_value) {
		this.scsj_value = scsj_value;
	}
	public String getXENAME() {
		return XENAME;
	}
	public void setXENAME(String xENAME) {
		XENAME = xENAME;
	}
	public String getTestDistance() {
		return testDistance;
	}
	public void setTestDistance(String testDistance) {
		this.testDistance = testDistance;
	}
	public String getScf_value() {
		return scf_value;
	}
	public void setScf_value(String scf_value) {
		this.scf_value = scf_value;
	}
	public String getY_POINT() {
		return Y_POINT;
	}
	public void setY_POINT(String y_POINT) {
		Y_POINT = y_POINT;
	}
	public String getX_POINT() {
		return X_POINT;
	}
	public void setX_POINT(String x_POINT) {
		X_POINT = x_POINT;
	}
	public String getData_deptId() {
		return data_deptId;
	}
	public void setData_deptId(String data_deptId) {
		this.data_deptId = data_deptId;
	}
	public String getQsjg_value() {
		return qsjg_value;
	}
	public void setQsjg_value(String qsjg_value) {
		this.qsjg_value = qsjg_value;
	}
	public String getMjyf_value() {
		return mjyf_value;
	}
	public void setMjyf_value(String mjyf_value) {
		this.mjyf_value = mjyf_value;
	}
	public String getZfzt_value() {
		return zfzt_value;
	}
	public void setZfzt_value(String zfzt_value) {
		this.zfzt_value = zfzt_value;
	}
	public String getIffp_value() {
		return iffp_value;
	}
	public void setIffp_value(String iffp_value) {
		this.iffp_value = iffp_value;
	}
	public String getData_mbNAME() {
		return data_mbNAME;
	}
	public void setData_mbNAME(String data_mbNAME) {
		this.data_mbNAME = data_mbNAME;
	}
	public String getData_mbid() {
		return data_mbid;
	}
	public void setData_mbid(String data_mbid) {
		this.data_mbid = data_mbid;
	}

	public String getPKENAME() {
		return PKENAME;
	}
	public void setPKENAME(String pKENAME) {
		PKENAME = pKENAME;
	}
	
	/**
	 * Returns N_XINGJIPF_VALUE, which stays null until setXINGJIPF is called.
	 */
	public String getXINGJIPF() {
		return N_XINGJIPF_VALUE;
	}

	public void setXINGJIPF(String N_XINGJIPF_value) {
		this.N_XINGJIPF_VALUE = N_XINGJIPF_value;
	}

	public String getProname() {
		return proname_value;
	}

	/**
	 * Stores the argument in proname_value, which getProname returns and toString prints last.
	 */
	public void setProname(String xproname_value) {
		this.proname_value = xproname_value;
	}


	@Override
	public String toString() {
		// Joins the fields as name=value pairs, and null fields print as the text null. The final
		// pair follows a comma with no space, for example ...,
		// N_XINGJIPF_VALUE=4,proname_value=abc].
		return "DataDetailBean2 [user_id=" + user_id + ", yysj_value="
				+ yysj_value +", FNAME=" + FNAME + ", sjdh_value="
				+ sjdh_value + ", ifchildData=" + ifchildData
				+ ", n_plusminutes=" + n_plusminutes + ", PICNAME=" + PICNAME
				+ ", FID=" + FID + ", FNAME0=" + FNAME0 + ", distance="
				+ distance + ", scfw_value=" + scfw_value + ", ifMyselfData="
				+ ifMyselfData + ", distance_d=" + distance_d + ", YENAME="
				+ YENAME + ", OP_ID=" + OP_ID + ", FNAME2=" + FNAME2
				+ ", FNAME1=" + FNAME1 + ", scsj_value=" + scsj_value
				+ ", XENAME=" + XENAME + ", isYHQ=" + isYHQ + ", testDistance="
				+ testDistance + ", scf_value=" + scf_value + ", Y_POINT="
				+ Y_POINT + ", X_POINT=" + X_POINT + ", data_deptId="
				+ data_deptId + ", qsjg_value=" + qsjg_value + ", mjyf_value="
				+ mjyf_value + ", zfzt_value=" + zfzt_value + ", iffp_value="
				+ iffp_value + ", data_mbNAME=" + data_mbNAME + ", data_mbid="
				+ data_mbid + ", PKENAME=" + PKENAME
				+ ", N_WAITTIME=" + N_WAITTIME + ", N_XINGJIPF_VALUE=" + N_XINGJIPF_VALUE
				+ "," +
				"proname_value="+proname_value
				+"]";
	}




	
	
	
	
}

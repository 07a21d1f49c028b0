/*
 * Plain mutable holder for the settings of one data column: identity, type and length, display
 * style, dropdown source and relations, image links and coordinates. Every property is a private
 * field with a getter and setter that store and return the value unchanged. Nothing is validated
 * or converted, so flags such as isnullable or sort stay as the text given. Unset strings and the
 * map read as null, and the two int properties read as 0.
 */
package com.gs.model;

import java.util.Map;

/**
 * 数据项
 */
public class ItemBean {
	private String seqid;     		//序号
	private String tbl_id;         //表编号
	private String dataType;       //数据类型
	private String cname;          //数据列中文名
	/**
	 * No documented meaning; its accessors are getIsUpdate and setIsUpdate despite the field's
	 * leading capital.
	 */
	private String IsUpdate; 
	private String cname_value;          //数据列中文名 值
	private String ename;          //数据列英文名
	/**
	 * An int, so an unset length reads 0, not null.
	 */
	private int    dataLength;          //数据列长度
	private String isnullable;    //是否可空
	private String sort;           //是否查询排序  1 升序 2降序
	private String imgUrl ;        //图片地址
	private String downlistType ;  //下拉列表渲染/数据类型 1服务器数据 2 本地数据
	private String listfield ;     //下拉表名称
	/**
	 * Also an int defaulting to 0; setFIELD_ID assigns it directly.
	 */
	private int FIELD_ID;          //FIELD_ID
	private String isAddreass;    //是否区分新增于修改
	private String isinherit;    //元组是否继承表单
	/**
	 * The setter stores the caller's map itself, so later changes to that map show through
	 * getDownlist.
	 */
	private Map<String ,Object> downlist;//下拉列表
	private String listrelationfield;    //关联数据表字段
	private String listrelation;    //关联表名
	private String fontSize;    //字号
	private String isBold;
	/**
	 * Latitude and longitude are kept as text and are never parsed here.
	 */
	private String latitude;    //纬度
	private String longitude;    //经度
	/**
	 * These string fields up to bigImgUrl have no stated meaning; they are only stored and
	 * returned.
	 */
	private String leftAttachInfo;
	private String rightAttachInfo;
	private String columnColor;
	private String tbllocation;
	private String tblisshowcolunmname;
	private String tblrow;
	private String bigImgUrl;

	public String getBigImgUrl() {
		return bigImgUrl;
	}
	public void setBigImgUrl(String bigImgUrl) {
		this.bigImgUrl = bigImgUrl;
	}
	public String getIsUpdate() {
		return IsUpdate;
	}
	public void setIsUpdate(String isUpdate) {
		IsUpdate = isUpdate;
	}
	public String getTblisshowcolunmname() {
		return tblisshowcolunmname;
	}
	public void setTblisshowcolunmname(String tblisshowcolunmname) {
		this.tblisshowcolunmname = tblisshowcolunmname;
	}
	public String getTbllocation() {
		return tbllocation;
	}
	public void setTbllocation(String tbllocation) {
		this.tbllocation = tbllocation;
	}
	public String getTblrow() {
		return tblrow;
	}
	public void setTblrow(String tblrow) {
		this.tblrow = tblrow;
	}
	public String getColumnColor() {
		return columnColor;
	}
	public void setColumnColor(String columnColor) {
		this.columnColor = columnColor;
	}
	public String getLeftAttachInfo() {
		return leftAttachInfo;
	}
	public void setLeftAttachInfo(String leftAttachInfo) {
		this.leftAttachInfo = leftAttachInfo;
	}
	public String getRightAttachInfo() {
		return rightAttachInfo;
	}
	public void setRightAttachInfo(String rightAttachInfo) {
		this.rightAttachInfo = rightAttachInfo;
	}
	public String getIsBold() {
		return isBold;
	}
	public void setIsBold(String isBold) {
		this.isBold = isBold;
	}
	public String getFontSize() {
		return fontSize;
	}
	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getCname_value() {
		return cname_value;
	}
	public void setCname_value(String cname_value) {
		this.cname_value = cname_value;
	}
	public String getEname() {
		return ename;
	}
	public void setEname(String ename) {
		this.ename = ename;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	/**
	 * The accessors for longitude are named getlongitude and setlongitude, with a lower-case l.
	 */
	public String getlongitude() {
		return longitude;
	}
	public void setlongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	/**
	 * Returns the same map object that setDownlist received, or null if it was never set.
	 */
	public Map<String, Object> getDownlist() {
		return downlist;
	}
	public void setDownlist(Map<String, Object> downlist) {
		this.downlist = downlist;
	}
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	/**
	 * tbl_id is a String, unlike the int FIELD_ID, so the two ids need conversion to be compared.
	 */
	public String getTbl_id() {
		return tbl_id;
	}
	public void setTbl_id(String tbl_id) {
		this.tbl_id = tbl_id;
	}
	public int  getDataLength() {
		return dataLength;
	}
	public void setDataLength(int  dataLength) {
		this.dataLength = dataLength;
	}
	public String getListfield() {
		return listfield;
	}
	public void setListfield(String listfield) {
		this.listfield = listfield;
	}
	public String getDownlistType() {
		return downlistType;
	}
	public void setDownlistType(String downlistType) {
		this.downlistType = downlistType;
	}
	public String getSeqid() {
		return seqid;
	}
	public void setSeqid(String seqid) {
		this.seqid = seqid;
	}
	/**
	 * Returns the stored flag text; no default is applied when it was never set.
	 */
	public String getIsnullable() {
		return isnullable;
	}
	public void setIsnullable(String isnullable) {
		this.isnullable = isnullable;
	}
	/**
	 * Returns the stored text as is; values other than 1 or 2 are not rejected.
	 */
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public int getFIELD_ID() {
		return FIELD_ID;
	}
	public void setFIELD_ID(int fIELD_ID) {
		FIELD_ID = fIELD_ID;
	}
	public String getIsAddreass() {
		return isAddreass;
	}
	public void setIsAddreass(String isAddreass) {
		this.isAddreass = isAddreass;
	}
	public String getIsinherit() {
		return isinherit;
	}
	public void setIsinherit(String isinherit) {
		this.isinherit = isinherit;
	}
	public String getListrelationfield() {
		return listrelationfield;
	}
	public void setListrelationfield(String listrelationfield) {
		this.listrelationfield = listrelationfield;
	}
	public String getListrelation() {
		return listrelation;
	}
	public void setListrelation(String listrelation) {
		this.listrelation = listrelation;
	}

	
}

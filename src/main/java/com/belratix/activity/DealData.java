/*
 * Converts table-structure result rows, one map per field, into ItemBean objects by copying each
 * known key's value as a string onto the matching setter. getData does the per-field copy.
 * getData_T_V_New builds on it and fills each bean's cname_value from the first record of a second
 * result, looked up by the bean's ename.
 */
package com.belratix.activity;

import com.gs.model.ItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表结构(getTableFormation的每行一个字段)转为ItemBean；键名与ItemBean的属性名相同
 */
public class DealData {

	/**
	 * The result keeps the input row order and is empty for an empty table; a key missing from a
	 * row makes its setter receive null.
	 */
	public static ArrayList<ItemBean> getData(List<Map<String, Object>> table) {
		ArrayList<ItemBean> list = new ArrayList<ItemBean>();
		for (Map<String, Object> row : table) {
			ItemBean bean = new ItemBean();
			bean.setEname(str(row, "ename"));
			bean.setCname(str(row, "cname"));
			bean.setDataType(str(row, "dataType"));
			bean.setSeqid(str(row, "seqid"));
			bean.setSort(str(row, "sort"));
			bean.setTblrow(str(row, "tblrow"));
			bean.setTbllocation(str(row, "tbllocation"));
			bean.setTblisshowcolunmname(str(row, "tblisshowcolunmname"));
			bean.setIsBold(str(row, "isBold"));
			bean.setFontSize(str(row, "fontSize"));
			bean.setColumnColor(str(row, "columnColor"));
			bean.setLeftAttachInfo(str(row, "leftAttachInfo"));
			bean.setRightAttachInfo(str(row, "rightAttachInfo"));
			// This key is spelled "IsUpdate" with a capital I, unlike its neighbours, so the row
			// map must use exactly that spelling.
			bean.setIsUpdate(str(row, "IsUpdate"));
			bean.setIsnullable(str(row, "isnullable"));
			bean.setDownlistType(str(row, "downlistType"));
			list.add(bean);
		}
		return list;
	}

	// 表结构加上记录的值：第一条记录中以字段英文名(ename)为键的值作为cname_value，没有为""
	public static ArrayList<ItemBean> getData_T_V_New(List<Map<String, Object>> table,
			List<Map<String, Object>> values) {
		ArrayList<ItemBean> list = getData(table);
		// Only the first record is read; a null or empty values list gives every bean "" as its
		// value. For example, ename "V_NAME" with record {V_NAME=12} gives cname_value "12".
		Map<String, Object> record = values != null && values.size() > 0 ? values.get(0) : null;
		for (ItemBean bean : list) {
			String value = record == null ? null : str(record, bean.getEname());
			bean.setCname_value(value == null ? "" : value);
		}
		return list;
	}

	/**
	 * Returns null for a missing key or a null value, otherwise toString, so a number 3 becomes
	 * "3".
	 */
	private static String str(Map<String, Object> row, String key) {
		Object value = row.get(key);
		return value == null ? null : value.toString();
	}
}

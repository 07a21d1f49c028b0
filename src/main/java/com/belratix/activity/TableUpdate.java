/*
 * Reuses TableAdd's form to edit an existing record: loadForm takes the structure and the current
 * values from the "list_map" extra instead of requesting them, and save sends the changes to
 * updatePointSde_SouBao.
 */
package com.belratix.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gs.task.WebServicesMap;
import com.gs.util.UtilTool;

import java.util.List;
import java.util.Map;

/**
 * 修改一条记录：表结构和原值由详情页传来(list_map：值、表结构)，表单填入原值，保存用updatePointSde_SouBao
 */
public class TableUpdate extends TableAdd {

	@Override
	protected String getTitleText() {
		return "修改";
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void loadForm() {
		List list_map = getIntent().getExtras().getParcelableArrayList("list_map");
		// Index 1 holds the structure rows and index 0 the value rows; only the first value row is
		// used.
		showForm((List<Map<String, Object>>) list_map.get(1));
		Map<String, Object> values = ((List<Map<String, Object>>) list_map.get(0)).get(0);
		// 文本框填入原值(按字段名)
		for (int i = 0; i < tableLayout.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) tableLayout.getChildAt(i);
			View v = row.getChildAt(row.getChildCount() - 1);
			Object pos = row.getTag(R.id.tag_first);
			// Only EditText fields get their old values; spinners and date buttons keep what the
			// form builder set.
			if (pos instanceof Integer && v instanceof EditText) {
				// A missing or null value becomes "null" through String.valueOf and is shown as
				// empty.
				String value = String.valueOf(values.get(beans.get((Integer) pos).getEname()));
				((EditText) v).setText("null".equals(value) ? "" : value);
			}
		}
	}

	@Override
	protected void save() {
		WebServicesMap param = new WebServicesMap();
		param.put("Integer", OP_ID);
		param.put("String", tableName);
		param.put("String", FID);
		param.put("String", UtilTool.getUserStr(this, "USER_ID"));
		// Unlike the insert, no department id is sent, so the field pairs follow straight after
		// the user id.
		if (addFields(param)) {
			send("updatePointSde_SouBao", param);
		}
	}
}

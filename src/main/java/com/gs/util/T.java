/*
 * Small helpers. Each spinner option builder returns a new one-entry list whose map has "code" and
 * "name" keys. isBlank is the inverse of StrUtils.isNotNull. ViewHolder3 holds the views of one
 * picture row.
 */
package com.gs.util;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工具：空串判断、表单下拉框的初始选项、图片列表的ViewHolder
 */
public class T {

	// null、""、"null" 都算空
	public static boolean isBlank(String str) {
		return !StrUtils.isNotNull(str);
	}

	// 未选时的选项
	public static List<Map<String, Object>> getChoice() {
		// Pairs the empty code "" with the prompt label 请选择.
		return getChoice("", "请选择");
	}

	// 一个选项：name 显示，code 为编码
	public static List<Map<String, Object>> getChoice(String code, String name) {
		// A fresh list on each call lets callers append more options without changing anyone
		// else's list.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("name", name);
		list.add(map);
		return list;
	}

	// 已保存的值作为第一项
	public static List<Map<String, Object>> getFirstValue(String code, String name) {
		// Gives the same result as getChoice; only the name differs.
		return getChoice(code, name);
	}

	public static class ViewHolder3 {
		public ImageView img_iv, img_del;
		public ImageButton img_zheng, img_fan;
		public LinearLayout layout_shanchutupian;
	}
}

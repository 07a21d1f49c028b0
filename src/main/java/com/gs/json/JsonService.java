/*
 * Turns JSON text into lists of LinkedHashMaps through the recursive helpers toList, toMap and
 * toValue. Leaf values become strings, JSON null becomes null, and nested arrays and objects
 * become nested lists and maps. JsontoListMaps first tries the key/values layout and falls back to
 * a plain conversion of the whole array. JsontoListMapsRedo accepts either an array or a single
 * object.
 */
package com.gs.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** JSON文本转为List<Map>:值一律为字符串,嵌套数组为List<Map> */
public class JsonService {

	/**
	 * 解析key格式的数据 [{'key':名称,'values':[{'value':值}]}],得到 [{名称:值}];
	 * 值本身是JSON时返回null,由调用者改用JsontoListMapsRedo解析原文。
	 */
	public static List<Map<String, Object>> JsontoListMaps(String json)
			throws Exception {
		// nextValue reads only the first JSON value, so a top-level object, string or number
		// throws JSONException here.
		Object value = new JSONTokener(json).nextValue();
		if (!(value instanceof JSONArray)) {
			throw new JSONException("not a list: " + json);
		}
		JSONArray array = (JSONArray) value;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			// The layout is checked on each element, so a mismatch on a later element drops the
			// rows built so far; for example [{"key":"a","values":[{"value":"1"}]},{"id":"2"}]
			// gives [{key=a, values=[{value=1}]}, {id=2}].
			if (item.length() != 2 || !item.has("key") || !item.has("values")) {
				return toList(array);
			}
			JSONArray values = item.getJSONArray("values");
			for (int j = 0; j < values.length(); j++) {
				// optString gives "" when the value field is missing, so that entry becomes a row
				// holding an empty string.
				String text = values.getJSONObject(j).optString("value");
				if (text.trim().startsWith("[") || text.trim().startsWith("{")) {
					return null;
				}
				// Each value gets its own one-entry row, so
				// {"key":"n","values":[{"value":"x"},{"value":"y"}]} yields [{n=x}, {n=y}].
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put(item.getString("key"), text);
				list.add(row);
			}
		}
		return list;
	}

	/** 解析普通JSON:数组得到多行,对象得到一行,否则返回null */
	public List<Map<String, Object>> JsontoListMapsRedo(String json) {
		try {
			Object value = new JSONTokener(json).nextValue();
			if (value instanceof JSONArray) {
				return toList((JSONArray) value);
			}
			if (value instanceof JSONObject) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				list.add(toMap((JSONObject) value));
				return list;
			}
		} catch (JSONException e) {
			// A parse error is printed and ends in null, the same result as a top-level string or
			// number.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Elements can be Strings, Maps, Lists or null, which is why the list is returned as a raw
	 * type.
	 */
	private static List toList(JSONArray array) throws JSONException {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++) {
			list.add(toValue(array.get(i)));
		}
		return list;
	}

	private static Map<String, Object> toMap(JSONObject object)
			throws JSONException {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toValue(object.get(key)));
		}
		return map;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			return toList((JSONArray) value);
		}
		// Numbers and booleans become their toString text, so true becomes "true" and 12 becomes
		// "12".
		return value == JSONObject.NULL ? null : value.toString();
	}
}

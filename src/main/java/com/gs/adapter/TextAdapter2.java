/*
 * Spinner adapter over a list of maps that shows each map's "name" value in the platform's simple
 * dropdown row.
 */
package com.gs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 表单下拉框：每项显示选项的name
 */
public class TextAdapter2 extends BaseAdapter {
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;

	public TextAdapter2(Context context, List<Map<String, Object>> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of this platform row layout is a TextView, which the cast below relies on.
			convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
		}
		((TextView) convertView).setText(String.valueOf(list.get(position).get("name")));
		return convertView;
	}
}

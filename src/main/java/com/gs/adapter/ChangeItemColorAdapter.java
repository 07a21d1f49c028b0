/*
 * List adapter over plain strings that paints the chosen row red on white and every other row
 * black on a drawable background. Items written as id#name show only the name. When the context
 * implements View.OnTouchListener, their row touches go to it, with the position and name attached
 * as tags. getSelectedEname returns the id part of the chosen row. setSelectedPosition only stores
 * the index and does not call notifyDataSetChanged, so callers must refresh the list to see the
 * new colours.
 */
package com.gs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belratix.activity.R;

import java.util.ArrayList;

/**
 * 文字列表，选中项变色。排序项为"编号#名称"：显示名称，行的触摸交给context（OnTouchListener）处理
 */
public class ChangeItemColorAdapter extends BaseAdapter {
	private ArrayList<String> al;
	private Context context;
	private LayoutInflater inflater;
	private int selectedPosition;

	/**
	 * position is the index that starts out highlighted; the list is kept by reference, not
	 * copied.
	 */
	public ChangeItemColorAdapter(ArrayList<String> listItems, int position, Context context) {
		al = listItems;
		selectedPosition = position;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * 选中项"#"前的编号
	 */
	public String getSelectedEname() {
		// For example, "12#Price" gives "12", and an item without "#" returns the whole string.
		return al.get(selectedPosition).split("#")[0];
	}

	@Override
	public int getCount() {
		return al != null ? al.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return al.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.change_color_item, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.paiXu);
		String item = al.get(position);
		// Both conditions are needed: without a "#" there is no name to split out, and without a
		// listener context the tags would go unused.
		if (item.contains("#") && context instanceof View.OnTouchListener) {
			String name = item.split("#")[1];
			tv.setText(name);
			tv.setTag(R.id.position, position);
			tv.setTag(R.id.paiXu, name);
			tv.setOnTouchListener((View.OnTouchListener) context);
		} else {
			tv.setText(item);
			// The listener is cleared because a recycled row may still carry the one set for an
			// earlier id#name item.
			tv.setOnTouchListener(null);
		}
		if (position == selectedPosition) {
			tv.setTextColor(Color.RED);
			tv.setBackgroundColor(Color.WHITE);
		} else {
			tv.setTextColor(Color.BLACK);
			tv.setBackgroundResource(R.drawable.search_menu_clicked_background);
		}
		return convertView;
	}
}

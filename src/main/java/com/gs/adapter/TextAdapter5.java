/*
 * Shows a list of strings as xian_item rows with a fixed text size, colour and background, and no
 * selected-row state. When orderType is "myself", the constructor removes every entry containing
 * "全部" from the caller's list before anything is shown. setListItems and setList both append to
 * that same list.
 */
package com.gs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belratix.activity.R;

import java.util.List;

public class TextAdapter5 extends BaseAdapter {
	private List<String> listItems;
	private LayoutInflater inflater;
	private Context context;
	private String flagStr;
	
	
	public List<String> getListItems(){
		return listItems;
	}
	public TextAdapter5(Context context, List<String> getTypes, String orderType) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		listItems = getTypes;
		this.flagStr = orderType;
		// The list is edited in place, so the caller's list loses these entries too.
		for (int i=0; i< listItems.size(); i++) {
			if(flagStr != null ) {
				if( flagStr.equals("myself")) {  //我的
					if(listItems.get(i).indexOf("全部") != -1 ) {
						// The i-- keeps the loop on the same index after remove shifts the next
						// entry down. For example, with ["全部A", "全部B", "C"], both matching entries
						// are removed and "C" stays.
						listItems.remove(i--);
					}
				} 
			} 
		}
	}

	public void setListItems(List<String> listItems1) {
		listItems.addAll(listItems1);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return listItems != null ? listItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end returns the last entry instead of throwing, e.g. 3 items
		// and position 5 give item 2.
		return listItems.size()<= position ? listItems.get(listItems.size()-1) : listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class ViewHolder {
		private TextView textView;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.xian_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_xianItem);
			convertView.setTag(holder);
		}	else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Size, colour and background are set on every bind so recycled views look the same as new
		// ones.
		holder.textView.setTextSize(16);
		holder.textView.setTextColor(Color.BLACK);
		holder.textView.setText(listItems.get(position));
		convertView.setBackgroundResource(R.drawable.search_clicked_background);
		return convertView;
	}
	/**
	 * Same effect as setListItems: appends to the existing list.
	 */
	public void setList(List<String> data_new) {
		listItems.addAll(data_new);
	}
}

/*
 * Shows a list of strings as xian_item rows and marks one selected index: that row gets a white
 * background and the rest get search_menu_clicked_background. setSelectPosition only stores the
 * index, so rows reflect it after the list is redrawn.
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

import java.util.ArrayList;

public class TextAdapter4 extends BaseAdapter {
	private Context context;
	private ArrayList<String> al;
	private LayoutInflater inflater;
	/**
	 * Selected index; a value outside the list's range leaves every row unhighlighted.
	 */
	private int selectedPosition = 0;
	
	public TextAdapter4(Context context, ArrayList<String> listItems, int position) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		al = listItems;
		this.selectedPosition = position;
	}

	public void setSelectPosition(int position){
		this.selectedPosition = position;
	}
	public int getSelectedPosition(){
		return selectedPosition;
	}
	/**
	 * Adds to the end of the caller's own list object, which al refers to, rather than replacing
	 * it.
	 */
	public void setListItems(ArrayList<String> listItems1) {
		al.addAll(listItems1);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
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
		// Text colour and background are reset on each bind since recycled views keep the last
		// row's styling.
		holder.textView.setTextColor(Color.BLACK);
		holder.textView.setText(al.get(position));
		
		// Only the row whose position equals the stored index gets the white background.
		if(position == selectedPosition) {
			holder.textView.setBackgroundColor(Color.WHITE);
		} else {
			holder.textView.setBackgroundResource(R.drawable.search_menu_clicked_background);
		}
		return convertView;
	}
}

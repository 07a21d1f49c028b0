/*
 * Shows a list of strings as site_menu_item rows and highlights one of them: the selected row gets
 * a white background and every other row gets search_menu_clicked_background. The selection is
 * only an index held here. setSelectPosition stores it, and rows show the change once the list is
 * redrawn.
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

public class SiteLeftLVAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> al;
	private LayoutInflater inflater;
	/**
	 * Index of the highlighted row; a value outside 0 to count minus one highlights no row.
	 */
	private int selectedPosition = 0;
	
	public SiteLeftLVAdapter(Context context, ArrayList<String> listItems, int position) {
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
	 * Appends rather than replaces, and al is the list the caller passed in, so that list grows
	 * too.
	 */
	public void setListItems(ArrayList<String> listItems1) {
		al.addAll(listItems1);
	}

	@Override
	public int getCount() {
		// A null list shows zero rows.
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
			convertView = inflater.inflate(R.layout.site_menu_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.site_menuItem);
			
			convertView.setTag(holder);
		}	else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Colour and background are set on every bind because a recycled view still carries the
		// styling of the row it last showed.
		holder.textView.setTextColor(Color.BLACK);
		holder.textView.setText(al.get(position));
		
		// Exactly one position matches, so moving the selection needs a redraw of both the old and
		// the new row.
		if(position == selectedPosition) {
			holder.textView.setBackgroundColor(Color.WHITE);
		} else {
			holder.textView.setBackgroundResource(R.drawable.search_menu_clicked_background);
		}
		return convertView;
	}
}

/*
 * Shows each string in a freshly inflated myview_list row as black 17sp text. The TextView's tag
 * holds the row position, and its click listener is the hosting context, which must implement
 * View.OnClickListener or getView throws ClassCastException. getItem and getItemId always return
 * null and 0.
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
import java.util.List;

public class MyListViewAdapter extends  BaseAdapter {
	private Context mContext;
	private List<String> str_dataList = new ArrayList<String>();
	private LayoutInflater lInflater;
	
	public MyListViewAdapter(Context c,List<String> mylist)
	{
		 mContext = c;
		 str_dataList = mylist;
		 lInflater = LayoutInflater.from(c);
	}

	
	public int getCount() {
		if(str_dataList != null){
			return str_dataList.size();
		}else{
		return 0;
		}
	}

	
	public Object getItem(int position) {
		return null;
	}

	
	public long getItemId(int position) {
		return 0;
	}

	
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = lInflater.inflate(R.layout.myview_list, null);
		TextView t =(TextView) view.findViewById(R.id.myview_textview_zlw);
		t.setText(str_dataList.get(position));
		t.setTextColor(Color.BLACK);
		t.setTextSize(17);
		// The position tag is the only per-row data the shared listener receives with the clicked
		// view.
		t.setTag(position);
		// the hosting context handles the item clicks
		t.setOnClickListener((View.OnClickListener)mContext); 
		return view;
	}

}

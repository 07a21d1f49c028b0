/*
 * Lists strings in rows, each with a black text view and an image button. Clicks on either are
 * sent to the Context, which must implement View.OnClickListener. The position is stored in each
 * view's tag so the listener can tell which row was tapped.
 */
package com.gs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belratix.activity.R;

import java.util.ArrayList;
import java.util.List;

public class LoginedUserAdapter extends BaseAdapter{
	private List<String> str_dataList = new ArrayList<String>();
	private Context mContext;
	private LayoutInflater lInflater;
	public LoginedUserAdapter(Context c,List<String> mylist){
		mContext = c;
		str_dataList = mylist;
		lInflater = LayoutInflater.from(c);
	}
	/**
	 * Replaces the list without calling notifyDataSetChanged, so the caller must trigger the
	 * refresh.
	 */
	public void setData(List<String > mylist){
		str_dataList = mylist;
	}
	@Override
	public int getCount() {
		return str_dataList!=null ? str_dataList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the string at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused.
		View view = lInflater.inflate(R.layout.logineruser_list, null);
		TextView t = (TextView)view.findViewById(R.id.logined_user_zlw);
		t.setText(str_dataList.get(position));
		t.setTextColor(Color.BLACK);
		t.setTag(position);
		ImageButton iButton = (ImageButton)view.findViewById(R.id.logineduser_imagebutton_zlw);
		// If the Context does not implement View.OnClickListener, this cast throws
		// ClassCastException.
		t.setOnClickListener((View.OnClickListener)mContext);
		iButton.setOnClickListener((View.OnClickListener)mContext);
		iButton.setTag(position);
		return view;
	}

}

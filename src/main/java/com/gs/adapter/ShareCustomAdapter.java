/*
 * Lists shareable apps, showing each AppInfo's name and icon in its own row.
 */
package com.gs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gs.DataBean.AppInfo;
import com.belratix.activity.R;

import java.util.List;

public class ShareCustomAdapter extends BaseAdapter {

	private List<AppInfo> shareAppInfos;
	private Context context;
	/**
	 * Keeps the list it is given, so later changes to that list show after notifyDataSetChanged.
	 */
	public ShareCustomAdapter(List<AppInfo> shareAppInfos, Context c){
		this.shareAppInfos=shareAppInfos;
		this.context=c;
	}
	@Override
	public int getCount() {
		return shareAppInfos!=null?shareAppInfos.size():0;
	}

	@Override
	public Object getItem(int position) {
		return shareAppInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so no state from an
		// earlier position carries into the row.
		View view=LayoutInflater.from(context).inflate(R.layout.popup_share_item, null);
		ImageView app_logo = (ImageView) view.findViewById(R.id.share_item_icon);
		TextView app_title = (TextView) view.findViewById(R.id.share_item_name);
		app_title.setText(shareAppInfos.get(position).getAppName());
		app_logo.setImageDrawable(shareAppInfos.get(position).getAppIcon());
		return view;
	}

}

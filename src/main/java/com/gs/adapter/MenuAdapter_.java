/*
 * Builds a menu of icon rows from maps. Each row shows the map's name in white, uses the drawable
 * resource id in "source" as the icon background and takes its view id from "id". Row clicks go to
 * the Context, which must implement View.OnClickListener and can tell rows apart by view id.
 */
package com.gs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belratix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 带icon的菜单
 */
public class MenuAdapter_ extends BaseAdapter {
	public Context context = null;
	public List<Map<String, Object>> listMap = null;

	public MenuAdapter_(Context context, List<Map<String, Object>> listMap) {
		this.context = context;
		this.listMap = listMap;
	}

	/**
	 * Returns the adapter's own list reference, so changes to it affect the rows on the next
	 * rebind.
	 */
	public List<Map<String, Object>> getDataListMap() {
		return listMap;
	}

	/**
	 * Swaps the list and triggers a rebind. A null list gives zero rows.
	 */
	public void refreshDataListMap(List<Map<String, Object>> listMap) {
		this.listMap = listMap;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listMap != null ? listMap.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values, so the view id set in getView is what
		// identifies a row.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.menue_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv = (TextView) convertView.findViewById(R.id.textView1);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// "id" must parse as an int. It is applied on every bind, so a reused row takes its new
		// item's id.
		convertView.setId(Integer.parseInt(listMap.get(position).get("id").toString()));

		viewHolder.tv.setText(listMap.get(position).get("name").toString());
		// -1 is the ARGB value 0xFFFFFFFF, which is opaque white.
		viewHolder.tv.setTextColor(-1);
		// "source" must parse as an int and be a drawable resource id.
		viewHolder.iv.setBackgroundResource(Integer.parseInt(listMap.get(position).get("source").toString()));

		// If the Context does not implement View.OnClickListener, this cast throws
		// ClassCastException.
		convertView.setOnClickListener((View.OnClickListener) context);

		return convertView;
	}

	public class ViewHolder {
		TextView tv;
		ImageView iv;
	}

}

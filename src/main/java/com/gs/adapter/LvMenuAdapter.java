/*
 * Builds a category menu in which each row shows a label from al and an icon chosen by exact match
 * of the trimmed label against a fixed set of category names. The row at selectedPosition gets a
 * distinct background. Callers move the highlight with setSelectPosition and must then call
 * notifyDataSetChanged so the backgrounds are applied again.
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

import java.util.ArrayList;

/**
 * 商圈详情分类菜单适配器
 */
public class LvMenuAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<String> al;
	private LayoutInflater inflater;
	/**
	 * Index of the highlighted row. The constructor always overwrites the initial 0.
	 */
	private int selectedPosition=0;

	public LvMenuAdapter(Context context, ArrayList<String> al, int selectedPosition) {
		super();
		this.context = context;
		this.al = al;
		inflater = LayoutInflater.from(context);
		this.selectedPosition = selectedPosition;
	}


	/**
	 * Only records the index. There is no range check, and an index outside the list highlights no
	 * row.
	 */
	public void setSelectPosition(int position) {
		selectedPosition = position;
	}
	
	public int getSelectPosition(){
		return selectedPosition;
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
		ViewHolder viewHolder = null;
	
		// Inflates and caches the views only for a new row. A recycled row reuses the holder from
		// its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView =inflater.inflate(R.layout.lv_menu_item, null);
			viewHolder.tv = (TextView) convertView
					.findViewById(R.id.lv_menu_item);
			viewHolder.iv = (ImageView) convertView
					.findViewById(R.id.category_ivItem);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv.setText(al.get(position));
		// The label is trimmed before matching, so surrounding spaces still select an icon. A
		// label outside the set leaves the icon unchanged, so a reused row can still show the
		// previous item's icon.
		if (al.get(position).trim().equals("全部分类")) {
			viewHolder.iv.setImageResource(R.drawable.all_category);
		} else if (al.get(position).trim().equals("美食")) {
			viewHolder.iv.setImageResource(R.drawable.food);
		} else if (al.get(position).trim().equals("购物")) {
			viewHolder.iv.setImageResource(R.drawable.shopping);
		} else if (al.get(position).trim().equals("休闲娱乐")) {
			viewHolder.iv.setImageResource(R.drawable.amusement);
		} else if (al.get(position).trim().equals("运动健身")) {
			viewHolder.iv.setImageResource(R.drawable.sports);
		} else if (al.get(position).trim().equals("丽人")) {
			viewHolder.iv.setImageResource(R.drawable.belle);
		} else if (al.get(position).trim().equals("结婚")) {
			viewHolder.iv.setImageResource(R.drawable.marry);
		} else if (al.get(position).trim().equals("酒店")) {
			viewHolder.iv.setImageResource(R.drawable.hotel);
		} else if (al.get(position).trim().equals("爱车")) {
			viewHolder.iv.setImageResource(R.drawable.car);
		} else if (al.get(position).trim().equals("亲子")) {
			viewHolder.iv.setImageResource(R.drawable.child);
		} else if (al.get(position).trim().equals("生活服务")) {
			viewHolder.iv.setImageResource(R.drawable.life_service);
		}else if (al.get(position).trim().equals("蛋糕")) {
			viewHolder.iv.setImageResource(R.drawable.dangao);
		}

		// Records the bound position in the holder, and setTag stores the same holder again.
		viewHolder.position = position;
		convertView.setTag(viewHolder);
		// Set on every bind, so a reused row loses an old highlight. For example, with
		// selectedPosition 2, row 2 gets wifi_white and every other row gets
		// search_menu_clicked_background.
		if (selectedPosition == position) {
			convertView.setBackgroundResource(R.color.wifi_white);
		} else {
			convertView
					.setBackgroundResource(R.drawable.search_menu_clicked_background);
		}
		return convertView;
	}
	
	/**
	 * Holds the row's text and icon views plus the position last bound to them.
	 */
	class ViewHolder {
		TextView tv;
		ImageView iv;
		int position;
	}
	
}

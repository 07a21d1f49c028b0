/*
 * Shows a list of CaiLieBean entries, one row per bean, each with the bean's getCaileiName text
 * and a colored background taken from a fixed palette by row position. Rows are recycled through a
 * holder kept in the view tag, and color and text are set on every bind so a reused row takes the
 * new position's values.
 */
package com.gs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gs.DataBean.CaiLieBean;
import com.belratix.activity.R;

import java.util.List;

public class GodsShowRightAdapter extends BaseAdapter{
	
	private List<CaiLieBean> listMap;
	private Context mContext;
						
	public GodsShowRightAdapter(List<CaiLieBean> listMap,Context mContext) {
		this.listMap = listMap;
		this.mContext = mContext;
	}

	/**
	 * Thirty entries repeating the same six colors, so getView's position modulo 30 gives a
	 * pattern that repeats every six rows; e.g. position 31 uses index 1, "#98ca3c".
	 */
	String[] colors={"#1c81bc","#98ca3c","#5ebd6e","#f15e33","#fabe93","#1fb992",
                     "#1c81bc","#98ca3c","#5ebd6e","#f15e33","#fabe93","#1fb992"
                     ,"#1c81bc","#98ca3c","#5ebd6e","#f15e33","#fabe93","#1fb992"
                     ,"#1c81bc","#98ca3c","#5ebd6e","#f15e33","#fabe93","#1fb992"
                     ,"#1c81bc","#98ca3c","#5ebd6e","#f15e33","#fabe93","#1fb992"
       };
	
	public int getCount() {
		return listMap != null ? listMap.size() : 0;
	}

	public Object getItem(int arg0) {
		return listMap.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View convertView, ViewGroup viewgroup) {
		menuViewHolder mHolder;
		// Inflates only when there is no row to recycle; otherwise the holder stored in the tag is
		// reused.
		if (convertView == null) {
			mHolder = new menuViewHolder();
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.goods_right_item, null);
			
			mHolder.tv_text_goods=(TextView)convertView.findViewById(R.id.tv_text_goods);
			mHolder.tv_yanses=(TextView)convertView.findViewById(R.id.tv_yanses);
            convertView.setTag(mHolder);			
		} else {
			mHolder = (menuViewHolder) convertView.getTag();
		}
		mHolder.tv_yanses.setBackgroundColor(Color.parseColor(colors[position % colors.length]));
		mHolder.tv_text_goods.setText(listMap.get(position).getCaileiName());
		return convertView;
	}
}

/*
 * Binds a list of maps, one per coupon, to youhui_item_new rows showing amount, explain text,
 * threshold, start date and end date. Each field is read from its map by key and turned into text
 * with toString. A field is shown only when it is neither empty nor the text "null"; otherwise its
 * view is cleared or, for the threshold, given fixed fallback text. notifyData swaps in a new list
 * and redraws.
 */
package com.gs.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belratix.activity.R;

import java.util.List;
import java.util.Map;

public class YouHuiAdapter extends BaseAdapter{

	Context context;
	List<Map<String, Object>> listMap;
	int code;
	Handler handler;

	/**
	 * Keeps the given list reference in place of the old one and asks the list to rebind every
	 * row.
	 */
	public void notifyData(List<Map<String,Object>> listMap){
		this.listMap=listMap;
		notifyDataSetChanged();
	}

	public YouHuiAdapter(Context context, List<Map<String, Object>> listMap, Handler handler,
						 int code) {
		super();
		this.context = context;
		this.listMap = listMap;
		this.code = code;
		this.handler = handler;

	}

	@Override
	public int getCount() {
		// A null list shows zero rows.
		return listMap != null ? listMap.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return listMap.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		// A holder is created on every call, but recycled views replace it with their tagged one,
		// so only newly inflated views use it.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.youhui_item_new, null);
			viewHolder.layout_shiyong=(RelativeLayout)convertView.findViewById(R.id.layout_shiyong);
			viewHolder.tv_youhuijiage = (TextView) convertView.findViewById(R.id.tv_youhuijiage);
			viewHolder.tv_dianming = (TextView) convertView.findViewById(R.id.tv_dianming);
			viewHolder.tv_tiaojian = (TextView) convertView.findViewById(R.id.tv_tiaojian);
			viewHolder.tv_kaishishijian = (TextView) convertView.findViewById(R.id.tv_kaishishijian);
			viewHolder.tv_jianshushijian = (TextView) convertView.findViewById(R.id.tv_jianshushijian);



			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// toString is called on the map value directly. Every row's map must therefore hold
		// N_YHQJE, explain, N_YHTJ, V_STARTTIME and V_ENDTIME, or a NullPointerException follows.
		String jiage = listMap.get(pos).get("N_YHQJE").toString();
		// Cleared first so a recycled row never keeps the previous coupon's amount.
		viewHolder.tv_youhuijiage.setText("");
		if (jiage != null && !jiage.equals("") && !jiage.equals("null")) {
			viewHolder.tv_youhuijiage.setText(jiage);
		}
		String username= listMap.get(pos).get("explain").toString();
		viewHolder.tv_dianming.setText("");
		if (username != null && !username.equals("") && !username.equals("null")) {
			// Text longer than six characters is cut to its first seven, so 10 characters show as
			// 7 and exactly 7 show whole.
			if(username.length()>6){
				viewHolder.tv_dianming.setText(username.substring(0,7));
			}else{
				viewHolder.tv_dianming.setText(username);
			}

		}

		String tiaojian = listMap.get(pos).get("N_YHTJ").toString();
		// Both branches set text, e.g. "100" shows "满100可用" and an empty value shows "全场优惠", so no
		// clearing is needed.
		if (tiaojian != null && !tiaojian.equals("") && !tiaojian.equals("null")) {
			viewHolder.tv_tiaojian.setText("满"+tiaojian+"可用");
		}else{
			viewHolder.tv_tiaojian.setText("全场优惠");
		}

		String kaishi = listMap.get(pos).get("V_STARTTIME").toString();
		viewHolder.tv_kaishishijian.setText("");
		if (kaishi != null && !kaishi.equals("") && !kaishi.equals("null")) {
			// Only the text before the first space is shown; a value with no space shows whole.
			String [] k=kaishi.split(" ");
			viewHolder.tv_kaishishijian.setText(k[0]);
		}


		String jieshu = listMap.get(pos).get("V_ENDTIME").toString();
		viewHolder.tv_jianshushijian.setText("");
		if (jieshu != null && !jieshu.equals("") && !jieshu.equals("null")) {
			// Same split as the start time: the end value is cut at its first space.
			String [] k=jieshu.split(" ");
			viewHolder.tv_jianshushijian.setText(k[0]);
		}



		return convertView;
	}
	/**
	 * View lookups cached on each row view's tag.
	 */
	class ViewHolder {
		RelativeLayout layout_shiyong;
		TextView tv_youhuijiage;
		TextView tv_dianming;
		TextView tv_tiaojian;
		TextView tv_kaishishijian;
		TextView tv_jianshushijian;

	}
}

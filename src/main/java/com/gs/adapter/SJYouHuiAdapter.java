/*
 * Binds coupon rows from maps whose values are read with toString under fixed keys. notifyData
 * replaces both the row list and a list of coupon ids; a row whose N_YHID equals any id in that
 * list gets a grey border and grey amount texts. Background and text colours are captured from
 * each newly inflated row and restored at the start of every bind, so a recycled row does not keep
 * grey styling from an earlier position. A progress bar shows the integer percentage of usedshul
 * over N_SHUL, and is hidden when N_SHUL fails StrUtils.isNotNull or parses to zero.
 */
package com.gs.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gs.util.StrUtils;
import com.belratix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SJYouHuiAdapter extends BaseAdapter {

	/**
	 * Each map needs non-null values for N_YHQJE, explain, N_YHTJ, V_STARTTIME, V_ENDTIME,
	 * V_YHNAME, N_SHUL and usedshul, because getView calls toString on every one of them.
	 */
	List<Map<String, Object>> listMap;
	
	Context context;

	Handler handler;

	int code;

	/**
	 * Compared with equals against each row's N_YHID value, so element and value types must match:
	 * an Integer 5 does not equal the String "5".
	 */
	ArrayList listarray;
	
	/**
	 * Passing a null list shows no rows, since getCount returns 0 for null.
	 */
	public void notifyData(List<Map<String, Object>> listMap,ArrayList al) {
		this.listMap = listMap;
		this.listarray=al;
		notifyDataSetChanged();
	}

	public SJYouHuiAdapter(Context context, List<Map<String, Object>> listMap, Handler handler,
			int code) {
		this.context = context;
		this.listMap = listMap;
		this.handler = handler;
		this.code = code;
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.youhui_item_new, null);
			viewHolder.layout_shiyong = (RelativeLayout) convertView
					.findViewById(R.id.layout_shiyong);
			viewHolder.tv_lvjuan = (TextView) convertView
					.findViewById(R.id.tv_lvjuan);
			viewHolder.tv_qian = (TextView) convertView
					.findViewById(R.id.tv_qian);
			viewHolder.tv_youhuijiage = (TextView) convertView
					.findViewById(R.id.tv_youhuijiage);
			viewHolder.tv_dianming = (TextView) convertView
					.findViewById(R.id.tv_dianming);
			viewHolder.tv_tiaojian = (TextView) convertView
					.findViewById(R.id.tv_tiaojian);
			viewHolder.tv_kaishishijian = (TextView) convertView
					.findViewById(R.id.tv_kaishishijian);
			viewHolder.tv_jianshushijian = (TextView) convertView
					.findViewById(R.id.tv_jianshushijian);
			viewHolder.yhName = (TextView) convertView.findViewById(R.id.youhui_yxname);
			viewHolder.jindu = (ProgressBar) convertView.findViewById(R.id.JinDu);
			viewHolder.yhJindu = (TextView) convertView.findViewById(R.id.yhJinDu);
			// Captured once per inflated view, while it still has the layout's own background and
			// colours.
			viewHolder.defaultBg = viewHolder.layout_shiyong.getBackground();
			viewHolder.lvjuanColors = viewHolder.tv_lvjuan.getTextColors();
			viewHolder.qianColors = viewHolder.tv_qian.getTextColors();
			viewHolder.jiageColors = viewHolder.tv_youhuijiage.getTextColors();
			convertView.setTag(viewHolder);

		} else
			viewHolder = (ViewHolder) convertView.getTag();
		// Restored before the grey check; without this, a recycled view that showed a listed
		// coupon would stay grey for the next position.
		viewHolder.layout_shiyong.setBackgroundDrawable(viewHolder.defaultBg);
		viewHolder.tv_lvjuan.setTextColor(viewHolder.lvjuanColors);
		viewHolder.tv_qian.setTextColor(viewHolder.qianColors);
		viewHolder.tv_youhuijiage.setTextColor(viewHolder.jiageColors);
		if(listarray!=null&&(!listarray.equals(""))&&!listarray.equals("null")){
			// Duplicate ids in the list only apply the same grey styling again.
			for(int i=0;i<listarray.size();i++){
				if(listarray.get(i).equals(listMap.get(position).get("N_YHID"))){
					viewHolder.layout_shiyong.setBackgroundResource(R.drawable.huibiankuang);
					viewHolder.tv_lvjuan.setTextColor(Color.GRAY);
					viewHolder.tv_qian.setTextColor(Color.GRAY);
					viewHolder.tv_youhuijiage.setTextColor(Color.GRAY);
				}
			}
		}
		// The empty and "null" checks cover text values; a missing key throws at toString before
		// reaching them.
		String jiage=listMap.get(position).get("N_YHQJE").toString();
		if((jiage!=null)&&(!jiage.equals(""))&&(!jiage.equals("null"))){
			viewHolder.tv_youhuijiage.setText(jiage);
		}else{
			viewHolder.tv_youhuijiage.setText("");
		}
     	String username=listMap.get(position).get("explain").toString();
		if((username!=null)&&(!username.equals(""))&&(!username.equals("null"))){
			// Any name of seven or more characters shows its first seven: a ten-character name is
			// cut to seven, and one of exactly seven is shown whole.
			if(username.length()>6){
				viewHolder.tv_dianming.setText(username.substring(0, 7));
			}else{
				viewHolder.tv_dianming.setText(username);
			}
			
		}else{
			viewHolder.tv_dianming.setText("");
		}
       
		String tiaojian=listMap.get(position).get("N_YHTJ").toString();
		
		if((tiaojian!=null)&&(!tiaojian.equals(""))&&(!tiaojian.equals("null"))){
			// A condition of "100" shows "满100可用"; an empty one shows the whole-store text
			// instead.
			viewHolder.tv_tiaojian.setText("满"+tiaojian+"可用");
		}else{
			viewHolder.tv_tiaojian.setText("全场优惠");
		}
       
		
		String kaishi = listMap.get(position).get("V_STARTTIME").toString();
		if((kaishi!=null)&&(!kaishi.equals(""))&&(!kaishi.equals("null"))){
			// Keeps the text before the first space, dropping any time part; a value with no space
			// is shown whole.
			String[] k=kaishi.split(" ");
			viewHolder.tv_kaishishijian.setText(k[0]);
		}else{
			viewHolder.tv_kaishishijian.setText("");
		}
		String jieshu = listMap.get(position).get("V_ENDTIME").toString();
		if((jieshu!=null)&&(!jieshu.equals(""))&&(!jieshu.equals("null"))){
			String[] k=jieshu.split(" ");
			viewHolder.tv_jianshushijian.setText(k[0]);
		}else{
			viewHolder.tv_jianshushijian.setText("");
		}
		
		String yh = listMap.get(position).get("V_YHNAME").toString();
		// A rejected name hides the view rather than leaving empty text in place.
		if (StrUtils.isNotNull(yh)) {
			viewHolder.yhName.setText(yh);
			viewHolder.yhName.setVisibility(View.VISIBLE);
		} else {
			viewHolder.yhName.setVisibility(View.GONE);
		}
		String N_SHUL = listMap.get(position).get("N_SHUL").toString();
		String usedshul = listMap.get(position).get("usedshul").toString();
		// Both values go through Integer.parseInt, so non-numeric text throws
		// NumberFormatException; usedshul is parsed only once N_SHUL is known to be nonzero.
		if (StrUtils.isNotNull(N_SHUL) && Integer.parseInt(N_SHUL) != 0) {
			viewHolder.jindu.setVisibility(View.VISIBLE);
			viewHolder.yhJindu.setVisibility(View.VISIBLE);
			int n_shu = Integer.parseInt(N_SHUL);
			// Multiplying by 100 before dividing gives an integer percentage. For example, 30
			// claimed of 120 gives 3000 / 120 = 25, and 1 of 3 truncates to 33. An N_SHUL of "0"
			// hides the progress instead.
			int usedshu = Integer.parseInt(usedshul) *100;
			
			// Nothing caps the result, so 150 claimed of 100 gives a text of 150%.
			int jd = usedshu / n_shu;
			viewHolder.jindu.setProgress(jd);
			viewHolder.yhJindu.setText("已经领取了" + jd + "%");
		} else {
			viewHolder.jindu.setVisibility(View.GONE);
			viewHolder.yhJindu.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Besides the views, holds the captured default background and colour lists that each bind
	 * restores.
	 */
	class ViewHolder {
		TextView tv_lvjuan,tv_qian;
		RelativeLayout layout_shiyong;
		TextView tv_youhuijiage,tv_dianming,tv_tiaojian,tv_kaishishijian,tv_jianshushijian,yhName;
		ProgressBar jindu;
		TextView yhJindu;
		Drawable defaultBg;
		ColorStateList lvjuanColors, qianColors, jiageColors;
		
	}

}

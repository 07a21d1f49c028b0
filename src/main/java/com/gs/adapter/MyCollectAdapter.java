/*
 * Binds collected-shop maps to collect_list_item rows showing title, phone, address, a per-capita
 * line, distance, a picture and a badge. Each row has two click targets. down_load stores the
 * coordinates and ids through UtilTool.storeString and opens GoodsShow2 with many extras. location
 * stores the coordinates and opens MapActivity with the whole list. n_roleid "2" hides down_load,
 * and notifyData swaps the list and the role together. Most keys are read with toString, so each
 * map needs all of them, or binding or clicking throws.
 */
package com.gs.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.belratix.activity.DataListPage;
import com.belratix.activity.GoodsShow2;
import com.belratix.activity.MapActivity;
import com.belratix.activity.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCollectAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Row maps keyed by field name. Several "FNAME" values are parsed as
	 * split("#")[0].split(":")[1]; for example "a:b#c" gives "b". Text with no ":" before its
	 * first "#" throws ArrayIndexOutOfBoundsException.
	 */
	private List<Map<String, Object>> lists;
	private RequestQueue requestQueue;

	/**
	 * n_roleid must not be null, because getView calls equals on it.
	 */
	public MyCollectAdapter(Context context, List<Map<String, Object>> lists,
			String n_roleid) {
		this.context = context;
		this.lists = lists;
		this.n_roleid = n_roleid;

	}

	/**
	 * Replaces the data and the role, then redraws every row.
	 */
	public void notifyData(List<Map<String, Object>> lists2, String n_roleid_s) {
		this.lists = lists2;
		this.n_roleid = n_roleid_s;
		notifyDataSetChanged();
	}

	public int getCount() {
		if (lists != null) {
			return lists.size();
		}
		return 0;
	}

	public Object getItem(int position) {
		return lists.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private String n_roleid;

	public View getView(final int position, View convertView, ViewGroup parent) {

		// Recycled rows carry no holder, so the child views are looked up again on every bind.
		final View view;
		if (convertView != null) {
			view = convertView;
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.collect_list_item, null);
		}

		TextView sj_title = (TextView) view.findViewById(R.id.sj_title);
		TextView sj_num = (TextView) view.findViewById(R.id.sj_num);
		TextView sj_address = (TextView) view.findViewById(R.id.sj_address);
		TextView sj_avg = (TextView) view.findViewById(R.id.sj_avg);
		TextView sj_distance = (TextView) view.findViewById(R.id.sj_distance);
		ImageView have_yhq = (ImageView) view.findViewById(R.id.have_yhq);

		// Every item needs an "isYHQ" value, or equals throws. The badge is shown or hidden
		// here.
		if (lists.get(position).get("isYHQ").equals("true")) {
			have_yhq.setVisibility(View.VISIBLE);
		} else {
			have_yhq.setVisibility(View.GONE);
		}

		ImageView img = (ImageView) view.findViewById(R.id.img);
		LinearLayout location = (LinearLayout)view.findViewById(R.id.location);
		LinearLayout down_load = (LinearLayout) view
				.findViewById(R.id.down_load);

		// Role "2" hides the down_load button; any other value shows it.
		if (n_roleid.equals("2")) {
			down_load.setVisibility(View.GONE);
		} else {
			down_load.setVisibility(View.VISIBLE);
		}
		down_load.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Compares this row's scfw_value with distance_d taken from the first row, not
				// from this row. For example "3" < "5.2" gives "false". Both values must parse as
				// floats, or parseFloat throws.
				String sc_or_not = "true";
				String scfw_value = "" + lists.get(position).get("scfw_value");
				String distance_d = "" + lists.get(0).get("distance_d");
				if (Float.parseFloat(scfw_value) < Float.parseFloat(distance_d)) {
					sc_or_not = "false";

				}
				// ismai is worked out from the row's scsj_value and is passed on below as a
				// "true"/"false" string.
				boolean ismai = DataListPage.ismai((String)lists.get(position).get("scsj_value"));
				// The coordinates are stored before the activity starts: Y_POINT under the
				// latitude key and X_POINT under the longitude key.
				UtilTool.storeString(context,"G_latitude_new",lists.get(position)
								.get("Y_POINT").toString());
				UtilTool.storeString(context,"G_longitude_new",lists.get(position)
								.get("X_POINT").toString());
				String iffp_value1 = String.valueOf(lists.get(position).get("iffp_value"));
				String FID = lists.get(position).get("FID").toString();
				// The key is prefixed with FID, so each shop keeps its own entry; String.valueOf
				// stores "null" when the key is missing.
				UtilTool.storeString(context,FID+"iffp_value", iffp_value1);
				Intent intent = new Intent(context, GoodsShow2.class);// 跳转

				UtilTool.storeString(
								context,"sj_dept_id",
								lists.get(position).get("data_deptId")
										.toString());
				UtilTool.storeString(context,"mbid",
						lists.get(position).get("data_mbid").toString());

				intent.putExtra("OP_ID_PK", lists.get(position).get("OP_ID")
						.toString());
				intent.putExtra("FID", lists.get(position).get("FID").toString());
				intent.putExtra("SHANGJIADEPT_ID",
						lists.get(position).get("data_deptId").toString());// 商家所属部门ID
				intent.putExtra("SHANGJIAID",
						lists.get(position).get("FID").toString()); // 商家ID
				intent.putExtra("OP_ID", "9");
				intent.putExtra("scf_value", ""
						+ lists.get(position).get("scf_value").toString());
				intent.putExtra("mjyf_value", ""
						+ lists.get(position).get("mjyf_value").toString());
				intent.putExtra("zfzt_value", ""
						+ lists.get(position).get("zfzt_value").toString());
				intent.putExtra("sjdh_value", ""
						+ lists.get(position).get("sjdh_value").toString());
				intent.putExtra("qsjg_value", ""
						+ lists.get(position).get("qsjg_value").toString());

				intent.putExtra("tableName", "tbl_caidan");
				intent.putExtra("layerCode", "false");
				intent.putExtra("Flag_HomePage", "false");
				intent.putExtra("CATEGORY", "");
				intent.putExtra("DATA", (Serializable) null);
				// NAME and shangJiaName get the same parsed title.
				intent.putExtra(
						"NAME",
						lists.get(position).get("FNAME").toString()
								.split("#")[0].split(":")[1]);
				intent.putExtra(
						"shangJiaName",
						lists.get(position).get("FNAME").toString()
								.split("#")[0].split(":")[1]);
				intent.putExtra("page", 0);
				intent.putExtra("roleId", n_roleid);
				intent.putExtra("selectedPosition", 0);
				intent.putExtra("DATALISTFLAG", "true");

				intent.setAction("my_collect");
				intent.putExtra("index", 0);
				intent.putExtra("sc_or_not", sc_or_not);// 是否在收藏范围内
				intent.putExtra("plusminutes",
						lists.get(position).get("n_plusminutes").toString());
				intent.putExtra("N_WAITTIME",
						lists.get(position).get("N_WAITTIME").toString());// 等待时间
				intent.putExtra("picture",
						lists.get(position).get("PICNAME").toString());// 图片
				intent.putExtra("ismai", String.valueOf(ismai));
				
				// Only this row's map is sent, as a one-element list extra.
				ArrayList collect_list_item = new ArrayList();
				collect_list_item.add(lists.get(position));
				intent.putParcelableArrayListExtra("collect_list_item", collect_list_item);
                
				context.startActivity(intent);

			}
		});

		//地图定位的地址
		location.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UtilTool.storeString(context,"G_latitude_new",lists.get(position)
						.get("Y_POINT").toString());
		                UtilTool.storeString(context,"G_longitude_new",lists.get(position)
						.get("X_POINT").toString());
				// Shows the loading indicator before MapActivity is started.
				ProgressUtil.show(context, R.string.loading);
				UtilTool.getString(context,"mapType");
				Intent intentmap1 = new Intent(context, MapActivity.class);// 跳转

				Bundle bundle = new Bundle();
				// The whole row list is added as one element, so MapActivity gets a one-element
				// list that wraps every row.
				ArrayList listmap_arr =new ArrayList();
				listmap_arr.add(lists);
				bundle.putParcelableArrayList("list_mapapp", listmap_arr);
				bundle.putString("OP_ID", lists.get(position).get("OP_ID")
						.toString());
				bundle.putBoolean("isForData",true);
				intentmap1.putExtras(bundle);
				context.startActivity(intentmap1);
				
			}
		});

		sj_title.setText(lists.get(position).get("FNAME").toString()
				.split("#")[0].split(":")[1]);
		sj_num.setText(lists.get(position).get("sjdh_value").toString());
	

		address_str = "";
		// Checks FNAME0, FNAME1 and FNAME2 in that order, and the first that contains "地址"
		// supplies the address. Only FNAME0 is null-checked; FNAME1 and FNAME2 are read with
		// toString, which throws if the key is missing.
		if (lists.get(position).get("FNAME0") != null
				&& !"".equals(lists.get(position).get("FNAME0"))
				&& (lists.get(position).get("FNAME0").toString()
						.contains("地址"))) {
			setAddress(lists.get(position).get("FNAME0").toString());
		} else if (lists.get(position).get("FNAME1").toString() != null
				&& !"".equals(lists.get(position).get("FNAME1").toString())
				&& (lists.get(position).get("FNAME1").toString()
						.contains("地址"))) {
			setAddress(lists.get(position).get("FNAME1").toString());
		} else if (lists.get(position).get("FNAME2").toString() != null
				&& !"".equals(lists.get(position).get("FNAME2").toString())
				&& (lists.get(position).get("FNAME2").toString()
						.contains("地址"))) {
			setAddress(lists.get(position).get("FNAME2").toString());
		}
		// address_str is a field shared by all rows and is cleared above, so a row with no
		// matching FNAME shows an empty address. Long addresses are cut to 8 characters; for example, a 10-character
		// address shows its first 8 plus "...". Shorter addresses are shown as they are.
		if (address_str != null && !"".equals(address_str)
				&& address_str.length() > 8) {
			sj_address.setText(address_str.substring(0, 8) + "...");
		} else {
			sj_address.setText(address_str);
		}

		// The per-capita line comes from FNAME1 first, then FNAME0, and shows the text before its
		// first "#"; for example "人均 30#x" shows "人均 30".
		if (setAvg(lists.get(position).get("FNAME1").toString())) {
			sj_avg.setVisibility(View.VISIBLE);
			sj_avg.setText(lists.get(position).get("FNAME1").toString()
					.split("#")[0]);
		} else if (setAvg(lists.get(position).get("FNAME0").toString())) {
			sj_avg.setVisibility(View.VISIBLE);
			sj_avg.setText(lists.get(position).get("FNAME0").toString()
					.split("#")[0]);
		} else {
			sj_avg.setVisibility(View.GONE);
		}

		sj_distance.setText(lists.get(position).get("distance").toString());

		// A non-empty PICNAME is stretched to fit; an empty one is centered.
		if (!lists.get(position).get("PICNAME").toString().equals("")
				&& lists.get(position).get("PICNAME").toString() != null) {
			img.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			img.setScaleType(ImageView.ScaleType.CENTER);
		}

		String path = lists.get(position).get("PICNAME").toString();
		ImgUtil.img(path, img);

		return view;
	}

	private String address_str = "";

	/**
	 * Keeps the text before the first "#", then the part after the first ":" if there is one;
	 * "地址:Main St#1" gives "Main St", and "Main St#1" gives "Main St".
	 */
	private void setAddress(String str) {

		if (str.split("#")[0].split(":").length > 1) {
			address_str = str.split("#")[0].split(":")[1];
		} else {
			address_str = str.split("#")[0];
		}

	}

	/**
	 * True only for a non-empty string that contains "人均".
	 */
	private boolean setAvg(String str) {
		if (str == null || "".equals(str)) {
			return false;
		} else if (str.contains("人均")) {
			return true;
		} else {
			return false;
		}
	}

}

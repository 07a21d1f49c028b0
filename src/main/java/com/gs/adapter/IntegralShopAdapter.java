/*
 * Binds each shop map in listMap to a row that shows the shop name, address, accumulated points
 * and picture. It turns a tap on the row's message area or its image into an activity launch. Both
 * click handlers read many keys from the map at pos, copy them into intent extras and save some of
 * them through UtilTool.storeString before calling startActivity. Rows are recycled through a
 * ViewHolder kept in the view tag. Listeners are attached again on every bind so that they capture
 * the current pos. notifyData swaps in a new list and triggers a rebind.
 */
package com.gs.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gs.util.ImgUtil;
import com.gs.util.UtilTool;
import com.belratix.activity.GoodsShow2;
import com.belratix.activity.IntegeralGoods;
import com.belratix.activity.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 我的积分适配器
 */
public class IntegralShopAdapter extends BaseAdapter {
	
	Context context = null;
	List<Map<String, Object>> listMap = null;
	/**
	 * Passed unchanged as the roleId extra by both click handlers.
	 */
	String n_roleid;
	int code;
	Handler handler;
	
	/**
	 * Keeps the given list reference and calls notifyDataSetChanged, so the list view asks
	 * getCount and getView again against the new data. A null list gives zero rows.
	 */
	public void notifyData(List<Map<String, Object>> listMap) {
		this.listMap = listMap;
		this.notifyDataSetChanged();
	}
	
	public IntegralShopAdapter(Context context, List<Map<String, Object>> listMap, Handler handler, int code, String n_roleid) {
		this.context = context;
		this.listMap = listMap;
		this.code = code;
		this.handler = handler;
		this.n_roleid = n_roleid;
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
	public View getView(final int pos, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.integral_shop_item, null);
			viewHolder.integral_shop_item = (LinearLayout) convertView.findViewById(R.id.integral_shop_item);
			viewHolder.integral_shop_img = (ImageView) convertView.findViewById(R.id.integral_shop_img);
			viewHolder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
			viewHolder.tv_shop_address = (TextView) convertView.findViewById(R.id.tv_shop_address);
			viewHolder.tv_shop_integeral = (TextView) convertView.findViewById(R.id.tv_shop_integeral);
			viewHolder.integral_shop_message_area = (LinearLayout) convertView.findViewById(R.id.integral_shop_message_area);
			// Storing the holder in the tag lets a recycled convertView skip the findViewById
			// lookups.
			convertView.setTag(viewHolder);
			
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A new listener is set on every bind and replaces the previous one, so a recycled row
		// launches for the item it now shows.
		viewHolder.integral_shop_message_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, IntegeralGoods.class);
				// Every key read with toString here and below must be present with a non-null
				// value, or the tap throws NullPointerException.
				intent.putExtra("n_dqjf", listMap.get(pos).get("n_dqjf").toString());
				Bundle bundle = new Bundle();
				Map<String, Object> map = listMap.get(pos);
				
				// Copies every entry of the row map into the Bundle as strings. String.valueOf
				// turns a null value into "null" instead of throwing.
				Set<String> set=map.keySet();  
				for(Iterator<String> it=set.iterator();it.hasNext();) {
					String ss = (String) it.next();
					bundle.putString(ss, String.valueOf(map.get(ss)));
				}
				intent.putExtra("shop",bundle);
				
				//下单日和送达时间相关
				UtilTool.storeString(context, "N_DATETYPE_"+listMap.get(pos).get("data_deptId").toString(), listMap.get(pos).get("N_DATETYPE").toString());
				//支付状态
				intent.putExtra("zfzt_value", listMap.get(pos).get("zfzt_value").toString());
				//每家预付金额
				intent.putExtra("mjyf_value", listMap.get(pos).get("mjyf_value").toString());
				//赠送分数
				intent.putExtra("scf_value", listMap.get(pos).get("scf_value").toString());
				//商家id
				intent.putExtra("dept_id_sj", listMap.get(pos).get("data_deptId").toString());
				//送检电话
				intent.putExtra("sjdh_value", listMap.get(pos).get("sjdh_value").toString());
				//起送价格
				intent.putExtra("qsjg_value", listMap.get(pos).get("qsjg_value").toString());
				//赠送分值
				intent.putExtra("scf_value", listMap.get(pos).get("scf_value").toString());
				
				// String.valueOf tolerates a missing iffp_value. The value is stored under FID
				// plus "iffp_value", so FID "12" gives the key "12iffp_value".
				String iffp_value1 = String.valueOf(listMap.get(pos).get("iffp_value"));
				String FID = listMap.get(pos).get("FID").toString();
				UtilTool.storeString(context, FID+"iffp_value", iffp_value1);
				
				// distance_d and scfw_value must parse as floats, or Float.parseFloat throws
				// NumberFormatException.
				float distance = Float.parseFloat(listMap.get(pos).get("distance_d").toString());
				float scfw = Float.parseFloat(listMap.get(pos).get("scfw_value").toString());
				
				String sc_or_not = "";
				// For example, distance 3.5 with scfw 3.0 gives "false", and equal values give
				// "true". The flag is passed as a string, not a boolean.
				if (distance>scfw) {
					sc_or_not = "false";
				}else{
					sc_or_not = "true";
				}
				intent.putExtra("sc_or_not", sc_or_not);
				
				intent.putExtra("n_plusminutes", listMap.get(pos).get("n_plusminutes").toString());
				intent.putExtra("N_WAITTIME", listMap.get(pos).get("N_WAITTIME").toString());
				
				intent.putExtra("FID", listMap.get(pos).get("FID").toString());//商家ID号
				// The map's OP_ID value is sent under the extra name OP_ID_PK.
				intent.putExtra("OP_ID_PK", listMap.get(pos).get("OP_ID").toString()); 
				
				intent.putExtra("roleId", n_roleid);
				// Wraps just this row's map in a one-element list for the collect_list_item extra.
				ArrayList collect_list_item=new ArrayList();
				collect_list_item.add(listMap.get(pos));
				intent.putParcelableArrayListExtra("collect_list_item", collect_list_item);
				context.startActivity(intent);
			}
		});
		viewHolder.integral_shop_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only listMap being non-null matters here, because the string comparisons test a
				// List against String values.
				if (listMap != null && !listMap.equals("") && !listMap.equals("null")) {
					// Prints the whole list to standard output on each image tap.
					System.out.println("======dbg======77777777777777>>>>>>"+listMap);
					
					// Y_POINT is saved as the latitude and X_POINT as the longitude.
					UtilTool.storeString(context, "G_latitude_new", listMap.get(pos).get("Y_POINT").toString());
					UtilTool.storeString(context, "G_longitude_new", listMap.get(pos).get("X_POINT").toString());
					UtilTool.storeString(context, "sj_dept_id", listMap.get(pos).get("data_deptId").toString());
					UtilTool.storeString(context, "mbid", listMap.get(pos).get("data_mbid").toString());
					
					String iffp_value1 = String.valueOf(listMap.get(pos).get("iffp_value"));
					String FID = listMap.get(pos).get("FID").toString();
					UtilTool.storeString(context, FID+"iffp_value", iffp_value1);
					
					Intent gooint = new Intent(context, GoodsShow2.class);
					gooint.putExtra("scf_value", listMap.get(pos).get("scf_value").toString());
					gooint.putExtra("mjyf_value", listMap.get(pos).get("mjyf_value").toString());
					gooint.putExtra("scf_value", listMap.get(pos).get("scf_value").toString());
					//支付状态
					gooint.putExtra("zfzt_value", listMap.get(pos).get("zfzt_value").toString());
					//送检电话
					gooint.putExtra("sjdh_value", listMap.get(pos).get("sjdh_value").toString());
					//起送价格
					gooint.putExtra("qsjg_value", listMap.get(pos).get("qsjg_value").toString());
					
					// Same float parsing and range flag as in the message-area handler.
					float distance = Float.parseFloat(listMap.get(pos).get("distance_d").toString());
					float scfw = Float.parseFloat(listMap.get(pos).get("scfw_value").toString());
					
					String sc_or_not = "";
					if (distance>scfw) {
						sc_or_not = "false";
					}else{
						sc_or_not = "true";
					}
					gooint.putExtra("sc_or_not", sc_or_not);

					
					//下单日和送达时间相关
					UtilTool.storeString(context, "N_DATETYPE_"+listMap.get(pos).get("data_deptId").toString(), listMap.get(pos).get("N_DATETYPE").toString());
					
					
					gooint.putExtra("n_plusminutes", listMap.get(pos).get("n_plusminutes").toString());
					gooint.putExtra("N_WAITTIME", listMap.get(pos).get("N_WAITTIME").toString());
					
					
					gooint.putExtra("FID", listMap.get(pos).get("FID").toString());//商家ID号
					gooint.putExtra("OP_ID_PK", listMap.get(pos).get("OP_ID").toString());
					
					gooint.putExtra("roleId", n_roleid);
					ArrayList collect_list_item=new ArrayList();
					collect_list_item.add(listMap.get(pos));
					gooint.putParcelableArrayListExtra("collect_list_item", collect_list_item);
					
					// Takes the part of FNAME before the first "#" and then the text after its
					// first ":". For example, "name:Tea#x" gives "Tea". Without a ":" in that
					// first part, index 1 throws ArrayIndexOutOfBoundsException.
					gooint.putExtra("shangJiaName", listMap.get(pos).get("FNAME").toString().split("#")[0].split(":")[1]);
					gooint.putExtra("SHANGJIADEPT_ID", UtilTool.getString(context, "sj_dept_id"));
					gooint.putExtra("SHANGJIAID", listMap.get(pos).get("FID").toString());
					// The table name is a fixed value, the same for every row.
					gooint.putExtra("tableName", "tbl_meishi");
					context.startActivity(gooint);
				}
			}
		});

		// FNAME needs a "#" after its first ":". For example, "name:Tea#x" gives "Tea". substring
		// throws if "#" is missing or comes before ":". When the check fails, setText is skipped
		// and a reused row keeps its earlier text.
		String shopName = listMap.get(pos).get("FNAME").toString();
		if (shopName != null && !shopName.equals("") && !shopName.equals("null") && shopName.indexOf(":")>-1) {
			shopName = shopName.substring(shopName.indexOf(":")+1, shopName.indexOf("#"));
			viewHolder.tv_shop_name.setText(shopName);
		}
		
		// FNAME1 is parsed the same way as FNAME.
		String shopAddress = listMap.get(pos).get("FNAME1").toString();
		if (shopAddress != null && !shopAddress.equals("") && !shopAddress.equals("null") && shopAddress.indexOf(":")>-1) {
			shopAddress = shopAddress.substring(shopAddress.indexOf(":")+1, shopAddress.indexOf("#"));
			viewHolder.tv_shop_address.setText(shopAddress);
		}
		
		// An empty value or the text "null" is shown as 0 points.
		String myIntegralOfTheShop = listMap.get(pos).get("n_dqjf").toString();
		if (myIntegralOfTheShop != null && !myIntegralOfTheShop.equals("") && !myIntegralOfTheShop.equals("null")) {
			viewHolder.tv_shop_integeral.setText("积累积分:"+myIntegralOfTheShop);
		}
		else {
			viewHolder.tv_shop_integeral.setText("积累积分:0");
		}
		
		// ImgUtil.img is called on every bind, with null when there is no picture name, so the
		// image of a reused row is always set again.
		String PICNAME = listMap.get(pos).get("PICNAME").toString();
		if (PICNAME != null && !PICNAME.equals("") && !PICNAME.equals("null")) {
			ImgUtil.img(PICNAME, viewHolder.integral_shop_img);
		}
		else {
			ImgUtil.img(null, viewHolder.integral_shop_img);
		}

		
		return convertView;
	}

	/**
	 * Caches the row's child views so they are looked up only once per inflated row.
	 */
	class ViewHolder {
		LinearLayout integral_shop_item;
		ImageView integral_shop_img;
		TextView tv_shop_name;
		TextView tv_shop_address;
		TextView tv_shop_integeral;
		LinearLayout integral_shop_message_area;
	}

}

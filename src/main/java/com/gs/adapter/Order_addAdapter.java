/*
 * Lists saved addresses, one address_item row per OrderAddressBean showing the customer name and
 * address. A ViewHolder kept in the row tag lets recycled rows skip the view lookups. Each row's
 * modify area opens ModifyAddress for a result with request code 150 and passes that bean's
 * address id.
 */
package com.gs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gs.DataBean.OrderAddressBean;
import com.belratix.activity.ModifyAddress;
import com.belratix.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: Order_addAdapter</p>
 * <p>Description: 备用地址信息</p>
 */
public class Order_addAdapter extends BaseAdapter {
	Activity activity;
	private List<OrderAddressBean> listAddressBean;
	/** 系统自带的Inflater服务 */
	private LayoutInflater inflater;

	public Order_addAdapter(Activity activity,List<OrderAddressBean> listAddress) {
		this.activity = activity;
		// A null list becomes an empty one, so getCount returns 0 and nothing below hits null.
		if (listAddress == null) {
			listAddressBean = new ArrayList<OrderAddressBean>();
		} else {
			listAddressBean = listAddress;
		}
		inflater = LayoutInflater.from(activity);
	}

	public int getCount() {
		return listAddressBean != null ? listAddressBean.size() : 0;
	}

	public long getItemId(int position) {
		return 0;
	}

	public Object getItem(int position) {
		return listAddressBean.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.address_item, null);
			holder = new ViewHolder();
			holder.t = (TextView) convertView.findViewById(R.id.text_item_name);
			holder.t1 = (TextView) convertView.findViewById(R.id.text_item_address);
			holder.l = (LinearLayout) convertView.findViewById(R.id.address_item_modify);
			convertView.setTag(holder);
		} else {
			// Assumes every convertView came from this adapter and carries a ViewHolder tag.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.t.setText(listAddressBean.get(position).getOrder_CusName());
		holder.t1.setText(listAddressBean.get(position).getOrder_dz());
		final String addressid = listAddressBean.get(position).getAddrId();
		// The listener is replaced on every bind, so a recycled row opens the address it currently
		// shows.
		holder.l.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i =new Intent(activity, ModifyAddress.class);
				//需要传递一个addressid到修改页
				i.putExtra("addressid", addressid);
				// The activity gets request code 150 back with the result, which tells this edit
				// apart from its other requests.
				activity.startActivityForResult(i, 150);
			}
		});
		return convertView;
	}
	static class ViewHolder{
		TextView t,t1;
		LinearLayout l;
	}
}

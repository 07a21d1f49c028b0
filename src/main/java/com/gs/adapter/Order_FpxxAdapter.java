/*
 * Lists saved invoice entries below a fixed first row. Position 0 always shows payment_fp_item_no,
 * and position n shows bean n-1. Each bean row fills four texts and sets a modify link that opens
 * ModifyFp for a result with request code 250, passing that bean's invoice id. A recycled view is
 * reused only when it is a RelativeLayout, whose tag must then be a ViewHolder.
 */
package com.gs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gs.DataBean.OrderFpxxBean;
import com.belratix.activity.ModifyFp;
import com.belratix.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: Order_FpxxAdapter</p>
 * <p>Description: 备用发票信息</p>
 */
public class Order_FpxxAdapter extends BaseAdapter {
	Activity activity;
	/**
	 * The constructor turns null into an empty list, so this is never null afterwards.
	 */
	public List<OrderFpxxBean> listFpxxBean;
	/** 系统自带的Inflater服务 */
	private LayoutInflater inflater;

	public Order_FpxxAdapter(Activity activity,List<OrderFpxxBean> listfp) {
		this.activity = activity;
		if (listfp == null) {
			listFpxxBean = new ArrayList<OrderFpxxBean>();
		} else {
			listFpxxBean = listfp;
		}
		inflater = LayoutInflater.from(activity);
	}

	public int getCount() {
		// One extra row for the header, so 3 beans give 4 rows and an empty list gives 1.
		return listFpxxBean != null ? listFpxxBean.size() + 1 : 1;
	}

	public long getItemId(int position) {
		return 0;
	}

	public Object getItem(int position) {
		// The header row has no item, and bean rows are shifted by one.
		return position == 0?null:listFpxxBean.get(position-1);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		 View item;
	     TextView t,t1,t2,t3;
	     LinearLayout l;
	     if(position == 0){
				// The header is inflated fresh on every call and is never taken from convertView.
				item = inflater.inflate(R.layout.payment_fp_item_no, null);
		 }else{
				 // Any convertView that is not a RelativeLayout is replaced by a fresh inflate
				 // with a new holder.
				 if(convertView != null && convertView instanceof RelativeLayout){
					 item = convertView;
					 ViewHolder holder= (ViewHolder) item.getTag();
					 t = holder.t;
					 t1 = holder.t1;
					 t2 = holder.t2;
					 t3 = holder.t3;
					 l = holder.l;
					 
				 }else{
					item = inflater.inflate(R.layout.payment_fp_item, null);
					t = (TextView) item.findViewById(R.id.text_fpitem_fplx);
					t1 = (TextView) item.findViewById(R.id.text_fpitem_fpkj);
					t2 = (TextView) item.findViewById(R.id.text_fpitem_fpnr);
					t3 = (TextView) item.findViewById(R.id.text_fpitem_fpdwmc);
					l = (LinearLayout) item.findViewById(R.id.fp_item_modify);
					 
					ViewHolder holder = new ViewHolder();
					holder.t = t;
					holder.t1 = t1;
					holder.t2 = t2;
					holder.t3 = t3;
					holder.l = l;
					
					item.setTag(holder);
				 }
				t.setText(listFpxxBean.get(position-1).getV_fplxname());
				t1.setText(listFpxxBean.get(position-1).getV_fpttname());
				t2.setText(listFpxxBean.get(position-1).getV_fpnrname());
				String dwmc = listFpxxBean.get(position-1).getV_dwmc();
				// An empty dwmc or the literal text "null" clears t3.
				if(!TextUtils.isEmpty(dwmc) && !dwmc.equals("null")){
					t3.setText(dwmc);
				}else{
					t3.setText("");
				}
				
				// The listener is set again on every bind, so a recycled row opens the invoice it
				// shows now.
				final String fpid = listFpxxBean.get(position-1).getN_fpiaoid();
				l.setOnClickListener(new View.OnClickListener() {
					
	
					public void onClick(View v) {
						Intent i =new Intent(activity, ModifyFp.class);
						i.putExtra("fpid", fpid);
						activity.startActivityForResult(i, 250);
					}
				});
		 }
		 return item;
	}
	static class ViewHolder{
		TextView t,t1,t2,t3;
		LinearLayout l;
	}
}

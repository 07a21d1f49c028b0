/*
 * Draws a cart grouped by shop: each row shows one SLSJBean with a checkbox, its name, a nested
 * ZListView of that shop's SJSPBean items looked up in SPs by DEPT_ID, the item count, a shipping
 * fee and the total of checked items. User actions do not change the data here; each becomes a
 * Handler message whose what is 11 for a checkbox change (arg2 1 or 0), 22 for removing a shop and
 * 33 for checkout, with the row position in arg1. The handler's owner must update the beans and
 * refresh this adapter. The nested list's height is set to its item count times one measured row
 * height.
 */
package com.gs.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gs.DataBean.SJSPBean;
import com.gs.DataBean.SLSJBean;
import com.gs.util.StrUtils;
import com.gs.view.ZListView;
import com.belratix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopListAdater extends BaseAdapter {
	private ArrayList<SLSJBean> SJs = new ArrayList<SLSJBean>();
	private HashMap<String, ArrayList<SJSPBean>> SPs = new HashMap<String, ArrayList<SJSPBean>>();
	private Handler handler;
	private Context context;
	/**
	 * Height of one nested item row, 0 until changeListView first measures it; the value is then
	 * reused for every shop, so all item rows are taken to be that tall.
	 */
	private int item;
	private LayoutInflater inflater;

	public ShopListAdater(ArrayList<SLSJBean> SJs,
			HashMap<String, ArrayList<SJSPBean>> SPs, Handler handler,
			Context context) {
		this.SJs = SJs;
		this.handler = handler;
		this.SPs = SPs;
		this.context = context;
		this.inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return SJs != null ? SJs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return SJs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shoplist_item, null);
			viewHolder.cb_sj = (CheckBox) convertView.findViewById(R.id.cb_sj);
			viewHolder.sjname = (TextView) convertView
					.findViewById(R.id.sjname);
			viewHolder.sj_lv = (ZListView) convertView
					.findViewById(R.id.sj_lv);
			viewHolder.del_sj = (ImageView) convertView
					.findViewById(R.id.del_sj);
			viewHolder.sl_num = (TextView) convertView
					.findViewById(R.id.sl_num);
			viewHolder.sl_yf = (TextView) convertView.findViewById(R.id.sl_yf);
			viewHolder.sl_zj = (TextView) convertView.findViewById(R.id.sl_zj);
			viewHolder.btn_jieshua = (Button) convertView
					.findViewById(R.id.btn_jiesun);
			viewHolder.sj_lv.setOnScrollListener(null);
			
			viewHolder.del_sj.setOnClickListener(delListener);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Position tags are rewritten on every bind because the shared listeners read the position
		// only from the view they receive.
		viewHolder.del_sj.setTag(position);

		SLSJBean bean = SJs.get(position);
		viewHolder.cb_sj.setTag(position);
		// On a recycled row the listener from the earlier bind is still attached while setChecked
		// runs, but the tag already holds the new position, so the listener compares against this
		// bean's own state and sends nothing.
		viewHolder.cb_sj.setChecked(bean.isClick());
		viewHolder.cb_sj.setOnCheckedChangeListener(listener);
		viewHolder.sjname.setText(bean.getName());
		ArrayList<SJSPBean> list = SPs.get(bean.getDEPT_ID());
		if (list != null) {
			// A new item adapter is built on every bind, given DEPT_ID as a string.
			ShopListItemAdapter adapter = new ShopListItemAdapter(list,
					handler, context, bean.getDEPT_ID() + "");
			viewHolder.sj_lv.setAdapter(adapter);
			changeListView(viewHolder.sj_lv, adapter);
		}
		if (bean.isClick()) {
			viewHolder.sj_lv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.sj_lv.setVisibility(View.GONE);
		}
		// The count includes unchecked items, while the total below sums only checked ones.
		viewHolder.sl_num.setText((list != null ? list.size() : 0) + "");
		viewHolder.sl_yf.setText(getPack(bean) + "");
		float zj = getZJ(list);
		String Allprice = StrUtils.saveTwo(zj);
		viewHolder.sl_zj.setText(Allprice + "");
		// A new listener per bind captures this call's final position for message 33.
		viewHolder.btn_jieshua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage();
				msg.what = 33;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	/**
	 * Returns the shop's fee when the free-shipping threshold getMjyf is 0 or above the checked
	 * total, else 0. With a threshold of 99, a total of 80 pays the fee, while 99 or 120 pays
	 * nothing.
	 */
	private float getPack(SLSJBean sj) {
		if (sj.getMjyf() == 0) {
			return sj.getScf();
		} else {
			if (getZJ(SPs.get(sj.getDEPT_ID())) < sj.getMjyf()) {
				return sj.getScf();
			}
		}
		return 0;
	}

	/**
	 * Sums getNum times getXJ over checked items only: 2 × 3.5 plus one unchecked item gives 7.0.
	 * A null list gives 0.
	 */
	private float getZJ(ArrayList<SJSPBean> list) {
		float zj = 0;
		if (list == null) {
			return zj;
		}
		for (int i = 0; i < list.size(); i++) {
			SJSPBean bean = list.get(i);
			if (bean.isClick()) {
				zj += bean.getNum() * bean.getXJ();
			}
		}
		return zj;
	}

	class ViewHolder {
		CheckBox cb_sj;
		TextView sjname;
		ZListView sj_lv;
		ImageView del_sj;
		TextView sl_num;
		TextView sl_yf;
		TextView sl_zj;
		Button btn_jieshua;
	}
	private CompoundButton.OnCheckedChangeListener listener=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int postion = (Integer) buttonView.getTag();
			// Sends a message only when the box disagrees with the bean; the bean is not changed
			// here, so it keeps its old state until the handler's owner updates it.
			if (isChecked != (SJs.get(postion).isClick())) {
				Message msg = handler.obtainMessage();
				msg.what = 11;
				msg.arg1 = postion;
				if (isChecked) {
					msg.arg2 = 1;
				} else {
					msg.arg2 = 0;
				}
				handler.sendMessage(msg);
			}

		}
	};
	// 删除店铺
	private View.OnClickListener delListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int pos=(Integer) v.getTag();
			Message msg = handler.obtainMessage();
			msg.what = 22;
			msg.arg1 = pos;
			handler.sendMessage(msg);
		}
	};
	/**
	 * Measures row 0 of the first adapter it sees with unspecified size, then sets the list height
	 * to that row height times the item count: 120 px and 3 items give 360 px. That first call
	 * needs a list with at least one item, since it builds row 0.
	 */
	private void changeListView(ListView lv, ShopListItemAdapter adapter) {
		if (item == 0) {
			View view = adapter.getView(0, null, lv);
			view.measure(0, 0);
			item = view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams param = lv.getLayoutParams();
		param.height = item * adapter.getCount();
		lv.setLayoutParams(param);
	}
}

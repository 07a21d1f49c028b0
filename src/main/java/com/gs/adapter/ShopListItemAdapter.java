/*
 * Binds a list of SJSPBean rows to sjsp_item views, each showing a checkbox, name, image,
 * quantity, unit price and line total. Checkbox toggles and taps on the two quantity views become
 * Handler messages. Each listener reads the row position from the tapped view's tag, which getView
 * refreshes on every bind. It then builds a message through getMsgAndata, sets what to 222, 333 or
 * 444, and posts it with setDataAndMsg. Because msg and data are shared fields, these two helpers
 * must run in that order within one callback. Every message carries the row in arg1 and DEPT_ID in
 * its Bundle.
 */
package com.gs.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gs.DataBean.SJSPBean;
import com.gs.util.ImgUtil;
import com.gs.util.StrUtils;
import com.belratix.activity.R;

import java.util.ArrayList;

// 商家列表Adapter
public class ShopListItemAdapter extends BaseAdapter {
	private ArrayList<SJSPBean> list;
	private LayoutInflater inflater;
	private Handler handler;
	private Context context;
	private Message msg;
	private Bundle data;
	private String DEPT_ID;
	private CompoundButton.OnCheckedChangeListener listener;
	private View.OnClickListener jiaListener;
	private View.OnClickListener jianListener;

	public ShopListItemAdapter(ArrayList<SJSPBean> com_list, Handler handler,
			Context context, String sj) {
		list = com_list;
		this.handler = handler;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.DEPT_ID = sj;

		// One listener instance serves every row's checkbox; the row is known only through the
		// checkbox's tag.
		listener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Integer postion = (Integer) buttonView.getTag();
				// setChecked in getView also fires this callback, so this compares against the
				// bean. A bind that only restores the stored state sends nothing. A message goes
				// out, with arg2 1 for checked or 0 for unchecked, only when the new state differs
				// from the bean.
				if (isChecked != list.get(postion).isClick()) {
					getMsgAndata(buttonView);
					msg.what = 222;
					if (isChecked) {
						msg.arg2 = 1;
					} else {
						msg.arg2 = 0;
					}
					setDataAndMsg();
				}
			}

		};
		// Sends what 333 with the tapped row in arg1; it is attached to spjia.
		jiaListener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getMsgAndata(arg0);
				msg.what = 333;
				setDataAndMsg();
			}

		};

		// Sends what 444 with the tapped row in arg1; it is attached to spjian.
		jianListener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getMsgAndata(arg0);
				msg.what = 444;
				setDataAndMsg();
			}

		};
	}

	// 1.开始抽业务方法
	private void getMsgAndata(View v) {
		// 准备消息和数据,位置取自控件的tag
		msg = handler.obtainMessage();
		// A new Bundle on each call keeps every posted message's data separate from the next one.
		data = new Bundle();
		data.putString("DEPT_ID", DEPT_ID);
		// The tag must be an Integer set by getView; a view with no tag fails here when the null
		// is unboxed.
		int pos = (Integer) v.getTag();
		msg.arg1 = pos;
	}

	/**
	 * Sends whatever msg and data last held, so it must follow getMsgAndata within the same
	 * callback.
	 */
	private void setDataAndMsg() {
		msg.setData(data);
		handler.sendMessage(msg);
	}

	// 1.抽业务方法结束
	public int getCount() {
		// A null list shows zero rows instead of failing.
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int postion, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.sjsp_item, null);
			viewHolder = new ViewHolder();
			viewHolder.cb_sj = (CheckBox) view.findViewById(R.id.cb_sj);
			viewHolder.cb_tp = (ImageView) view.findViewById(R.id.cb_tp);
			viewHolder.spname = (TextView) view.findViewById(R.id.spname);
			viewHolder.spjian = (TextView) view.findViewById(R.id.spjian);
			viewHolder.spjia = (TextView) view.findViewById(R.id.spjia);
			viewHolder.spnum = (TextView) view.findViewById(R.id.spnum);
			viewHolder.spall = (TextView) view.findViewById(R.id.spall);
			viewHolder.spjg = (TextView) view.findViewById(R.id.spjg);

			// The add listener is attached once, when the view is created, because only the tag
			// changes between rows. The minus and checkbox listeners are reattached on each bind.
			viewHolder.spjia.setOnClickListener(jiaListener);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// 复用的条目也要更新位置
		viewHolder.spjian.setTag(postion);
		viewHolder.spjia.setTag(postion);
		SJSPBean re_bean = list.get(postion);
		// The tag is set before the listener and setChecked, so the callback fired by setChecked
		// reads this row's position and bean.
		viewHolder.cb_sj.setTag(postion);
		viewHolder.cb_sj.setOnCheckedChangeListener(listener);
		viewHolder.spjian.setOnClickListener(jianListener);

		viewHolder.cb_sj.setChecked(re_bean.isClick());
		viewHolder.spname.setText(re_bean.getName());
		viewHolder.spnum.setText(re_bean.getNum() + "");
		String price = StrUtils.saveTwo(re_bean.getXJ());
		viewHolder.spjg.setText(price);
		// Line total is quantity times unit price, e.g. 3 at 2.5 gives 7.5, before
		// StrUtils.saveTwo formats it.
		String allprice = StrUtils.saveTwo(re_bean.getNum() * re_bean.getXJ());
		viewHolder.spall.setText(allprice);

		// The image is reloaded on every bind, so a recycled row does not keep the previous row's
		// picture.
		ImgUtil.img(re_bean.getImgPath(), viewHolder.cb_tp);
		return view;
	}

	/**
	 * Caches the view lookups on the row view's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		CheckBox cb_sj;
		TextView spname, spjian, spjia, spnum, spall, spjg;
		ImageView cb_tp;
	}
}

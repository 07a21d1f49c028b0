/*
 * Feeds a list view with order rows, one row per map in listMap. getView reads a status name, a
 * creation time and a name from each map, splits the creation time into date and time parts, and
 * shows all four values as text. Rows whose status is 交易关闭 take the txt_xzzm colour, and every
 * other row is black. setDataList swaps the list and calls notifyDataSetChanged so the view
 * redraws, and until a list is set the adapter reports zero rows.
 */
package com.gs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belratix.activity.R;

import java.util.List;
import java.util.Map;

public class DingDanAdapter3 extends BaseAdapter {
    Context context;
    String mmlx = "";
    List<Map<String, Object>> listMap;

    public DingDanAdapter3(Context context, String mmlx) {
        this.context = context;
        this.mmlx = mmlx;
    }

    public DingDanAdapter3(Context context, String mmlx,
                           List<Map<String, Object>> listMap) {
        this.context = context;
        this.listMap = listMap;
        this.mmlx = mmlx;
    }

    public void setDataList(List<Map<String, Object>> listMap) {
        this.listMap = listMap;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        // A null list yields zero rows, so the adapter can be attached before any data arrives.
        if (null == listMap) {
            return 0;
        }
        if (listMap.size() == 0) {
            return 0;
        }
        return listMap.size();
    }

    public Object getItem(int position) {
        // position comes from the list view and lies in 0..getCount()-1, so a list set through
        // setDataList is indexed directly.
        return listMap.get(position);
    }

    public long getItemId(int position) {
        // The row index doubles as the id, so an id refers to whatever map sits at that index
        // after the latest setDataList.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh holder is built on every call, but when convertView is reused it is replaced by
        // the holder tagged on that view; only newly inflated rows keep it.
        ViewHolder vh = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.dingdan_item3, null);
            vh.dz = (TextView) convertView.findViewById(R.id.tv_mj_order_dz);
            vh.date = (TextView) convertView
                    .findViewById(R.id.tv_mj_order_date);
            vh.time = (TextView) convertView
                    .findViewById(R.id.tv_mj_order_time);
            vh.status = (TextView) convertView
                    .findViewById(R.id.tv_mj_order_status);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        String date = "";
        String time = "";
        // The casts require these values to be Strings or absent, because a value of another type
        // throws ClassCastException here.
        String status = (String) listMap.get(position).get("V_DDZTNAME");
        String d_scsj = (String) listMap.get(position).get("D_CJSJ_D");
        String dz = (String) listMap.get(position).get("v_shangjianame");

        // creation time is "date time"
        String[] s = d_scsj == null ? new String[0] : d_scsj.split(" ");
        // For example, a creation time "d t" gives date "d" and time "t", while a value without a
        // space leaves both fields empty.
        if (s.length >= 2) {
            date = s[0];
            time = s[1];
        }
        // The literal text "null" is treated like a missing value and shown as empty.
        dz = (dz == null || dz.equals("null")) ? "" : dz;
        date = (date == null || date.equals("null")) ? "" : date;
        if (time != null && time.equals("null")) {
        }
        status = (status == null || status
                .equals("null")) ? "" : status;

        vh.dz.setText(dz);
        vh.date.setText(date);
        vh.time.setText(time);
        vh.status.setText(status);

        // Colour is set in both branches because a recycled row view keeps the colour of the row
        // it last showed.
        if ("交易关闭".equals(status)) {
            int closedColor = context.getResources().getColor(R.color.txt_xzzm);
            vh.dz
                    .setTextColor(closedColor);
            vh.date
                    .setTextColor(closedColor);
            vh.time
                    .setTextColor(closedColor);
            vh.status
                    .setTextColor(closedColor);
        } else {
            vh.dz.setTextColor(Color.BLACK);
            vh.date.setTextColor(Color.BLACK);
            vh.time.setTextColor(Color.BLACK);
            vh.status.setTextColor(Color.BLACK);
        }
        return convertView;
    }

    /**
     * Caches the four text views of an inflated row, so findViewById runs once per row view rather
     * than on every bind.
     */
    class ViewHolder {

        TextView dz;

        TextView date;

        TextView time;

        TextView status;

    }
}

/*
 * Feeds a message list with one row per map. getView shows userName, then picks the keys for the
 * time and status fields from the static DingDanXiaoXi.OP_ID, and loads an avatar from userPicture
 * through ImgUtil. setDataList replaces the list, calls notifyDataSetChanged and stores an OP_ID
 * on the adapter, but rows are built from DingDanXiaoXi.OP_ID. That static value must therefore be
 * non-null before any row is bound, because each branch calls equals on it.
 */
package com.gs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.gs.util.ImgUtil;
import com.belratix.activity.DingDanXiaoXi;
import com.belratix.activity.R;

import java.util.List;
import java.util.Map;

public class DingDanAdapterXiaoXi extends BaseAdapter {

    /**
     * Set by setDataList together with the list.
     */
    String OP_ID;
    private RequestQueue requestQueue;
    Context context;
    String mmlx = "";
    List<Map<String, Object>> listMap;

    public DingDanAdapterXiaoXi(Context context, String mmlx) {
        this.context = context;
        this.mmlx = mmlx;
    }

    public DingDanAdapterXiaoXi(Context context, String mmlx, List<Map<String, Object>> listMap) {
        this.context = context;
        this.listMap = listMap;
        this.mmlx = mmlx;
    }

    public void setDataList(List<Map<String, Object>> listMap, String OP_ID) {
        this.listMap = listMap;
        this.notifyDataSetChanged();
        this.OP_ID = OP_ID;
    }

    public int getCount() {
        // A null or empty list yields zero rows, so the adapter can be attached before data
        // arrives.
        if (null == listMap) {
            return 0;
        }
        if (listMap.size() == 0) {
            return 0;
        }
        return listMap.size();
    }

    public Object getItem(int position) {

        return listMap.get(position);

    }

    public long getItemId(int position) {

        return position;

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh holder is built on every call, but a reused convertView replaces it with the
        // holder tagged on that view.
        ViewHolder vh = new ViewHolder();
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.xiaoxi_item, null);
            vh.my_head_img = (ImageView) convertView
                    .findViewById(R.id.my_head_img);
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
        // toString needs a non-null value, so every row map must hold userName, userPicture and
        // the keys used for the current OP_ID. Text is cleared first, so a missing value leaves
        // the field empty.
        vh.date.setText("");
        vh.time.setText("");
        vh.status.setText("");
        // userName fills the view named date, which this layout uses for the sender's name.
        String username = listMap.get(position).get("userName").toString();
        if (username != null && !username.equals("") && !username.equals("null")) {
            vh.date.setText(username);
        }

        // "101" and "104" show V_YTYX as the time, and "105" shows V_BMSJ. Any other OP_ID leaves
        // the time empty.
        if (DingDanXiaoXi.OP_ID.equals("101")) {
            // The 101 and 104 branches read the same key, so both show V_YTYX the same way.
            String yuetanyx = listMap.get(position).get("V_YTYX").toString();
            if (yuetanyx != null && !yuetanyx.equals("") && !yuetanyx.equals("null")) {
                vh.time.setText(yuetanyx);
            }
        } else if (DingDanXiaoXi.OP_ID.equals("104")) {
            String yuetanyx = listMap.get(position).get("V_YTYX").toString();
            if (yuetanyx != null && !yuetanyx.equals("") && !yuetanyx.equals("null")) {
                vh.time.setText(yuetanyx);
            }
        } else if (DingDanXiaoXi.OP_ID.equals("105")) {
            String yuetanyx = listMap.get(position).get("V_BMSJ").toString();
            if (yuetanyx != null && !yuetanyx.equals("") && !yuetanyx.equals("null")) {
                vh.time.setText(yuetanyx);
            }
        }
        // For "101" and "104", codes outside 1–3 leave the status text empty. For "105", every
        // code except 2 and 3 shows 报名中.
        if (DingDanXiaoXi.OP_ID.equals("101")) {
            // Status codes are compared as strings, so the value must print exactly as "1", "2" or
            // "3". A Double 1.0, for example, prints "1.0", matches none of them and leaves the
            // status empty.
            String ytstatus = listMap.get(position).get("N_YTZTID").toString();
            if (ytstatus != null && !ytstatus.equals("") && !ytstatus.equals("null")) {
                //1约谈中，2已同意，3已拒绝
                if (ytstatus.equals("1")) {
                    vh.status.setText("约谈中");
                } else if (ytstatus.equals("2")) {
                    vh.status.setText("已同意");
                } else if (ytstatus.equals("3")) {
                    vh.status.setText("已拒绝");
                }
            }
        } else if (DingDanXiaoXi.OP_ID.equals("104")) {
            String ytstatus = listMap.get(position).get("N_YTZTID").toString();
            if (ytstatus != null && !ytstatus.equals("") && !ytstatus.equals("null")) {
                //1约谈中，2已同意，3已拒绝
                if (ytstatus.equals("1")) {
                    vh.status.setText("约谈中");
                } else if (ytstatus.equals("2")) {
                    vh.status.setText("已同意");
                } else if (ytstatus.equals("3")) {
                    vh.status.setText("已拒绝");
                }
            }
        } else if (DingDanXiaoXi.OP_ID.equals("105")) {
            // For example, a code of "4" or "1.0" falls to the else branch and shows 报名中, while ""
            // or "null" skips the block and leaves the status empty.
            String bmid = listMap.get(position).get("N_YTZTID").toString();
            if (bmid != null && !bmid.equals("") && !bmid.equals("null")) {
                //1报名中，2已同意，3已拒绝，其余报名中
                if (bmid.equals("1")) {
                    vh.status.setText("报名中");
                } else if (bmid.equals("2")) {
                    vh.status.setText("已同意");
                } else if (bmid.equals("3")) {
                    vh.status.setText("已拒绝");
                } else {
                    vh.status.setText("报名中");
                }
            }
        }

        // picture path is the part before "###"
        String path = listMap.get(position).get("userPicture").toString();
        String imgPath = null;
        // "a.jpg###b" gives "a.jpg"; a path without "###" is used whole.
        if (path != null && !path.equals("") && !path.equals("null")) {
            // indexOf finds the first "###", so "a###b###c" gives "a".
            int sep = path.indexOf("###");
            imgPath = sep >= 0 ? path.substring(0, sep) : path;
        }
        // This runs for every row, even when imgPath is null, so a recycled image view is always
        // handed the current row's picture value.
        ImgUtil.img(imgPath, vh.my_head_img);
        return convertView;
    }

    /**
     * Caches the row's image and text views so findViewById runs once per inflated row view.
     */
    class ViewHolder {
        ImageView my_head_img;
        TextView dz;
        TextView date;
        TextView time;
        TextView status;
    }
}

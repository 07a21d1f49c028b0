/*
 * Holds direct references to one text view, one layout and one image view.
 */
package com.gs.DataBean;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {
    public TextView ed_miaoshu;
    public LinearLayout layout_image;
    public ImageView iv_miaoshu;
}

/*
 * Holds two TextView references for a menu row, with no behaviour.
 */
package com.gs.adapter;

import android.widget.TextView;

//ViewHolder的存放的数据是每一条列表项都会变得数据
class menuViewHolder{
	TextView tv_text_goods;
	TextView tv_yanses;

}

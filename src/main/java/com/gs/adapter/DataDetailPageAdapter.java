package com.gs.adapter;

import android.widget.BaseAdapter;

/**
 * 详情页列表适配器：交给编辑页的说明文字与地址（详情页只持有引用）
 */
public abstract class DataDetailPageAdapter extends BaseAdapter {
	public abstract String getString();

	public abstract String getURL();
}

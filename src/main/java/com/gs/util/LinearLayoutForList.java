/*
 * Adds nothing to LinearLayout and has only the XML-inflation constructor.
 */
package com.gs.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 详情页中承载列表内容的LinearLayout
 */
public class LinearLayoutForList extends LinearLayout {
	public LinearLayoutForList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * A ListView measured with a huge AT_MOST height so it grows to show every row; shifting by 2
 * keeps the size clear of MeasureSpec's two mode bits.
 */
package com.gs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView，高度随内容展开（嵌在列表项中使用）
 */
public class ZListView extends ListView {
	public ZListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

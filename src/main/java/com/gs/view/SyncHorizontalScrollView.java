/*
 * Shows or hides left and right arrows as a horizontal strip scrolls, so an arrow appears only on
 * a side where more content lies. setSomeParam must be called first to supply the content view,
 * the arrows and the screen width.
 */
package com.gs.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 分类导航横向滚动条：滚动时按位置显示左右箭头
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
	private View nav;
	private ImageView leftArrow, rightArrow;
	private int screenWidth;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSomeParam(View nav, ImageView leftArrow, ImageView rightArrow, Activity activity) {
		this.nav = nav;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
		screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Before setSomeParam, or when the content fits within the screen width, the arrows are
		// left untouched.
		if (nav == null || nav.getWidth() <= screenWidth) {
			return;
		}
		// 滚到最左隐藏左箭头，滚到最右隐藏右箭头
		leftArrow.setVisibility(l <= 0 ? View.GONE : View.VISIBLE);
		rightArrow.setVisibility(l + getWidth() >= nav.getWidth() ? View.GONE : View.VISIBLE);
	}
}

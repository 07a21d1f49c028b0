/*
 * ViewPager for use inside a scrolling parent. On touch down it asks the parent not to intercept
 * the gesture, so horizontal swipes stay with the pager. When the finger lifts less than 10 pixels
 * from where it went down on both axes, it reports a tap through OnSingleTouchListener.
 */
package com.gs.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * 嵌在可滚动页面中的ViewPager：滑动时不让父控件拦截，轻点时回调单击
 */
public class ChildViewPage extends ViewPager {
	private float downX, downY;
	private OnSingleTouchListener onSingleTouchListener;

	public ChildViewPage(Context context) {
		super(context);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			// 移动不超过10像素算单击
			if (Math.abs(ev.getX() - downX) < 10 && Math.abs(ev.getY() - downY) < 10 && onSingleTouchListener != null) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		}
		// The event is always passed on, so paging still works after the tap check.
		return super.onTouchEvent(ev);
	}

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}
}

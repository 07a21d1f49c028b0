package com.gs.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;

/**
 * Fires the callback when the list comes to rest twice in a row with the same last visible
 * position and the same screen y of the last child.
 */
public class AutoLoadListenerForXiJiu implements AbsListView.OnScrollListener {
	private AutoLoadCallBack mCallback ;
	// 记录上一次滑到了几号item
	private int getLastVisiblePosition = 0;
	private int lastVisiblePositionY = 0;
	private int windowsHeight;

	public AutoLoadListenerForXiJiu(AutoLoadCallBack callback,Context context) {
		mCallback = callback;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.windowsHeight = dm.heightPixels;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {

			/* 得到最后一个可见子项 */
			View v = view.getChildAt(view.getChildCount() - 1);
			// Assumes the list has at least one child. With none, getChildAt(-1) returns null.
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			int y = location[1];
			System.err.println("========window:" + windowsHeight + "v"
					+ v.getHeight() + "y:" + location[1]);
			// 最后一个子项在屏幕内时
			if (location[1] < windowsHeight) {
				// 与上一次记录的位置不同时，记录本次位置
				if (view.getLastVisiblePosition() != getLastVisiblePosition || lastVisiblePositionY != y) {
					// The first stop only records the spot and returns. A second stop at the same
					// spot fires the callback, and the reset below then makes a third stop record
					// again. A stop that differs in either of the two values records the new spot.
					getLastVisiblePosition = view.getLastVisiblePosition();
					lastVisiblePositionY = y;
					return;
				} else if (view.getLastVisiblePosition() == getLastVisiblePosition && lastVisiblePositionY == y) {
					/**
					 * 两次停止时底部位置相同，视为已拖到底部
					 */
					mCallback.execute(">>>>>已拖至底部");
				}
			}
			// Also runs when the last child is below the screen height, so that case never fires.
			getLastVisiblePosition = 0;
			lastVisiblePositionY = 0;
			
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	public interface AutoLoadCallBack {
		void execute(String value);
	}

	
}

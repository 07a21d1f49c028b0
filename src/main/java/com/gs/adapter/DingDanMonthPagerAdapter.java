/*
 * PagerAdapter over a fixed list of ready-made views. Each page adds the caller's own view object
 * and returns it, and destroying the page removes that same view, so views are reused rather than
 * rebuilt.
 */
package com.gs.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 订单页按时间段分页，每页一个现成的View
 */
public class DingDanMonthPagerAdapter extends PagerAdapter {
	private List<View> views;

	public DingDanMonthPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}
}

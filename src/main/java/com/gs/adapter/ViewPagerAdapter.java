/*
 * PagerAdapter for local drawable resource ids. It builds a fresh ImageView for each page and
 * removes it when the pager destroys that page.
 */
package com.gs.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * 本地广告图片翻页
 */
public class ViewPagerAdapter extends PagerAdapter {
	private Context context;
	private List<Integer> ads;

	public ViewPagerAdapter(Context context, List<Integer> ads) {
		this.context = context;
		this.ads = ads;
	}

	@Override
	public int getCount() {
		return ads.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView imageView = new ImageView(context);
		// FIT_XY stretches the image to fill the page and ignores its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(ads.get(position));
		((ViewPager) container).addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}

/*
 * PagerAdapter for product image URLs. Each page gets a new ImageView that ImgUtil.img fills, and
 * the pager removes that view when it destroys the page.
 */
package com.gs.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.gs.util.ImgUtil;

import java.util.List;

/**
 * 商品图片翻页，每页一张网络图片，图片高不超过屏幕宽
 */
public class ViewPagerAdapterGoods extends PagerAdapter {
	private Context context;
	private List<String> imageStrings;
	private int width;

	public ViewPagerAdapterGoods(Context context, List<String> list_image, int width) {
		this.context = context;
		this.imageStrings = list_image;
		this.width = width;
	}

	@Override
	public int getCount() {
		return imageStrings.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView imageView = new ImageView(context);
		// adjustViewBounds lets the view resize to the image's aspect ratio within the height cap.
		imageView.setAdjustViewBounds(true);
		// The height cap is the width passed to the constructor, not this view's own measured
		// width.
		imageView.setMaxHeight(width);
		ImgUtil.img(imageStrings.get(position), imageView);
		((ViewPager) container).addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}

/*
 * Feeds a ViewPager with image pages built from a list of image paths. It reports a count of
 * Integer.MAX_VALUE, so paging runs round the list without end. instantiateItem inflates a fresh
 * page for each index, maps the index onto the list by remainder and loads the image through
 * ImgUtil. When the four-argument constructor supplied list_image, a tap forwards the image index
 * to the listener.
 */
package com.gs.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.gs.util.ImgUtil;
import com.belratix.activity.HomePageXiJiu;
import com.belratix.activity.R;

import java.util.List;
import java.util.Map;

public class ViewPagerAdapterLiang extends PagerAdapter {
	private Context context;
	private List<String> imageStrings;
	private LayoutInflater inflater;
	private RequestQueue requestQueue;
	private List<Map<String, Object>> list_image;
	/**
	 * Receives the image index of a tapped page; it may be null, and it is checked before each
	 * call.
	 */
	private HomePageXiJiu.AdapterListener listener;

	/**
	 * With this constructor list_image and listener stay null, so pages are shown but taps do
	 * nothing.
	 */
	public ViewPagerAdapterLiang(Context context, List<String> list_image) {
		this.context = context;
		this.imageStrings = list_image;

	}

	public ViewPagerAdapterLiang(Context context, List<String> list_image, List<Map<String, Object>> list, HomePageXiJiu.AdapterListener listener) {
		this.context = context;
		this.imageStrings = list_image;
		this.list_image = list;
		this.listener = listener;


	}

	/**
	 * Removes a page the pager no longer keeps; the object is the layout that instantiateItem
	 * returned.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);

	}

	@Override
	public int getCount() {
		// An empty list reports 0 pages, which also keeps instantiateItem from taking a remainder
		// by zero.
		return imageStrings.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the page view itself, as returned by instantiateItem.
		return view == (View) object;
	}

	@Override
	public Object instantiateItem(View view, final int tmppos) {
		// Page index modulo image count, e.g. 3 images and page 7 give image 1. An empty
		// imageStrings gives a count of 0, so no page is created here.
		final int pos=tmppos % imageStrings.size();// pos为当前页的位置
		// Every page gets a newly inflated layout, since PagerAdapter recycles nothing.
		View imageLayout = LayoutInflater.from(context).inflate(R.layout.item_pager_image_new, null);
		try {
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.images);// 用来点击
			imageView.setTag(pos);
			ImgUtil.img(imageStrings.get(pos), imageView);
			// Taps are wired only when list_image is non-null, even though the listener is checked
			// separately at tap time.
			if(list_image!=null){
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(listener!=null) {
							listener.click(pos);
						}
				}
				});
			}


			((ViewPager) view).addView(imageLayout, 0);
		} catch (OutOfMemoryError e) {

		}

		// The returned layout becomes the key object that isViewFromObject and destroyItem
		// receive.
		return imageLayout;
	}


	/**
	 * 返回POSITION_NONE,使notifyDataSetChanged时所有页面重新创建
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}

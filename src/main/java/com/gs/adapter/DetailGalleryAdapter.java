/*
 * Supplies gallery thumbnails from a list of image URL strings, with a MyGallery kept alongside.
 * getView inflates a new item_more layout for each position, sizes it to 100 by 85 dp and tags it
 * with the position. It then hands the URL and the item's ImageView to ImgUtil.img.
 */
package com.gs.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.RequestQueue;
import com.gs.custom_ui.MyGallery;
import com.gs.util.ImgUtil;
import com.belratix.activity.R;

import java.util.HashMap;
import java.util.List;

public class DetailGalleryAdapter extends BaseAdapter {
	
	private Context context;
	private HashMap<Integer, View> mViewMaps;
	private List<String> data1;
	private LayoutInflater mInflater;
	private RequestQueue requestQueue;
	private Bitmap bitmap;
	private MyGallery myGallery;
	private ImageSwitcher imageSwitcher;//能够更换图片并带动画效果的类
	private int mCount;

	public DetailGalleryAdapter(Context context, List<String> data1, MyGallery myGallery) {
		this.context = context;
		this.data1 = data1;
		this.myGallery = myGallery;
		// mCount records the size at construction and does not follow later changes to the list.
		mCount = data1.size();
		mViewMaps = new HashMap<Integer, View>(data1.size());	
		mInflater = LayoutInflater.from(context);
		// The styled resource id read here is not kept, and the TypedArray is recycled right
		// after.
		TypedArray array = context.obtainStyledAttributes(R.styleable.Gallery1);
		array.getResourceId(0, 0);
		/** 记得回收 */
		array.recycle();
	}

	public int getCount() {
		return (data1 != null) ? data1.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the URL string at the position.
		return data1.get(position).toString();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// convertView is ignored, so no item is reused; each call inflates a new item and loads
		// its image.
		LinearLayout layout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.item_more, null);
			float scale = context.getResources().getDisplayMetrics().density;
			// 100 by 85 dp in pixels, e.g. 200 by 170 at density 2.0.
			layout.setLayoutParams(new Gallery.LayoutParams((int) (100 * scale), (int) (85 * scale)));
			holder.image = (ImageView) layout.findViewById(R.id.item_more_imageView);
			holder.pb = (ProgressBar) layout.findViewById(R.id.item_more_progressbar);
			layout.setTag(position);
			String ImgUrl = data1.get(position).toString();
			ImgUtil.img(ImgUrl, holder.image);
		return layout;
	}
	
	class ViewHolder {
		public ImageView image;
		public ProgressBar pb;
	}
}

/*
 * Shows a list of image paths as thumbnails, drawing each row from bitmaps kept in the shared
 * BitmapCache singleton under the path string. Two constructors fill that cache at once through
 * createNewPicture, which scales each path with ImgUtil.getSmallBitmap; the other two expect the
 * cache to be filled already. The static bm field is written by both createNewPicture and getView
 * and holds the last bitmap either one handled. Taps on a row's delete area go to the context
 * given to the constructor, with the row position in that view's tag.
 */
package com.gs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gs.util.BitmapCache;
import com.gs.util.ImgUtil;
import com.gs.util.T;
import com.belratix.activity.R;

import java.io.File;
import java.util.List;

public class PlImgAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Static, so the most recently constructed adapter's application context is the one
	 * createNewPicture uses for its toast.
	 */
	private static Context context;
	/**
	 * The context passed to this adapter, which getView casts to a click listener.
	 */
	private Context ownerContext;
	private List<String> listItems;
	private LinearLayout parentGallery;
	/**
	 * Set only by the three-argument constructor; getView hides the delete icon when this equals
	 * the string "true", and a null value leaves the icon as the layout defines it.
	 */
	private String imgFailFlag=null;
	private int rotatePosition=-1;//要旋转的角度的图片index
	private boolean isZheng=true;//判断是方向向左或是向右 true向左,默认方向向左
	
	/**
	 * Does not call createNewPicture, so rows whose path is not already cached get a null bitmap
	 * from getView.
	 */
	public PlImgAdapter(Context context, List<String> listItems, String temp) {
		PlImgAdapter.context = context.getApplicationContext();
		this.ownerContext = context;
		inflater = LayoutInflater.from(context);
		
		this.listItems = listItems;
		this.imgFailFlag=temp;
		
		}

	public PlImgAdapter(Context context, List<String> listItems,
			LinearLayout parentGallery) {
		PlImgAdapter.context = context.getApplicationContext();
		this.ownerContext = context;
		inflater = LayoutInflater.from(context);
		
		this.listItems = listItems;
		this.parentGallery = parentGallery;
		
		/**
		 * 需要加载图片
		 */
		createNewPicture(listItems);
	}

	public PlImgAdapter(Context context, List<String> listItems) {
		PlImgAdapter.context = context.getApplicationContext();
		this.ownerContext = context;
		inflater = LayoutInflater.from(context);
		
		this.listItems = listItems;
		/**
		 * 需要加载图片
		 */
		createNewPicture(listItems);
	}
	
	public PlImgAdapter(Context context, List<String> listItems,int rotatePosition,boolean isZheng) {
		PlImgAdapter.context = context.getApplicationContext();
		this.ownerContext = context;
		inflater = LayoutInflater.from(context);
		this.listItems = listItems;
		this.rotatePosition=rotatePosition;
		this.isZheng=isZheng;
	}

	/*
	 * 给数组添加数据
	 */
	public void setList(List<String> data_new) {
		// Appends to the list given at construction, which the caller shares; it neither scales
		// the new paths nor calls notifyDataSetChanged, so both are left to the caller.
		listItems.addAll(data_new);
	}


	/**
	 * 缩放图片并放入缓存
	 * @param listItems
	 */
	public static  void createNewPicture(List<String> listItems) {
		// Each path takes one of three branches: not cached, so it is scaled and added; cached but
		// recycled, so it is scaled again and replaces the old entry; or cached and usable, so it
		// is only read into bm.
		for (int i = 0; i < listItems.size(); i++) {
			String imgUrl = listItems.get(i);
			if (BitmapCache.getInstance().getBitmap(imgUrl) == null) {
				try {
					bm = ImgUtil.getSmallBitmap(imgUrl);
					BitmapCache.getInstance().addCacheBitmap(imgUrl, bm);
				} catch (Exception e) {
					BitmapCache.getInstance().cleanCache();
					Toast.makeText(context, "请重新选取图片", Toast.LENGTH_SHORT).show();
				}

			} else if (BitmapCache.getInstance().getBitmap(imgUrl) instanceof Bitmap && BitmapCache.getInstance().getBitmap(imgUrl).isRecycled()) {

				// This branch has no try block, so an exception from scaling here reaches the
				// caller.
				bm = ImgUtil.getSmallBitmap(imgUrl);
				BitmapCache.getInstance().addCacheBitmap(imgUrl, bm);
			}else{
				bm = BitmapCache.getInstance().getBitmap(imgUrl);
			}
		}
	}

	@Override
	public int getCount() {
		return listItems != null ? listItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Static, so every adapter instance shares it; each call to createNewPicture or getView
	 * overwrites it.
	 */
	public static Bitmap bm = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final int index = position;
		T.ViewHolder3 holder ;
		if (convertView == null) {
			holder = new T.ViewHolder3();
			convertView = inflater.inflate(R.layout.pl_img, null);
			holder.img_iv = (ImageView) convertView.findViewById(R.id.pub_imgdel_iv);
			holder.img_del = (ImageView) convertView.findViewById(R.id.pub_imgdel_del);
			holder.img_zheng=(ImageButton)convertView.findViewById(R.id.button_zheng);
			holder.img_fan=(ImageButton)convertView.findViewById(R.id.button_fan);
			holder.layout_shanchutupian=(LinearLayout)convertView.findViewById(R.id.layout_shanchutupian);
			// Set once per inflated view because the owner context never changes; the cast throws
			// ClassCastException unless that context implements View.OnClickListener.
			holder.layout_shanchutupian.setOnClickListener((View.OnClickListener) ownerContext);
			convertView.setTag(holder);
		} else {
			holder = (T.ViewHolder3) convertView.getTag();
		}
		// Rewritten on every bind because a recycled view can show another position; the listener
		// receives only the view, so this tag is how it tells rows apart.
		holder.layout_shanchutupian.setTag(index);
		String smallPic_dir = "/mnt/sdcard/gskj/smallPic";
		File smallPic_path = new File(smallPic_dir);
		if (!smallPic_path.exists()) {
			smallPic_path.mkdirs();
		}
		String imgUrl = listItems.get(position);
		// Takes the text after the last slash, so "/a/b/c.jpg" gives "c.jpg" and filePath ends in
		// "/small_c.jpg"; a path with no slash gives index -1 + 1 = 0, keeping the whole string.
		String fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);

		String filePath = smallPic_dir + "/small_" + fileName;
	
		// Reads only from the cache under the full path; a path that was never cached gives null,
		// which leaves the image view empty.
		bm = BitmapCache.getInstance().getBitmap(imgUrl);
		holder.img_iv.setImageBitmap(bm);
		holder.img_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The flag is fixed for the adapter's life, so every row, recycled or not, gets the same
		// icon visibility.
		if("true".equals(imgFailFlag)){
			holder.img_del.setVisibility(View.GONE);
		}
		return convertView;
	}
}

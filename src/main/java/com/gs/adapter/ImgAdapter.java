/*
 * Shows thumbnails of local image paths taken from the shared BitmapCache, each row with a delete
 * button and two rotate buttons. createNewPicture decodes small bitmaps into the cache and is run
 * by two of the four constructors, while getView only reads the cache. Context and bm are static,
 * so every instance uses the most recently constructed adapter's context. That context receives
 * all button touches, and the tags set on the buttons are the data it gets.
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

public class ImgAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;	
	/**
	 * Static, so it holds the last bitmap decoded or bound by any instance.
	 */
	public static  Bitmap bm=null;
	private  List<String> listItems ;
	/**
	 * Overwritten by each constructor; the static createNewPicture uses it for its toast.
	 */
	private static Context context;
	/**
	 * The string "true" hides the delete button on every row.
	 */
	private  String imgFailFlag=null;	
	private LinearLayout parentGallery;
	private int rotatePosition=-1;
	private boolean isZheng=true;
	
	public ImgAdapter(Context context,List<String> listItems) {
		super();
		ImgAdapter.context=context;
		 inflater=LayoutInflater.from(context);
		this.listItems=listItems;
        createNewPicture(listItems);
	}
	/**
	 * Does not preload, so rows show only what the cache already holds.
	 */
	public ImgAdapter(Context context,List<String> listItems,int rotatePosition,boolean isZheng) {
		super();
		ImgAdapter.context=context;
		 inflater=LayoutInflater.from(context);
		this.listItems=listItems;
        this.rotatePosition=rotatePosition;
        this.isZheng=isZheng;
	}
	public ImgAdapter(Context context,List<String> listItems,LinearLayout parentGallery) {
		super();
		ImgAdapter.context=context;
		 inflater=LayoutInflater.from(context);
		this.listItems=listItems;
        this.parentGallery=parentGallery;
        createNewPicture(listItems);
	}
	public ImgAdapter(Context context,List<String> listItems,String imgFailFlag) {
		super();
		ImgAdapter.context=context;
		inflater=LayoutInflater.from(context);
		this.listItems=listItems;
		this.imgFailFlag=imgFailFlag;
	}
	/**
	 * For each path, a missing entry is decoded small and cached; if that throws, the whole cache
	 * is cleared, a toast asks the user to pick the images again, and the loop goes on. A cached
	 * Bitmap that has been recycled is decoded again, with no catch in that branch. A null list
	 * throws at size().
	 */
	public static void createNewPicture(List<String> listItems){
		for(int i=0;i<listItems.size();i++){
			String imgUrl=listItems.get(i);
			if(BitmapCache.getInstance().getBitmap(imgUrl)==null){
            	try {
            		bm=ImgUtil.getSmallBitmap(imgUrl);
                    BitmapCache.getInstance().addCacheBitmap(imgUrl,bm);
				} catch (Exception e) {
            		BitmapCache.getInstance().cleanCache();
	            	Toast.makeText(context, "请重新选取图片", Toast.LENGTH_SHORT).show();
				}
            }else if(BitmapCache.getInstance().getBitmap(imgUrl) instanceof Bitmap && BitmapCache.getInstance().getBitmap(imgUrl).isRecycled()){
            	bm=ImgUtil.getSmallBitmap(imgUrl);
                BitmapCache.getInstance().addCacheBitmap(imgUrl, bm);
            }else{
            	bm=BitmapCache.getInstance().getBitmap(imgUrl);
            }
		}
	}
	/**
	 * Appends to the current list; the new items are neither preloaded nor announced with
	 * notifyDataSetChanged.
	 */
	public void setList(List<String> data_new){
		listItems.addAll(data_new);
	}
	@Override
	public int getCount() {
		return listItems!=null?listItems.size():0;
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		T.ViewHolder3 holder;
		// Rows are recycled through the T.ViewHolder3 stored as the view's tag.
		if(convertView==null){
			holder=new T.ViewHolder3();
			convertView=inflater.inflate(R.layout.pub_imgdel, null);
			holder.img_iv= (ImageView) convertView.findViewById(R.id.pub_imgdel_iv);
			holder.img_del= (ImageView) convertView.findViewById(R.id.pub_imgdel_del);
			holder.img_zheng=(ImageButton)convertView.findViewById(R.id.button_zheng);
			holder.img_fan=(ImageButton)convertView.findViewById(R.id.button_fan);
			convertView.setTag(holder);	
		}else{
			holder=(T.ViewHolder3) convertView.getTag();
			
		}
		
		File file = new File("/mnt/sdcard/gskj/smallPic");
		if (!file.exists()) {
			file.mkdirs();
		}		
		final String imgUrl=listItems.get(position);
		// Example: the path /a/b/c.jpg gives /mnt/sdcard/gskj/smallPic/small_c.jpg, inside the
		// directory created just above.
		String smallPicPath="/mnt/sdcard/gskj/smallPic/small_"+ imgUrl.substring(imgUrl.lastIndexOf("/")+1);
		// Only the cache is read, so an uncached path leaves the image empty.
		bm=BitmapCache.getInstance().getBitmap(imgUrl);
			holder.img_iv.setImageBitmap((Bitmap)bm);
			holder.img_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if("true".equals(imgFailFlag)){
			holder.img_del.setVisibility(View.GONE);
		}
			// After these three calls, tag_del holds the position and tag_view holds
			// parentGallery.
			holder.img_del.setTag(R.id.tag_view, holder.img_iv);
			holder.img_del.setTag(R.id.tag_del, position);
			holder.img_del.setTag(R.id.tag_view,parentGallery);
			holder.img_del.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each rotate button carries the URL, the row's image view, the bitmap and, under its
			// own id, the other rotate button, which gives the touch handler the image and both
			// buttons.
			holder.img_zheng.setTag(imgUrl);
			holder.img_zheng.setTag(R.id.tag_del, holder.img_iv);
			holder.img_zheng.setTag(R.id.tag_view, bm);
			holder.img_zheng.setTag(R.id.button_zheng, holder.img_fan);
			holder.img_fan.setTag(imgUrl);
			holder.img_fan.setTag(R.id.tag_del, holder.img_iv);
			holder.img_fan.setTag(R.id.tag_view, bm);
			holder.img_fan.setTag(R.id.button_fan, holder.img_zheng);
			// The cast throws ClassCastException if the context does not implement
			// View.OnTouchListener.
			holder.img_del.setOnTouchListener((View.OnTouchListener)context);
			holder.img_zheng.setOnTouchListener((View.OnTouchListener)context);
			holder.img_fan.setOnTouchListener((View.OnTouchListener)context);
		return convertView;
	}

	
}

/*
 * Builds one row per image URL, showing the bitmap from the shared BitmapCache when it is there
 * and otherwise downloading it in a CurrencyTask that fills the cache and updates the row
 * afterwards. Each row's checkbox is shown according to Image_Operation.showDelete, and checking
 * or unchecking it adds or removes the row position in Image_Operation.checkedPicIdsList. Once
 * bound, the image view carries tags for the URL, the bitmap, the text view and a degree of 0,
 * which other code can read from the view.
 */
package com.gs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gs.task.CurrencyTask;
import com.gs.util.BitmapCache;
import com.gs.util.ImgUtil;
import com.gs.util.UtilTool;
import com.gs.util.Variable;
import com.belratix.activity.Image_Operation;
import com.belratix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageOperationAdapter extends BaseAdapter{
	private List<String> listImg=new ArrayList<String>();
	private Context context;
	
	public ImageOperationAdapter(List<String> listImg,Context context) {
		super();
		this.listImg=listImg;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		return listImg!=null?listImg.size():0;
	}

	@Override
	public Object getItem(int position) {
		return listImg.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// convertView is ignored: a fresh holder and a freshly inflated row are made on every
		// call, so nothing from an earlier row carries over.
		final ImageOperationAdapter.ViewHolder viewHolder = new ImageOperationAdapter.ViewHolder();
		View itemView=inflater.inflate(R.layout.img_operation_item, null);
		viewHolder.iv=(ImageView) itemView.findViewById(R.id.imageView1);
		viewHolder.cb=(CheckBox) itemView.findViewById(R.id.checkBox1);
		viewHolder.pb=(ProgressBar) itemView.findViewById(R.id.progressBar1);
		viewHolder.tv=(TextView) itemView.findViewById(R.id.textView1);
		itemView.setTag(viewHolder);
		final String ImgUrl=listImg.get(position);
		// The cache is keyed by URL; a null result sends the row to the download task.
		Bitmap bm=BitmapCache.getInstance().getBitmap(ImgUrl);
		if(bm==null){
			CurrencyTask task = new CurrencyTask(null,null,null,context) {
				@Override
				protected Map<String, Object> doInBackground(Void... params) {
					String isYuMing = UtilTool.getString(context, "ISYUMING");
					Bitmap bitMap = ImgUtil.downloadImageByUrl_ApacheClient(ImgUrl, isYuMing);
					// A failed download caches the nopic drawable under the URL and records
					// "nopic" in Variable.imageMap, so later binds find a cache entry and do not
					// download again.
					if (bitMap == null) {
						Variable.imageMap.put(ImgUrl, "nopic");
						bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nopic);
						BitmapCache.getInstance().addCacheBitmap(ImgUrl, bitMap);
					} else {
						Variable.imageMap.put(ImgUrl, bitMap);
						BitmapCache.getInstance().addCacheBitmap(ImgUrl, bitMap);
					}
					// currencyMap, inherited from CurrencyTask, carries the bitmap and the holder
					// to onPostExecute, which reads this map rather than its result argument.
					currencyMap.put("pic", bitMap);
					currencyMap.put("vh", viewHolder);
					return currencyMap;
				}
				
				@Override
				protected void onPostExecute(Map<String, Object> result) {
					Bitmap bitMap = (Bitmap) currencyMap.get("pic");
					ViewHolder viewHolder = (ViewHolder) currencyMap.get("vh");
					
					viewHolder.iv.setImageBitmap(bitMap);
					// The same four tags are set in every branch, so code that reads the image
					// view finds the same keys whether the image came from the cache or from the
					// download.
					viewHolder.iv.setTag(ImgUrl);
					viewHolder.iv.setTag(R.id.bmapView,bitMap);
					viewHolder.iv.setTag(R.id.textView1,viewHolder.tv);
					viewHolder.iv.setTag(R.id.degree, 0);
					viewHolder.pb.setVisibility(View.GONE);
					viewHolder.iv.setVisibility(View.VISIBLE);
				};
			}; 
			task.execute();
		}else if((Object) bm instanceof String){
			bm=BitmapFactory.decodeResource(context.getResources(),R.drawable.nopic);
			viewHolder.iv.setImageBitmap((Bitmap) bm);
			viewHolder.iv.setTag(R.id.bmapView,bm);
			viewHolder.iv.setTag(R.id.textView1,viewHolder.tv);
			viewHolder.iv.setTag(R.id.degree, 0);
			viewHolder.iv.setTag(ImgUrl);
			viewHolder.iv.setVisibility(View.VISIBLE);
			viewHolder.pb.setVisibility(View.GONE);
		}else{
			viewHolder.pb.setVisibility(View.GONE);
			viewHolder.iv.setImageBitmap(bm);
			viewHolder.iv.setTag(R.id.bmapView,bm);
			viewHolder.iv.setTag(R.id.textView1,viewHolder.tv);
			viewHolder.iv.setTag(R.id.degree, 0);
			viewHolder.iv.setTag(ImgUrl);
			viewHolder.iv.setVisibility(View.VISIBLE);
		}
		
		// showDelete is read only here, so a change to it appears only once rows are rebuilt.
		if(Image_Operation.showDelete){
			viewHolder.cb.setVisibility(View.VISIBLE);
		}else{
			viewHolder.cb.setVisibility(View.GONE);
		}
		// The box is unchecked before the listener is attached, so this does not remove the
		// position from checkedPicIdsList, and a rebuilt row can show unchecked while its position
		// is still listed.
		viewHolder.cb.setChecked(false);
		viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton view, boolean bol) {
				// The contains check keeps each position at most once when a box is checked
				// repeatedly.
				if(bol){
					if(!Image_Operation.checkedPicIdsList.contains(position)){
						Image_Operation.checkedPicIdsList.add(position);
					}
				}else{
					// Removes every entry equal to position; i-- re-examines the same index after
					// a removal. Example: [3,5,3] with position 3 becomes [5,3] and then [5].
					for(int i=0;i<Image_Operation.checkedPicIdsList.size();i++){
						if(Image_Operation.checkedPicIdsList.get(i)==position){
							Image_Operation.checkedPicIdsList.remove(i);
							i--;
						}
					}
				}
			}
		});
		return itemView;
	}
	/**
	 * Filled in getView and captured by the download task, which updates these views when it
	 * finishes.
	 */
	public static class ViewHolder {
		public ImageView iv;
		public CheckBox cb;
		public ProgressBar pb;
		public TextView tv;
	}

}

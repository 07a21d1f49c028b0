/*
 * Shows main categories from listDaLei. Each row displays the map's v_mainname text and the first
 * image path taken from imgPath1, which is loaded into the row's ImageView through ImgUtil.img.
 * Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.gs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.gs.util.ImgUtil;
import com.belratix.activity.R;

import java.util.List;
import java.util.Map;

public class MainMenuAdapter extends BaseAdapter {
	private List<Map<String, Object>> listDaLei;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * A single shared field that each getView call overwrites, so it is only meaningful within one
	 * call.
	 */
	private ViewHolder viewHolder;
	
	@SuppressWarnings("unused")
	private RequestQueue requestQueue;
	
	public MainMenuAdapter(List<Map<String, Object>> listDaLei, Context context) {
		super();
		this.listDaLei = listDaLei;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// listDaLei must not be null, or this call throws NullPointerException.
		return listDaLei.size();
	}

	@Override
	public Object getItem(int position) {
		return listDaLei.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_right_item, null, false);
			viewHolder = new ViewHolder();
			
			viewHolder.tv_text_dalei = (TextView)convertView.findViewById(R.id.tv_text_dalei);
			viewHolder.iv_image = (ImageView)convertView.findViewById(R.id.main_menu_iv);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// v_mainname and imgPath1 must be present and non-null, since toString is called on both.
		viewHolder.tv_text_dalei.setText(listDaLei.get(position).get("v_mainname").toString());
		
		String path = listDaLei.get(position).get("imgPath1").toString();
		String imgPath = null;
		// An empty path or the text "null" leaves imgPath null, and null is then passed to
		// ImgUtil.img.
		if (path == null || path.equals("")||path.equals("null"))
		{
			
		}
		else
		{
			// Keeps the text before the first "###". For example, "a.jpg###b.jpg" gives "a.jpg".
			// Without "###", indexOf returns -1 and substring throws
			// StringIndexOutOfBoundsException.
			imgPath = path.substring(0, path.indexOf("###"));
		}
	
		ImgUtil.img(imgPath, viewHolder.iv_image);
		return convertView;
	}
	
	class ViewHolder
	{
		TextView tv_text_dalei;
		ImageView iv_image;
	}

}

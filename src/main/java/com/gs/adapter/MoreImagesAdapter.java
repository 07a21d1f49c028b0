/*
 * Builds one fixed 100dp square tile per URL string in the list: a gray LinearLayout holding a
 * spinner and a hidden ImageView. Each tile is tagged with its URL, so a recycled tile that
 * already holds the same URL is returned unchanged. A bitmap comes from BitmapCache when it is
 * there. Otherwise a CurrencyTask downloads it in the background, caches the result (or the nopic
 * drawable if the download returned null), and then replaces the spinner with the image.
 */
package com.gs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.gs.task.CurrencyTask;
import com.gs.util.BitmapCache;
import com.gs.util.ImgUtil;
import com.gs.util.T;
import com.gs.util.UtilTool;
import com.gs.util.Variable;
import com.belratix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoreImagesAdapter extends BaseAdapter {
	/**
	 * URL strings, one per tile; the constructor swaps in the caller's list, and a null list makes
	 * getCount return 0.
	 */
	private List<String> data1 = new ArrayList<String>();

	private Context mContext;

	public MoreImagesAdapter(Context c, List<String> mylist) {
		mContext = c;
		data1 = mylist;

	}

	public int getCount() {
		if (data1 != null) {
			return data1.size();
		}
		return 0;
	}

	/**
	 * Throws if the list is null or the position is out of range.
	 */
	public Object getItem(int position) {
		return data1.get(position).toString();
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// Converts dp to pixels; at density 2.0 each tile is 200 by 200 pixels.
		final float scale = mContext.getResources().getDisplayMetrics().density;
		LinearLayout linearLayout = new LinearLayout(mContext);

		// The tile is handed straight to the adapter view, so it gets AbsListView params.
		android.widget.AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				(int) (100.0f * scale), (int) (100.0f * scale));
		linearLayout.setLayoutParams(lp);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		linearLayout.setBackgroundColor(Color.GRAY);

		final ProgressBar pBar = new ProgressBar(mContext);

		linearLayout.addView(pBar);

		// A load starts only when a new tile is built. A recycled convertView is returned as it is
		// only when it already holds the image for this position's URL.
		if (convertView == null
				|| !(data1.get(position).toString() + "").equals(convertView.getTag())) {
			final ImageView imageView = new ImageView(mContext);
			imageView
					.setLayoutParams(new AbsListView.LayoutParams(
							(int) (100.0f * scale),
							(int) (100.0f * scale)));

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Hidden until a bitmap is set, so only the spinner shows meanwhile.
			imageView.setVisibility(View.GONE);

			final String ImgUrl = data1.get(position).toString() + "";

			if (!T.isBlank(ImgUrl)) {

				// A cache hit shows the image at once and starts no task.
				if (BitmapCache.getInstance().getBitmap(ImgUrl) != null) {

					imageView.setImageBitmap(BitmapCache.getInstance()
							.getBitmap(ImgUrl));
					pBar.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
				} else {

					// The anonymous task captures this tile's imageView and pBar, so its
					// completion updates exactly these views.
					new CurrencyTask(null, null, null, mContext) {
						@Override
						protected Map<String, Object> doInBackground(
								Void... params) {

							String isYuMing = UtilTool.getString(context,
									"ISYUMING");

							Bitmap bitMap = ImgUtil
									.downloadImageByUrl_ApacheClient(ImgUrl,
											isYuMing);
							// A failed download records "nopic" in Variable.imageMap and caches
							// the fallback drawable under the URL, so later calls for that URL hit
							// the cache instead of downloading again.
							if (bitMap == null) {
								Variable.imageMap.put(ImgUrl, "nopic");
								bitMap = BitmapFactory
										.decodeResource(context.getResources(),
												R.drawable.nopic);
								BitmapCache.getInstance().addCacheBitmap(
										ImgUrl, bitMap);
							} else {
								BitmapCache.getInstance().addCacheBitmap(
										ImgUrl, bitMap);
							}

							// doInBackground returns currencyMap, so onPostExecute reads the
							// bitmap back from that same map.
							currencyMap.put("pic", bitMap);
							return currencyMap;
						}

						@Override
						protected void onPostExecute(Map<String, Object> result) {
							Bitmap bitMap = (Bitmap) currencyMap.get("pic");

							imageView.setImageBitmap(bitMap);
							imageView.setVisibility(View.VISIBLE);
							pBar.setVisibility(View.GONE);

						}
					}.execute();
				}

			} else {
				// When T.isBlank is true for the URL, the fallback drawable is shown with no
				// download.
				imageView.setImageResource(R.drawable.nopic);
				pBar.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
			}

			linearLayout.addView(imageView);
			// This tag is what the reuse check above compares against the URL.
			linearLayout.setTag(ImgUrl);
		} else {
			// The layout and spinner built above are discarded in this branch.
			linearLayout = (LinearLayout) convertView;
		}

		return linearLayout;
	}
}

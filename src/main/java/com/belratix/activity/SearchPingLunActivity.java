/*
 * Shows a paged list of rated comments for the id passed in the "FID" intent extra, with
 * pull-to-refresh and pull-to-load-more on an XListView. onCreate wires the list and starts the
 * first fetch through getPingJiaXinXi, which sends page and pageCount through a CurrencyTask. The
 * wsh handler receives the rows, appends them to pinlun_listMap and hands that list to
 * PingLunAdapter, which binds each row map into a recycled view via ViewHolder. The fields page,
 * is_load_flag and isClear are shared between the refresh and load-more callbacks and the response
 * handler, and page is stepped back when a load-more fails.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.AsyncImageLoader;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.view.CircleImageView;
import com.gs.view.XListView;
import com.gs.view.XListView.IXListViewListener;
import com.belratix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索评论
 */
public class SearchPingLunActivity extends Activity implements
		IXListViewListener {
	private XListView lv_pinlunxinxi;
	private List<Map<String, Object>> list;
	private PingLunAdapter pinglunAdapter;
	private ImageView im_back;
	/**
	 * Zero-based page index: onRefresh resets it to 0, onLoadMore advances it, and the failure
	 * paths step it back.
	 */
	private int page = 0;
	private int pageCount = 15;
	/**
	 * True while no load-more is pending; onLoadMore clears it and every response path sets it
	 * again, so a second load-more during a pending one is ignored.
	 */
	boolean is_load_flag = true;
	// 接口数据
	public List<Map<String, Object>> pinlun_listMap = new ArrayList<Map<String, Object>>();
	// 清空在评论集合中的数据
	private boolean isClear = false;

	private String FID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchpinglun);
		lv_pinlunxinxi = (XListView) findViewById(R.id.lv_pinlunxinxi);
		im_back = (ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		// Read once; if the extra is absent this is null and is sent as-is in every request.
		FID = getIntent().getStringExtra("FID");

		lv_pinlunxinxi.setPullLoadEnable(true);
		lv_pinlunxinxi.setPullRefreshEnable(true);
		lv_pinlunxinxi.setXListViewListener(this);

		lv_pinlunxinxi.setHeadViewVisible(true);
		lv_pinlunxinxi.setIsHasData(true);
		// Toggles the footer and the has-data state from scroll position instead of from the size
		// of each response.
		lv_pinlunxinxi.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 下拉到底自动加载更多数据
				if (view.getLastVisiblePosition() == (view.getCount() - 2)) {
					// Runs when scrolling settles with the position just before the last one
					// visible; this re-enables load-more even after onScroll turned the footer
					// off.
					lv_pinlunxinxi.setPullLoadEnable(true);
					lv_pinlunxinxi.setFootViewVisible(true);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// When every item fits on screen, e.g. 5 of 5 visible, there is nothing to scroll
				// to, so the footer and has-data flag are turned off; two or fewer items are left
				// alone.
				if (totalItemCount > 2) {
					if (visibleItemCount == totalItemCount) {
						lv_pinlunxinxi.setFootViewVisible(false);
						lv_pinlunxinxi.setIsHasData(false);
					}
				}
			}
		});
		// The request is asynchronous, so the adapter below is built while list is still null;
		// getCount returns 0 until successGetInfos calls setListMap.
		getPingJiaXinXi();

		pinglunAdapter = new PingLunAdapter(this, list);
		lv_pinlunxinxi.setAdapter(pinglunAdapter);

	}

	/**
	 * Builds the request from type-tagged values: two strings (a fixed code and FID), then page,
	 * pageCount and a fixed action number.
	 */
	private synchronized void getPingJiaXinXi() {
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", "95");
		servicesParameters.put("String", FID);
		servicesParameters.put("Integer", page);
		servicesParameters.put("Integer", pageCount);
		//查询用户评价动作
		servicesParameters.put("Integer", 150);
		// Offline path: undo the page step from onLoadMore, release the loading flag, stop both
		// spinners and open the network prompt screen.
		if (GetNetWork.getDecideNetwork(this)) {

			new CurrencyTask("getPingJiaXinXi", servicesParameters, wsh, this) {

			}.execute();
		} else {
			ProgressUtil.hide();
			// is_load_flag is false only when the call came from onLoadMore, so a refresh keeps
			// page at 0; e.g. page 2 becomes 3 on load-more and returns to 2 here.
			if (!is_load_flag && page > 0) {
				page--;
			}
			is_load_flag = true;
			lv_pinlunxinxi.stopRefresh();
			lv_pinlunxinxi.stopLoadMore();
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);

		}
	}

	/**
	 * Callbacks for the CurrencyTask; each one matches on methodName or resets the flags and stops
	 * the list's refresh and load-more indicators.
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this) {

		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			if ("getPingJiaXinXi".equals(methodName)) {
				is_load_flag = true;
				// The field list is replaced by just this page's rows; the accumulated rows live
				// in pinlun_listMap.
				list = (List<Map<String, Object>>) connMap.get("connList");
				System.out.println("========listshangPinPingLun=====>>>>>" + list);
				// isClear is set by onRefresh, so a refresh response replaces the earlier rows
				// instead of appending to them.
				if (isClear) {
					pinlun_listMap.clear();
					isClear = false;
				}

				pinlun_listMap.addAll(list);
				// The adapter gets the same accumulated list object each time, and
				// notifyDataSetChanged redraws it.
				pinglunAdapter.setListMap(pinlun_listMap);
				lv_pinlunxinxi.stopRefresh();
				lv_pinlunxinxi.stopLoadMore();

			}
		}

		@Override
		public void noInfos(Context context, String methodName) {
			// Unlike the error callbacks, page is not stepped back here, so the next load-more
			// asks for the page after this one.
			is_load_flag = true;
			lv_pinlunxinxi.stopRefresh();
			lv_pinlunxinxi.stopLoadMore();

		}

		@Override
		public void netWorkError(Context context, String methodName) {
			// Same rollback as the offline path: only a pending load-more steps page back.
			if (!is_load_flag && page > 0) {
				page--;
			}
			is_load_flag = true;
			lv_pinlunxinxi.stopRefresh();
			lv_pinlunxinxi.stopLoadMore();

		}

		@Override
		public void getDataError(Context context, String methodName) {

			if (!is_load_flag && page > 0) {
				page--;
			}
			is_load_flag = true;
			lv_pinlunxinxi.stopRefresh();
			lv_pinlunxinxi.stopLoadMore();

		}
	};

	// 刷新listview
	@Override
	public void onRefresh() {
		// Does not check is_load_flag, so a refresh can start while a load-more is pending.
		page = 0;
		isClear = true;
		getPingJiaXinXi();
	}

	// 加载更多信息
	@Override
	public void onLoadMore() {

		if (is_load_flag) {
			is_load_flag = false;
			// While a refresh is still pending, isClear is true, so load-more sends page 0 again
			// instead of advancing.
			if (!isClear) {
				page++;
			}
			getPingJiaXinXi();
		}
	}

	/**
	 * Caches a row's child views; stored as the row's tag so findViewById runs once per inflated
	 * row.
	 */
	class ViewHolder {
		TextView tv_pinglunmingc;
		TextView tv_pinglunneirong;
		TextView tv_datetime;
		LinearLayout layout_pingluntupian;
		LinearLayout layout_huifu;
		CircleImageView iv_pinglunrentupain;
		ImageView commit_start;
		TextView tv_shangjiahuifu;

	}

	/**
	 * Binds each row map into a comment row; values are read with toString, and the strings "" and
	 * "null" count as empty.
	 */
	class PingLunAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> list;
		private RequestQueue requestQueue;
		private AsyncImageLoader asyncImageLoader;
		private Bitmap defaultBmp;
		private int width;

		@SuppressWarnings("deprecation")
		public PingLunAdapter(Context context, List<Map<String, Object>> list) {
			this.context = context;
			this.list = list;
			BitmapDrawable bd = (BitmapDrawable) context.getResources()
					.getDrawable(R.drawable.nopicname);
			defaultBmp = bd.getBitmap();
			// 获取屏幕宽度
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics outDisplayMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outDisplayMetrics);
			// Side of each thumbnail square: a third of the screen width minus 10 px, e.g. 1080 px
			// gives 350.
			width = outDisplayMetrics.widthPixels / 3 - 10;

		}

		public void setListMap(List<Map<String, Object>> listMap) {
			this.list = listMap;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list, as before the first response, gives an empty list view.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A row is inflated only when no recycled view is offered; otherwise its holder is
			// taken from the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = (LinearLayout) LayoutInflater.from(context)
						.inflate(R.layout.pinglunshangpin, null);

				viewHolder.iv_pinglunrentupain = (CircleImageView) convertView
						.findViewById(R.id.pl_head_img);

				viewHolder.commit_start = (ImageView) convertView
						.findViewById(R.id.commit_start);
				viewHolder.tv_pinglunmingc = (TextView) convertView
						.findViewById(R.id.tv_pinglunmingc);

				viewHolder.tv_pinglunneirong = (TextView) convertView
						.findViewById(R.id.tv_pinglunneirong);
				viewHolder.layout_pingluntupian = (LinearLayout) convertView
						.findViewById(R.id.layout_pingluntupian);
				viewHolder.tv_datetime = (TextView) convertView
						.findViewById(R.id.tv_datetime);
				viewHolder.layout_huifu = (LinearLayout) convertView
						.findViewById(R.id.layout_huifu);
				viewHolder.tv_shangjiahuifu = (TextView) convertView
						.findViewById(R.id.tv_shangjiahuifu);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// 头像
			String userPicture = list.get(position).get("userPicture")
					.toString();
			// An empty avatar falls back to the default bitmap, so a recycled row does not keep
			// the previous user's picture.
			if (userPicture != null && !userPicture.equals("")
					&& !userPicture.equals("null")) {
				// 多张图片以 ### 分隔，只取第一张
				int separatorIndex = userPicture.indexOf("###");
				// e.g. "a.jpg###b.jpg" keeps "a.jpg"; a value without the separator is used whole.
				String mUserPicture = separatorIndex >= 0 ? userPicture.substring(0,
						separatorIndex) : userPicture;
				
				ImgUtil.img(mUserPicture,
						viewHolder.iv_pinglunrentupain);
			} else {

				viewHolder.iv_pinglunrentupain.setImageBitmap(defaultBmp);
			}
			String datetime = list.get(position).get("D_PJSJ").toString();
			// Shows only the part before the first space; with no space D_PJSJ stays empty, and
			// for an empty value the text view is left unchanged.
			if (datetime != null && !datetime.equals("")
					&& !datetime.equals("null")) {
				String[] s = datetime.split(" ");
				String D_PJSJ = "";
				if (s.length >= 2) {
					D_PJSJ = s[0];
					String D_PJSJT = s[1];

				}

				viewHolder.tv_datetime.setText(D_PJSJ);

			}
			String pinglunname = list.get(position).get("userName").toString();
			if (pinglunname != null && !pinglunname.equals("null")
					&& !pinglunname.equals("")) {

				viewHolder.tv_pinglunmingc.setText(pinglunname);
			}
			String starts1 = list.get(position).get("N_XJPJ").toString();

			if (starts1 != null && !starts1.equals("")
					&& !starts1.equals("null")) {
				// Values 0 to 5 pick a star image and -1 hides it. Any other number leaves the
				// image as it was.
				int srarts = Integer.parseInt(starts1);
				viewHolder.commit_start.setVisibility(View.VISIBLE);
				switch (srarts) {
				case 0:
					viewHolder.commit_start.setImageResource(R.drawable.start0);
					break;
				case 1:
					viewHolder.commit_start.setImageResource(R.drawable.start1);
					break;
				case 2:
					viewHolder.commit_start.setImageResource(R.drawable.start2);
					break;
				case 3:
					viewHolder.commit_start.setImageResource(R.drawable.start3);
					break;
				case 4:
					viewHolder.commit_start.setImageResource(R.drawable.start4);
					break;

				case 5:
					viewHolder.commit_start.setImageResource(R.drawable.start5);
					break;

				case -1:
					viewHolder.commit_start.setVisibility(View.GONE);
					break;
				}
			}
		
			String pinglunneirong = list.get(position).get("V_PJNR")
					.toString();
			
			
			if (pinglunneirong != null && !pinglunneirong.equals("")
					&& !pinglunneirong.equals("null")) {
				// Each carriage return becomes a newline, so "\r\n" shows as two line breaks.
				String tmpneirong = pinglunneirong.replace("\r", "\n");

				viewHolder.tv_pinglunneirong.setText(tmpneirong);
			}

			// Hidden first so a recycled row never shows a reply from another comment; shown only
			// for a present, non-empty reply.
			viewHolder.layout_huifu.setVisibility(View.GONE);
			if (list.get(position).containsKey("V_SJHFPJNR")) {

				String V_SJHFPJNR = list.get(position).get("V_SJHFPJNR")
						.toString();
				if (V_SJHFPJNR != null && !V_SJHFPJNR.equals("")
						&& !V_SJHFPJNR.equals("null")) {
					viewHolder.layout_huifu.setVisibility(View.VISIBLE);
					viewHolder.tv_shangjiahuifu.setText(V_SJHFPJNR);

				} 
			}

			String pinglunpicture = list.get(position).get("picture")
					.toString();
			if (pinglunpicture != null && !pinglunpicture.equals("")
					&& !pinglunpicture.equals("null")) {
				viewHolder.layout_pingluntupian.setVisibility(View.VISIBLE);
				// e.g. "a###b" gives two URLs, and "a######b" yields an empty middle piece that
				// the loop skips.
				String[] tp = pinglunpicture.split("###");
				ArrayList<String> picUrls = new ArrayList<String>();
				for (int i = 0; i < tp.length; i++) {
					if (tp[i] != null) {
						if("".equals(tp[i])){
							continue;
						}else{
							picUrls.add(tp[i]);
						}
					}
				}
				// The container is emptied first, so only this comment's thumbnails are added.
				viewHolder.layout_pingluntupian.removeAllViews();
				if (viewHolder.layout_pingluntupian.getChildCount() <= 0) {
					for (int i = 0; i < picUrls.size(); i++) {
						ImageView iv = new ImageView(context);
						iv.setScaleType(ImageView.ScaleType.MATRIX);
						// Each thumbnail is a width-by-width square with unscaled matrix
						// placement, loaded asynchronously by ImgUtil.
						iv.setLayoutParams(new LinearLayout.LayoutParams(width,
								width));
					
						ImgUtil.img(picUrls.get(i), iv);
						iv.setPadding(10, 0, 5, 0);
						viewHolder.layout_pingluntupian.addView(iv);
					}
				}
				

			} else {
				// Rows without pictures hide the container, so a recycled row does not show
				// thumbnails from another comment.
				viewHolder.layout_pingluntupian.setVisibility(View.GONE);
			}

			return convertView;
		}

	}

}

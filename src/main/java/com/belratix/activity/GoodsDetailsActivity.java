/*
 * Shows a product or meeting detail screen as a vertical stack of images and text paragraphs, and
 * falls back to a web page when the server reports no gallery. onCreate reads the ids from the
 * launching Intent, builds the views in initView, then starts two web-service calls,
 * downloadImg_new and getProductImages, which both receive handler_tbl and are told apart by
 * method name. Each image URL gets its own CurrencyTask that downloads the bitmap in
 * doInBackground and then scales it to the screen width held in width. Empty ImageViews are added
 * to imageLayout before their downloads finish, so the display order follows list order, not
 * completion order.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.gs.DataBean.ViewHolder;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.BitmapCache;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.UtilTool;
import com.gs.util.Variable;

import imageLoader.ImageCacheManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品活动产品详情
 */
public class GoodsDetailsActivity extends Activity implements
		OnClickListener, OnTouchListener {
	private LinearLayout maintop_button_fh;
	private TextView maintop_title;

	private LinearLayout linearLayout, imageLayout;
	private RelativeLayout layoutView;

	/**
	 * Filled from the downloadImg_new response; rows whose PICNAME0 reads as "null" are removed
	 * from it in place before any view is built.
	 */
	private List<Map<String, Object>> list_imgAll = new ArrayList<Map<String, Object>>();// 返回的图集信息

	private String OP_ID, FID;// 工程ID
	/**
	 * Screen width in pixels; every downloaded image is stretched to this width with its height
	 * scaled by the same factor.
	 */
	private int width;// 屏幕宽
	private String jiesao, Ename, v_str;
	private List<Map<String, Object>> List_product;

	private List<Map<String, Object>> updateImageList;
	private LinkedHashMap<String, Object> pathinput;
	private ListView lv_miaoshu;
	/**
	 * Paragraph entries built from the getProductImages key; each map holds list_item_inputvalue
	 * text and a tupian image URL, where "1" means no image.
	 */
	private List<Map<String, Object>> list_date = new ArrayList<Map<String, Object>>();
	private List<String> listBigImage = new ArrayList<String>();
	WebView wvRef;
	private TextView zanwu;
	private ScrollView scrollView;
	/**
	 * Holds wvRef; it is attached to linearLayout only when the gallery response is NoData.
	 */
	LinearLayout linearLayout1;// 段落

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		MapApps.addActivity(this);
		width = this.getWindowManager().getDefaultDisplay().getWidth();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// OP_ID must be present, since initView and getDownImages call equals on it without a null
		// check.
		OP_ID = bundle.getString("OP_ID");// 工程ID
		FID = bundle.getString("FID");// ID

		v_str = intent.getStringExtra("V_HYYCTP");
		jiesao = intent.getStringExtra("jiesao");
		// initView has to run before the two requests, because the handler writes into
		// imageLayout, zanwu and wvRef, which it assigns.
		initView();// UI初始化

		getDownImages();// 图集
		getProductData();// 信息
	}

	/**
	 * 获取产品详情 标题商品内容
	 */
	private synchronized void getProductData() {
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("Integer", OP_ID);
		servicesParameters.put("String", FID);

		// Without a network no request is sent; NetworkPromptActivity is opened instead and this
		// screen stays empty.
		boolean state_net = GetNetWork.getDecideNetwork(this);
		if (state_net) {
			new CurrencyTask("getProductImages", servicesParameters,
					handler_tbl, this) {
			}.execute();
		} else {
			Intent intent5 = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent5);
		}
	}

	// 下载详情图集
	private void getDownImages() {

		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", FID);// 主键
		servicesParameters.put("String", OP_ID);
		servicesParameters.put("Integer", 150);// 压缩宽度

		// The fourth parameter selects the image set: for OP_ID "105" (on either jiesao branch)
		// and for "101" it is the V_HYYCTP extra, and for any other id it is the fixed "V_SPXQ".
		if (OP_ID.equals("105")) {
			if (jiesao != null && jiesao.equals("介绍")) {
				servicesParameters.put("String", v_str);
			} else {
				servicesParameters.put("String", v_str);
			}
		} else if (OP_ID.equals("101")) {
			servicesParameters.put("String", v_str);
		} else {

			servicesParameters.put("String", "V_SPXQ");
		}

		boolean state_net = GetNetWork.getDecideNetwork(this);
		if (state_net) {
			new CurrencyTask("downloadImg_new", servicesParameters,
					handler_tbl, this) {
			}.execute();
		} else {
			Intent intent5 = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent5);
		}
	}

	// 获取详情数据回调
	WebServicesHandler handler_tbl = new WebServicesHandler(this) {
		@Override
		public void noInfos(Context context, String methodName) {
		}

		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			// Both requests share this handler, so methodName decides which response layout to
			// parse.
			if ("downloadImg_new".equals(methodName)) {
				list_imgAll = (List<Map<String, Object>>) connMap
						.get("connList");
				if (list_imgAll == null || list_imgAll.equals("")
						|| list_imgAll.equals("null")) {
				} else {

					// The first row's Return field picks the mode: blank or "null" means the rows
					// are gallery images, and "NoData" means the detail page is loaded into the
					// WebView instead.
					if (list_imgAll.get(0).get("Return") == null
							|| list_imgAll.get(0).get("Return").equals("")
							|| list_imgAll.get(0).get("Return").equals("null")) {

						for (int i = 0; i < list_imgAll.size(); i++) {
							// Concatenating with "" turns a missing value into the text "null", so
							// absent keys and literal "null" values are both dropped; i--
							// re-checks the row that shifted into the freed index, e.g. [A, null,
							// B] removes index 1 and then checks B at index 1.
							if (("" + list_imgAll.get(i).get("PICNAME0"))
									.equals("null")) {
								list_imgAll.remove(i);
								i--;
							}
						}

						if (list_imgAll.size() != 0) {
							System.out.println("===========\u9ed1\u6076\u5316iehnennd");

							int size = list_imgAll.size();
							LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
									android.view.ViewGroup.LayoutParams.FILL_PARENT,
									android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

							for (int i = 0; i < size; i++) {
								// The view is created here and added to imageLayout at the end of
								// this iteration, before its bitmap arrives, which keeps images in
								// row order.
								final ImageView imageView = new ImageView(
										GoodsDetailsActivity.this);
								imageView.setLayoutParams(tvParams);
								// The download uses FormerPICNAME0, while the filter above only
								// checks PICNAME0.
								String ImgUrls = list_imgAll.get(i)
										.get("FormerPICNAME0") + "";

								final String ImgUrl = ImgUrls;
								new CurrencyTask(null, null, null, context) {
									@Override
									protected Map<String, Object> doInBackground(
											Void... params) {
										// The ISYUMING setting is passed to the downloader; a
										// failed download records "nopic" in Variable.imageMap and
										// shows the nopic drawable, and both outcomes are cached
										// under the URL.
										String isYuMing = UtilTool.getString(
												context, "ISYUMING");
										Bitmap bitMap = ImgUtil
												.downloadImageByUrl_ApacheClient(
														ImgUrl, isYuMing);

										if (bitMap == null) {
											Variable.imageMap.put(ImgUrl,
													"nopic");
											bitMap = BitmapFactory
													.decodeResource(
															context.getResources(),
															R.drawable.nopic);
											BitmapCache.getInstance()
													.addCacheBitmap(ImgUrl,
															bitMap);

										} else {
											Variable.imageMap.put(ImgUrl,
													bitMap);
											BitmapCache.getInstance()
													.addCacheBitmap(ImgUrl,
															bitMap);
										}
										currencyMap.put("pic", bitMap);
										return currencyMap;
									}

									@Override
									protected void onPostExecute(
											Map<String, Object> result) {
										Bitmap bitMap = (Bitmap) currencyMap
												.get("pic");
										// Scaling to screen width, e.g. width 1080 and a 540x300
										// bitmap give scale 2.0 and a height of 600.
										float scale = (float) width
												/ bitMap.getWidth();
										int height_bitmap = (int) (bitMap
												.getHeight() * scale);
										imageView
												.setLayoutParams(new LinearLayout.LayoutParams(
														width, height_bitmap));
										imageView
												.setScaleType(ScaleType.FIT_CENTER);
										imageView.setImageBitmap(bitMap);
									}
								}.execute();
								imageLayout.addView(imageView);
							}

						}

					} else if (list_imgAll.get(0).get("Return")
							.equals("NoData")) {

						wvRef.getSettings().setJavaScriptEnabled(true);
						// The host is fixed here, so the stored ip_used fallback below is used
						// only when this value is blank.
						String url_ip = "www.shop-host.example:80";
						if (url_ip != null && !"".equals(url_ip.trim())) {

							// The page receives FID as pkId and OP_ID as opId under the
							// MapApps.XIANGMU path.
							loadUrl(
									wvRef,
									"http://" + url_ip + "/"
											+ MapApps.XIANGMU + "/xiangqing.jsp"
											+ "?pkId=" + FID + "&opId=" + OP_ID);

						} else {
							SharedPreferences IP_mysp = getSharedPreferences(
									"IP_Info", Context.MODE_PRIVATE);
							String url = IP_mysp.getString("ip_used", "");
							if (url != null && !"".equals(url)
									&& !"null".equals(url)) {
								// Keeps only the part before "@", e.g. "host:8080@rest" becomes
								// "host:8080".
								url = url.substring(0, url.indexOf("@"));
								loadUrl(
										wvRef,
										"http://"
												+ url
												+ "/"
												+ MapApps.XIANGMU
												+ "/xiangqing.jsp?pkId="
												+ FID
												+ "&opId="
												+ OP_ID);

							}
						}
						// The WebView container, inflated separately in initView, is only shown
						// from this point on.
						linearLayout.addView(linearLayout1);
					}
				}
			} else if ("getProductImages".equals(methodName)) {
				List_product = (List<Map<String, Object>>) connMap
						.get("connList");
				if (List_product == null || List_product.equals("")
						|| List_product.equals("null")) {
				} else {

					// 详情数组，以@@分段，段内以&&分隔文字与图片
					String hlpKey = (String) List_product.get(0).get("key")
							.toString();
					// The key text holds segments separated by "@@", each "text&&imageUrl"; e.g.
					// "A&&u1@@B&&u2" gives two segments.
					String[] keys = hlpKey.split("@@");

					if (keys == null || keys.length == 0
							|| (keys.length == 1 && keys[0].trim().length() == 0)) {
						// A blank key splits into a single empty segment, and that case shows the
						// no-details notice instead of building paragraphs.
						zanwu.setText("暂无商品详情");
						zanwu.setVisibility(View.VISIBLE);
						return;
					}

					// The first entry carries only the first segment's text; its image goes into
					// the next entry.
					String[] ff1 = keys[0].split("&&");
					pathinput = new LinkedHashMap<String, Object>();
					pathinput.put("list_item_inputvalue", ff1[0]);
					pathinput.put("tupian", "1");
					list_date.add(0, pathinput);
					for (int i = 0; i < keys.length - 1; i++) {

						// Entry i+1 pairs the text of segment i+1 with the image of segment i, so
						// with "A&&u1@@B&&u2" the entries are {A,"1"}, {B,u1} and later {"",u2},
						// and the screen shows A, u1, B, u2.
						String[] ff = keys[i + 1].split("&&");
						// A segment without "&&" has no image, so it passes on the "1" marker.
						String[] ff2 = keys[i].split("&&");
						pathinput = new LinkedHashMap<String, Object>();
						pathinput.put("list_item_inputvalue", ff[0]);
						pathinput.put("tupian", ff2.length > 1 ? ff2[1] : "1");
						list_date.add(i + 1, pathinput);

					}

					// The last segment's image has no following text to ride with, so it gets its
					// own entry with empty text.
					if (keys[(keys.length - 1)].split("&&").length > 1) {
						pathinput = new LinkedHashMap<String, Object>();
						pathinput.put("list_item_inputvalue", "");
						pathinput.put("tupian",
								keys[(keys.length - 1)].split("&&")[1]);
						list_date.add(keys.length, pathinput);
					}

					// The structured content replaces the web page, so the WebView is hidden.
					wvRef.setVisibility(View.GONE);
					// For each entry the image view is added before the text view, which produces
					// the text, image, text, image order traced above.
					for (int j = 0; j < list_date.size(); j++) {

						if (list_date.get(j).containsKey("tupian")) {
							String UrlImage = list_date.get(j).get("tupian")
									.toString();
							final ImageView imageView = new ImageView(
									GoodsDetailsActivity.this);
							// Entries marked "1", empty or "null" add no image view.
							if (UrlImage == null || UrlImage.equals("")
									|| UrlImage.equals("null")
									|| UrlImage.equals("1")) {

							} else {
								// Added before the download starts so that its position in
								// imageLayout is fixed by entry order.
								imageLayout.addView(imageView);
								final String ImgUrl = UrlImage + "";

								new CurrencyTask(null, null, null, context) {
									@Override
									protected Map<String, Object> doInBackground(
											Void... params) {
										String isYuMing = UtilTool.getString(
												context, "ISYUMING");
										Bitmap bitMap = ImgUtil
												.downloadImageByUrl_ApacheClient(
														ImgUrl, isYuMing);

										if (bitMap == null) {
											Variable.imageMap.put(ImgUrl,
													"nopic");
											bitMap = BitmapFactory
													.decodeResource(
															context.getResources(),
															R.drawable.nopic);
											BitmapCache.getInstance()
													.addCacheBitmap(ImgUrl,
															bitMap);

										} else {
											Variable.imageMap.put(ImgUrl,
													bitMap);
											BitmapCache.getInstance()
													.addCacheBitmap(ImgUrl,
															bitMap);
										}
										currencyMap.put("pic", bitMap);
										return currencyMap;
									}

									@Override
									protected void onPostExecute(
											Map<String, Object> result) {
										Bitmap bitMap = (Bitmap) currencyMap
												.get("pic");
										float scale = (float) width
												/ bitMap.getWidth();
										int height_bitmap = (int) (bitMap
												.getHeight() * scale);
										imageView
												.setLayoutParams(new LinearLayout.LayoutParams(
														width, height_bitmap));

										imageView.setImageBitmap(bitMap);
									}
								}.execute();
							}

						}
						TextView te = new TextView(GoodsDetailsActivity.this);
						LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
								android.view.ViewGroup.LayoutParams.FILL_PARENT,
								android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
						te.setLayoutParams(tvParams);
						// A TextView is added only for non-empty text, so image-only trailing
						// entries show just the picture.
						if (list_date.get(j).containsKey("list_item_inputvalue")) {

							String input = list_date.get(j)
									.get("list_item_inputvalue").toString();

							if (input == null || input.equals("")
									|| input.equals("null")) {

							} else {

								te.setText(input);
								imageLayout.addView(te);
							}
						}
					}

				}
			}
		}

		@Override
		public void getDataError(Context context, String methodName) {
		}

		@Override
		public void netWorkError(Context context, String methodName) {
		}

	};

	/**
	 * List adapter over the same entry format as list_date: each row shows list_item_inputvalue
	 * text and, unless tupian is "1", a downloaded image scaled to the screen width.
	 */
	class MiaoShuAdapter extends BaseAdapter {
		private RequestQueue requestQueue;
		private Bitmap bm = null;
		private LayoutInflater inflater;
		private Context context;
		public List<Map<String, Object>> list;

		private Bitmap defaultBmp1;

		public MiaoShuAdapter(Context context, List<Map<String, Object>> data) {
			this.context = context;
			inflater = LayoutInflater.from(context);

			this.list = data;
			BitmapDrawable bd1 = (BitmapDrawable) context.getResources()
					.getDrawable(R.drawable.updatepass);
			defaultBmp1 = bd1.getBitmap();
		}

		@Override
		public int getCount() {

			// A null list is treated as empty rather than throwing.
			return list != null ? list.size() : 0;

		}

		@Override
		public Object getItem(int postion) {
			return list.get(postion);
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(final int postion, View convertView,
				ViewGroup paramViewGroup) {

			// Recycled rows reuse the holder stored in the view tag, so findViewById runs only for
			// newly inflated rows.
			ViewHolder viewHolder = new ViewHolder();

			if (convertView == null) {

				convertView = (LinearLayout) inflater.inflate(
						R.layout.miaoshuxianshi_item, null);

				viewHolder.layout_image = (LinearLayout) convertView
						.findViewById(R.id.layout_image);
				viewHolder.ed_miaoshu = (TextView) convertView
						.findViewById(R.id.ed_miaoshu);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (list.get(postion).containsKey("list_item_inputvalue")) {

				String inputs = list.get(postion).get("list_item_inputvalue")
						.toString();

				// Null, empty and the text "null" all show as an empty string, so recycled rows do
				// not keep old text.
				if (inputs == null || inputs.equals("")
						|| inputs.equals("null")) {
					inputs = "";
				}
				viewHolder.ed_miaoshu.setText(inputs);
			}

			// 实例化请求队列
			if (MapApps.imageLoader_2 == null) {
				// The shared MapApps.imageLoader_2 is created lazily on the first getView call,
				// backed by a new Volley queue and the ImageCacheManager cache.
				requestQueue = Volley.newRequestQueue(context);
				MapApps.imageLoader_2 = new ImageLoader(requestQueue,
						ImageCacheManager.getInstance());
			}

			// tupian is read without a containsKey check, so every entry needs that key.
			String UrlImage = list.get(postion).get("tupian").toString();
			final ImageView imageView = new ImageView(
					GoodsDetailsActivity.this);

			// "1" marks no image: a width x 100 view is configured but never added to the row.
			if (UrlImage.equals("1")) {
				imageView.setLayoutParams(new LinearLayout.LayoutParams(width,
						100));
				imageView.setScaleType(ScaleType.FIT_CENTER);
			} else {
				final String ImgUrl = UrlImage + "";
				new CurrencyTask(null, null, null, context) {
					@Override
					protected Map<String, Object> doInBackground(Void... params) {
						String isYuMing = UtilTool.getString(context,
								"ISYUMING");
						Bitmap bitMap = ImgUtil
								.downloadImageByUrl_ApacheClient(ImgUrl, isYuMing);

						if (bitMap == null) {
							Variable.imageMap.put(ImgUrl, "nopic");
							bitMap = BitmapFactory.decodeResource(
									context.getResources(), R.drawable.nopic);
							BitmapCache.getInstance().addCacheBitmap(ImgUrl,
									bitMap);

						} else {
							Variable.imageMap.put(ImgUrl, bitMap);
							BitmapCache.getInstance().addCacheBitmap(ImgUrl,
									bitMap);
						}
						currencyMap.put("pic", bitMap);
						return currencyMap;
					}

					@Override
					protected void onPostExecute(Map<String, Object> result) {
						Bitmap bitMap = (Bitmap) currencyMap.get("pic");
						System.out.println("------------jiu---<<<<<");
						float scale = (float) width / bitMap.getWidth();

						System.out.println("===========-width----->>>" + width);
						System.out.println("===========hieight---"
								+ bitMap.getWidth());
						System.out.println("===========hieight---"
								+ bitMap.getHeight());
						System.out.println("===========-width----->>>" + scale);

						int height_bitmap = (int) (bitMap.getHeight() * scale);
						imageView
								.setLayoutParams(new LinearLayout.LayoutParams(
										width, height_bitmap));

						imageView.setImageBitmap(bitMap);
					}
				}.execute();
				// The image view is added to the row's layout_image right away, and its size is
				// set later when the bitmap arrives.
				viewHolder.layout_image.addView(imageView);
			}
			return convertView;
		}
	}

	// 域名加载H5//加载url
	public void loadUrl(WebView web, String url) {

		// A null WebView is ignored; otherwise the URL is loaded and then reload is requested.
		if (web != null) {
			web.loadUrl(url);
			web.reload();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the back button registers this listener; it closes the screen on finger lift.
		switch (v.getId()) {
		case R.id.maintop_button_fh:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				finish();
			}
			break;
		}
		// Returning true consumes every touch on listened views, so they never produce click
		// events for onClick.
		return true;
	}

	// 初始化ui控件
	private void initView() {
		// The detail layout is inflated into the shared main_tab_container, and the WebView layout
		// stays detached until it is needed.
		linearLayout = ((LinearLayout) findViewById(R.id.main_tab_container));

		layoutView = ((RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.goodsdetailsactivity, null));
		linearLayout.addView(layoutView);

		maintop_button_fh = ((LinearLayout) findViewById(R.id.maintop_button_fh));// 返回

		linearLayout1 = (LinearLayout) LayoutInflater.from(getBaseContext())
				.inflate(R.layout.webview, null);
		wvRef = (WebView) linearLayout1.findViewById(R.id.webView);

		maintop_button_fh.setOnTouchListener(this);
		maintop_button_fh.setVisibility(View.VISIBLE);

		maintop_title = (TextView) findViewById(R.id.maintop_title);
		maintop_title.setVisibility(View.VISIBLE);

		// OP_ID "105" gets the meeting title, and all other ids get the picture-and-text title.
		if (OP_ID.equals("105")) {
			maintop_title.setText("会议详情");
		} else {
			maintop_title.setText("图文详情");
		}

		imageLayout = (LinearLayout) layoutView.findViewById(R.id.imageLayout);
		zanwu = (TextView) layoutView.findViewById(R.id.zanwu);

		lv_miaoshu = (ListView) layoutView.findViewById(R.id.lv_miaoshu);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry that onCreate registered with MapApps.addActivity.
		MapApps.removeActivity(this);
	}

}

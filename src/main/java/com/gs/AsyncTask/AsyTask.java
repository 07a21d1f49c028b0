/*
 * Builds one Baidu map marker per data row off the UI thread and hands it to an AsyTaskHandler.
 * The constructor takes the row map, a caller index, a task code and the handler. doInBackground
 * picks one of three builders by that code; each inflates a popup layout, fills it from the row,
 * renders it into a marker icon at the converted coordinates and returns a new result map.
 * onPostExecute then posts that map, the code and the index in one Message, so setInfo sees all
 * three together. The builders use instance fields as scratch state, which holds up because an
 * AsyncTask instance executes only once.
 */
package com.gs.AsyncTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.gs.baidu.util.tools;
import com.gs.util.FileCache;
import com.gs.view.CircleImageView;
import com.belratix.activity.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: AsyTask
 * 
 * @Description: 用于实现地图标注时，为不阻塞主线程的异步任务
 */

public class AsyTask extends AsyncTask<Void, Void, Map<String, Object>> {
	/**
	 * Input row. Builders read keys such as Y_POINT/X_POINT or n_latitude/n_longitude from it; a
	 * missing key makes get() return null, and the following toString() then throws
	 * NullPointerException.
	 */
	private Map<String, Object> map;
	/**
	 * Caller-supplied position of the row. It is echoed back as Message.arg1 and, in the list
	 * builder, stored under AsyConstant.INDEX.
	 */
	private int index;
	private Context context;
	/**
	 * Handler.sendMessage delivers the result on the thread of this handler's Looper, not on the
	 * background thread.
	 */
	private AsyTaskHandler handler;
	private LayoutInflater inflater;
	private View layout;
	/**
	 * Scratch slots, together with information below, reused by every field-copy block: the raw
	 * map value and then its string form.
	 */
	private Object object_string;
	private String information;
	/**
	 * Avatar downloaded for the popup; it is recycled after the marker icon has been rendered from
	 * the layout.
	 */
	private Bitmap bitmap;
	private String lat;
	private String lon;
	/**
	 * Result map. Each builder recreates it first and adds entries only as its last steps, so an
	 * early exit or caught exception returns it empty.
	 */
	private Map<String, Object> hashmap;
	private LatLng position;
	private String fid;
	private String shrid;
	private String ddid;
	private String ddids;
	private BitmapDrawable bd;
	private Map<String, Object> object_map;
	private MapStatusUpdate msu;
	private BitmapDescriptor bdmap;
	private OverlayOptions options;
	private Message AsyMessage;
	private String op_id;
	/**
	 * Task code chosen by the caller. It selects the builder in doInBackground and is echoed as
	 * Message.what.
	 */
	private int methodName;

	// *******调用该类时context为Activity

	public AsyTask(Context context, Map<String, Object> map, int index,
			int methodName, AsyTaskHandler handler) {
		this.map = map;
		this.index = index;
		this.context = context;
		this.handler = handler;
		this.methodName = methodName;
		// Built once here from the given context and shared by all builders for inflating their
		// popup layouts.
		inflater = LayoutInflater.from(context);
	}

	// ********************************************************************************
	// *Title: onPreExecute
	// *
	// *Description:（在后台执行前被调用）
	// *
	// *@see android.os.AsyncTask#onPreExecute()
	// ********************************************************************************
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	// ********************************************************************************
	// *Title: doInBackground
	// *
	// *Description:（此方法将在onPreExecute()方法执行后马上执行，该方法运行在后台线程中。
	// * 这里将主要负责执行那些很耗时的后台计算工作。可以调用publishProgress()方法来更新实时的任务进度。
	// * 该方法是抽象方法，子类必须实现。）
	// *@param params
	// *@return
	// *
	// *@see android.os.AsyncTask#doInBackground(Params[])
	// ********************************************************************************
	@Override
	protected Map<String, Object> doInBackground(Void... arg0) {
		// MAPLABEL_GETDATALIST and MAPACTIVITY_GETDATALIST share the list builder,
		// MAPLABEL_GETMJSHRXX builds the courier marker, and the literal 10005 builds the
		// popview_huiyi marker. Any other code leaves object_map null, so the handler receives a
		// null map.
		switch (methodName) {
		case AsyConstant.MAPLABEL_GETDATALIST:
		case AsyConstant.MAPACTIVITY_GETDATALIST:
			object_map = setDataList(map, index);
			break;
		case AsyConstant.MAPLABEL_GETMJSHRXX:
			object_map = setMJSHRXX(map);
			break;
		case 10005:
			object_map = setDatahuiyi(map);
			break;
		}
		return object_map;
	}

	// ********************************************************************************
	// *Title: onPostExecute
	// *
	// *Description:（在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用，
	// * 后台的计算结果将通过该方法传递到UI 线程，并且在界面上展示给用户。）
	// *@param result
	// *
	// *@see android.os.AsyncTask#onPostExecute(java.lang.Object)
	// ********************************************************************************
	@Override
	protected void onPostExecute(Map<String, Object> result) {
		super.onPostExecute(result);
		// Runs on the UI thread. It packs result, task code and index into one Message so the
		// handler can tell which row and which kind of marker the map belongs to.
		AsyMessage = new Message();
		AsyMessage.obj = result;
		AsyMessage.what = methodName;
		AsyMessage.arg1 = index;
		handler.sendMessage(AsyMessage);
	}

	// ********************************************************************************
	// 初始化接口人数据
	// ********************************************************************************
	private Map<String, Object> setDatahuiyi(Map<String, Object> map) {
		// Builds a marker whose coordinates come from Y_POINT (latitude) and X_POINT (longitude).
		// On success the result holds the marker options plus the row's FID and OP_ID, which are
		// read as soon as the coordinates pass the check below.
		try {
			hashmap = new HashMap<String, Object>();
			lat = map.get("Y_POINT").toString().trim();
			lon = map.get("X_POINT").toString().trim();
			// Both the empty string and the text "null", checked after trimming, mean no location;
			// such rows return the empty map and get no marker.
			if (!"".equals(lat) && !"".equals(lon) && !"null".equals(lat)
					&& !"null".equals(lon)) {
				layout = inflater.inflate(R.layout.popview_huiyi, null);

				fid = map.get("FID").toString().trim();
				op_id = map.get("OP_ID").toString().trim();
				if (map.containsKey("PICNAME")) {
					object_string = map.get("PICNAME");
					if (object_string != null) {
						information = object_string.toString();
						if (information != null
								&& !"".equals(information.trim())
								&& !"null".equals(information.trim())) {
							// PICNAME may hold several names joined by "###"; only the first is
							// fetched, e.g. "a.jpg###b.jpg" becomes "a.jpg".
							if (information.contains("###")) {
								information = map.get("PICNAME").toString()
										.split("###")[0];
							}
							if (!("".equals(information.trim()))
									&& !"null".equals(information.trim())) {
								// A failed download is ignored, and the popup keeps its default
								// avatar.
								try {
									bitmap = FileCache
											.getBitmapNet(information);
									((CircleImageView) layout
											.findViewById(R.id.user_image))
											.setImageBitmap(bitmap);
								} catch (IOException e) {
								}
							}
						}
					}
				}

				if (map.containsKey("proname_value")) {
					object_string = map.get("proname_value");
					if (object_string != null) {
						information = object_string.toString();
						if (information != null
								&& !"".equals(information.trim())
								&& !"null".equals(information.trim()))
							((TextView) layout.findViewById(R.id.name))
									.setText(information);
					}
				}
				if (map.containsKey("FNAME")) {
					object_string = map.get("FNAME");
					if (object_string != null) {
						information = object_string.toString();
						// Shows the second ':'-separated part of FNAME up to its first '#', e.g.
						// "No:A12#x" shows "A12". Text without ':' makes index 1 throw
						// ArrayIndexOutOfBoundsException, which is caught below and leaves the
						// result empty.
						if (information != null
								&& !"".equals(information.trim())
								&& !"null".equals(information.trim()))
							((TextView) layout.findViewById(R.id.number))
									.setText(information.split(":")[1]
											.split("#")[0]);
					}
				}

				if (map.containsKey("distance")) {
					object_string = map.get("distance");
					if (object_string != null) {
						information = object_string.toString();
						if (information != null
								&& !"".equals(information.trim())
								&& !"null".equals(information.trim()))

							((TextView) layout.findViewById(R.id.distance))
									.setText(information);
					}
				}

				// The icon is a snapshot of the filled layout, so every text and image must be set
				// before this call.
				bdmap = BitmapDescriptorFactory.fromView(layout);
				// coordinates are always converted via tools.getBaiDuFromGPS
				if ("baidu".equals("baidue")) {
					position = new LatLng(Double.parseDouble(lat),
							Double.parseDouble(lon));
				} else {

					position = tools.getBaiDuFromGPS(lat, lon);

				}
				options = new MarkerOptions().position(position).icon(bdmap);
				// Recycled only after fromView has rendered the icon from the layout holding this
				// bitmap.
				if (bitmap != null) {
					bitmap.recycle();
				}
				hashmap.put(AsyConstant.OVERLAYOPTIONS, options);
				hashmap.put("FID", fid);

				hashmap.put("OP_ID", op_id);
			}
		} catch (NullPointerException e) {
		} catch (OutOfMemoryError e) {
		} catch (IllegalArgumentException e) {
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		// The errors caught above are swallowed. The caller gets the map, which is still empty
		// unless every step before the final puts succeeded.
		return hashmap;
	}

	// ********************************************************************************
	// 初始化数据
	// ********************************************************************************
	private Map<String, Object> setDataList(Map<String, Object> map, int index) {
		// Builds a star-rated marker from Y_POINT/X_POINT. On success the result holds the marker
		// options and the caller's index under AsyConstant.INDEX.
		try {
			hashmap = new HashMap<String, Object>();
			lat = map.get("Y_POINT").toString().trim();
			lon = map.get("X_POINT").toString().trim();
			if (!"".equals(lat) && !"".equals(lon) && !"null".equals(lat)
					&& !"null".equals(lon)) {
				layout = inflater.inflate(R.layout.popview, null);
				// Star rating rules: a missing N_XINGJIPF_value or a blank or "null" value counts
				// as 1, and a key mapped to null leaves 0. Any other text is parsed; non-numeric
				// text throws NumberFormatException, an IllegalArgumentException caught below.
				float number = 0;
				if (map.containsKey("N_XINGJIPF_value")) {
					object_string = map.get("N_XINGJIPF_value");
					if (object_string != null) {
						information = object_string.toString();
						if (information != null
								&& !"".equals(information.trim())
								&& !"null".equals(information.trim()))
							number = Float.parseFloat(information);
						else
							number = 1;
					}
				} else
					number = 1;
				// Only the exact values 1 to 5 light that many stars, e.g. "3" lights imageView1
				// to imageView3; 0, 2.5 or 6 leave all stars at their layout default.
				if (number == 1) {
					layout.findViewById(R.id.imageView1).setBackgroundResource(
							R.drawable.yellowstar);
				} else if (number == 2) {
					layout.findViewById(R.id.imageView1).setBackgroundResource(
							R.drawable.yellowstar);
					layout.findViewById(R.id.imageView2).setBackgroundResource(
							R.drawable.yellowstar);
				} else if (number == 3) {
					layout.findViewById(R.id.imageView1).setBackgroundResource(
							R.drawable.yellowstar);
					layout.findViewById(R.id.imageView2).setBackgroundResource(
							R.drawable.yellowstar);
					layout.findViewById(R.id.imageView3).setBackgroundResource(
							R.drawable.yellowstar);
				} else if (number == 4) {
					layout.findViewById(R.id.imageView1).setBackgroundResource(
							R.drawable.yellowstar);
					layout.findViewById(R.id.imageView2).setBackgroundResource(
							R.drawable.yellowstar);
					layout.findViewById(R.id.imageView3).setBackgroundResource(
							R.drawable.yellowstar);
					layout.findViewById(R.id.imageView4).setBackgroundResource(
							R.drawable.yellowstar);
				} else if (number == 5) {
					layout.findViewById(R.id.imageView1).setBackgroundResource(
							R.drawable.yellowstar);
					layout.findViewById(R.id.imageView2).setBackgroundResource(
							R.drawable.yellowstar);
					layout.findViewById(R.id.imageView3).setBackgroundResource(
							R.drawable.yellowstar);
					layout.findViewById(R.id.imageView4).setBackgroundResource(
							R.drawable.yellowstar);
					layout.findViewById(R.id.imageView5).setBackgroundResource(
							R.drawable.yellowstar);
				}

				if (map.containsKey("PICNAME")) {
					object_string = map.get("PICNAME");
					if (object_string != null) {
						information = object_string.toString();
						if (information != null
								&& !"".equals(information.trim())
								&& !"null".equals(information.trim())) {
							// Same PICNAME handling as setDatahuiyi: only the part before the
							// first "###" is downloaded, and an IOException leaves the default
							// avatar.
							if (information.contains("###")) {
								information = map.get("PICNAME").toString()
										.split("###")[0];
							}
							if (!("".equals(information.trim()))
									&& !"null".equals(information.trim())) {
								try {
									bitmap = FileCache
											.getBitmapNet(information);
									((CircleImageView) layout
											.findViewById(R.id.user_image))
											.setImageBitmap(bitmap);
								} catch (IOException e) {
								}
							}
						}
					}
				}

				if (map.containsKey("proname_value")) {
					object_string = map.get("proname_value");
					if (object_string != null) {
						information = object_string.toString();
						if (information != null
								&& !"".equals(information.trim())
								&& !"null".equals(information.trim()))
							((TextView) layout.findViewById(R.id.name))
									.setText(information);
					}
				}
				if (map.containsKey("FNAME")) {
					object_string = map.get("FNAME");
					if (object_string != null) {
						information = object_string.toString();
						// Shows the text after the label "商家名称:" up to the next '#', e.g.
						// "商家名称:Shop#9" shows "Shop". Without the label, index 1 throws, and the
						// row returns an empty map.
						if (information != null
								&& !"".equals(information.trim())
								&& !"null".equals(information.trim()))
							((TextView) layout.findViewById(R.id.number))
									.setText(information.split("商家名称:")[1]
											.split("#")[0]);
					}
				}

				bdmap = BitmapDescriptorFactory.fromView(layout);
				// coordinates are always converted via tools.getBaiDuFromGPS
				if ("baidu".equals("baidue")) {
					position = new LatLng(Double.parseDouble(lat),
							Double.parseDouble(lon));
				} else {

					position = tools.getBaiDuFromGPS(lat, lon);

				}
				options = new MarkerOptions().position(position).icon(bdmap);
				if (bitmap != null) {
					bitmap.recycle();
				}
				hashmap.put(AsyConstant.OVERLAYOPTIONS, options);
				// The index is stored here as an Integer; the handler also gets the same value
				// through Message.arg1.
				hashmap.put(AsyConstant.INDEX, index);
			}
		} catch (NullPointerException e) {
		} catch (OutOfMemoryError e) {
		} catch (IllegalArgumentException e) {
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		return hashmap;
	}

	// ********************************************************************************
	// 商家配送员信息
	// ********************************************************************************
	private Map<String, Object> setMJSHRXX(Map<String, Object> map) {
		// Builds a courier marker from n_latitude/n_longitude. The inner try swallows
		// NullPointerException, and the outer one swallows OutOfMemoryError and
		// IllegalArgumentException.
		try {
			try {
				hashmap = new HashMap<String, Object>();
				lat = map.get("n_latitude").toString().trim();
				lon = map.get("n_longitude").toString().trim();
				// n_dingdanid is read before the coordinate check, so a row without it throws and
				// returns an empty map even when its coordinates are valid.
				shrid = map.get("n_dingdanid").toString();
				// orderids is preferred whenever the key exists; otherwise DDIDS falls back to the
				// single n_dingdanid value.
				if (map.containsKey("orderids"))
					ddids = map.get("orderids").toString().trim();
				else
					ddids = map.get("n_dingdanid").toString();
				if (!"".equals(lat) && !"".equals(lon) && !"null".equals(lat)
						&& !"null".equals(lon)) {
					layout = inflater.inflate(R.layout.deliverview, null);

					if (map.containsKey("PICNAME")) {
						object_string = map.get("PICNAME");
						if (object_string != null) {
							information = object_string.toString();
							if (information != null
									&& !"".equals(information.trim())
									&& !"null".equals(information.trim())) {
								if (information.contains("###")) {
									information = map.get("PICNAME")
											.toString().split("###")[0];
								}
								if (!("".equals(information.trim()))
										&& !"null".equals(information.trim())) {
									try {
										bitmap = FileCache
												.getBitmapNet(information);
										((CircleImageView) layout
												.findViewById(R.id.user_image))
												.setImageBitmap(bitmap);
									} catch (IOException e) {
									}
								}
							}
						}
					}
					if (map.containsKey("n_tel")) {
						object_string = map.get("n_tel");
						if (object_string != null) {
							information = object_string.toString();
							if (information != null
									&& !"".equals(information.trim())
									&& !"null".equals(information.trim()))
								((TextView) layout.findViewById(R.id.telphone))
										.setText(information);
						}
					}
					if (map.containsKey("user_name")) {
						object_string = map.get("user_name");
						if (object_string != null) {
							information = object_string.toString();
							// The courier name is shown after the prefix "派送员：".
							if (information != null
									&& !"".equals(information.trim())
									&& !"null".equals(information.trim()))
								((TextView) layout.findViewById(R.id.deliver))
										.setText("派送员：" + information);
						}
					}
					bdmap = BitmapDescriptorFactory.fromView(layout);
					// coordinates are always converted via tools.getBaiDuFromGPS
					if ("baidu".equals("baidue")) {
						position = new LatLng(Double.parseDouble(lat),
								Double.parseDouble(lon));
					} else {

						position = tools.getBaiDuFromGPS(lat, lon);

					}
					options = new MarkerOptions().position(position).icon(bdmap);
					if (bitmap != null) {
						bitmap.recycle();
					}
					// Result entries: the marker options, n_dingdanid under SHRID and the order
					// ids under DDIDS.
					hashmap.put(AsyConstant.OVERLAYOPTIONS, options);
					hashmap.put(AsyConstant.SHRID, shrid);
					hashmap.put(AsyConstant.DDIDS, ddids);
				}
			} catch (NullPointerException e) {
			}
		} catch (OutOfMemoryError e) {
		} catch (IllegalArgumentException e) {
		}
		return hashmap;
	}

}

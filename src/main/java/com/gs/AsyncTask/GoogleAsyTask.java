/*
 * Prepares the popup view for one Google Maps marker off the UI thread and passes it to an
 * AsyTaskHandlerGoogle. doInBackground chooses a builder by task code; each inflates a layout,
 * fills it from the row map and returns a new map that holds the filled View under the caller's
 * index as a string key. No marker options or converted coordinates are produced here.
 * onPostExecute posts that map with the code as Message.what and the index as arg1. Instance
 * fields are scratch state for the one builder each instance runs.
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

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gs.util.FileCache;
import com.gs.view.CircleImageView;
import com.belratix.activity.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: GoogleAsyTask
 * 
 * @Description: 用于实现地图标注时，为不阻塞主线程的异步任务
 */

public class GoogleAsyTask extends AsyncTask<Void, Void, Map<String, Object>> {
	/**
	 * Input row. doInBackground replaces it with the builder's result before returning it.
	 */
	private Map<String, Object> map;
	private Context context;
	private AsyTaskHandlerGoogle handler;
	private LayoutInflater inflater;
	private View layout;
	private Object object_string;
	private String information;
	private Bitmap bitmap;
	private String lat;
	private String lon;
	private Map<String, Object> hashmap;
	private LatLng position;
	private String shrid;
	private String ddid;
	private String ddids;
	private BitmapDrawable bd;
	private ArrayList<Map<String, Object>> object_list;
	private CameraUpdate msu;
	private BitmapDescriptor bdmap;
	private MarkerOptions options;
	private Message AsyMessage;
	private int methodName;
	/**
	 * Caller's index, 0 until the constructor sets it. It becomes the result key and Message.arg1.
	 */
	int i = 0;

	// *******调用该类时context为Activity

	public GoogleAsyTask(Context context, Map<String, Object> map, int i,
			int methodName, AsyTaskHandlerGoogle handler) {
		this.map = map;
		this.context = context;
		this.handler = handler;
		this.methodName = methodName;
		this.i = i;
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

		// Same code mapping as AsyTask, but with no 10005 case. An unmatched code leaves map as
		// the input row, so the handler receives the unmodified row.
		switch (methodName) {
		case AsyConstant.MAPLABEL_GETDATALIST:
		case AsyConstant.MAPACTIVITY_GETDATALIST:
			map = setDataList(map, i);
			break;
		case AsyConstant.MAPLABEL_GETMJSHRXX:
			map = setMJSHRXX(map, i);
			break;
		}
		return map;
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
		// Packs result, task code and index into one Message for the handler, on the UI thread.
		AsyMessage = new Message();
		AsyMessage.obj = result;
		AsyMessage.what = methodName;
		AsyMessage.arg1 = i;
		handler.sendMessage(AsyMessage);
	}

	// ********************************************************************************
	// 初始化数据
	// ********************************************************************************
	private Map<String, Object> setDataList(Map<String, Object> map, int i) {
		// The coordinates only decide whether a view is built; they are neither converted nor
		// returned. On success the result maps String.valueOf(i) to the filled layout, e.g. i = 4
		// gives key "4".
		try {
			object_list = new ArrayList<Map<String, Object>>();
			hashmap = new HashMap<String, Object>();
			lat = map.get("Y_POINT").toString().trim();
			lon = map.get("X_POINT").toString().trim();
			if (!"".equals(lat) && !"".equals(lon) && !"null".equals(lat)
					&& !"null".equals(lon)) {
				layout = inflater.inflate(R.layout.popview, null);
				float number = 0;
				// Rating rules match AsyTask: a missing or blank/"null" value counts as 1, a null
				// value leaves 0, and non-numeric text throws an IllegalArgumentException that is
				// caught below.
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
				// Only the exact values 1 to 5 light that many stars; any other number leaves the
				// layout defaults.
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
							// Only the name before the first "###" is downloaded, e.g.
							// "a.jpg###b.jpg" becomes "a.jpg".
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
				// FNAME is used only when it contains the label "商家名称:", so a row without the
				// label still gets a view, showing the default text in that field.
				if (map.containsKey("FNAME")) {
					object_string = map.get("FNAME");
					if (object_string != null) {
						information = object_string.toString();
						if (information != null
								&& !"".equals(information.trim())
								&& !"null".equals(information.trim())
								&& information.contains("商家名称:"))
							((TextView) layout.findViewById(R.id.number))
									.setText(information.split("商家名称:")[1]
											.split("#")[0]);
					}
				}

				// The field reference is cleared rather than recycled, and the avatar stays set on
				// the CircleImageView inside the returned layout.
				if (bitmap != null) {
					bitmap = null;
				}

				hashmap.put(String.valueOf(i), layout);
			}
		} catch (NullPointerException e) {
		} catch (OutOfMemoryError e) {
		} catch (IllegalArgumentException e) {

		}
		// NullPointerException, OutOfMemoryError and IllegalArgumentException are swallowed, and
		// the map stays empty when any of them occurs before the final put.
		return hashmap;
	}

	// ********************************************************************************
	// 商家配送员信息
	// ********************************************************************************
	private Map<String, Object> setMJSHRXX(Map<String, Object> map, int i) {
		// The courier id comes from user_idshr here. DDIDS takes orderids when that key exists,
		// otherwise n_dingdanid.
		try {
			hashmap = new HashMap<String, Object>();
			lat = map.get("n_latitude").toString().trim();
			lon = map.get("n_longitude").toString().trim();
			shrid = map.get("user_idshr").toString();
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
						if (information != null
								&& !"".equals(information.trim())
								&& !"null".equals(information.trim()))
							((TextView) layout.findViewById(R.id.deliver))
									.setText("派送员：" + information);
					}
				}

				if (bitmap != null) {
					bitmap = null;
				}

				// Result entries: the filled layout under the index string, plus the courier id
				// and the order ids.
				hashmap.put(String.valueOf(i), layout);
				hashmap.put(AsyConstant.SHRID, shrid);
				hashmap.put(AsyConstant.DDIDS, ddids);
			}
		} catch (NullPointerException e) {
		} catch (OutOfMemoryError e) {
		} catch (IllegalArgumentException e) {

		}
		return hashmap;
	}

}

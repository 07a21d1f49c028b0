/*
 * Opens the system camera as soon as the screen is first created, asks it to write a timestamped
 * JPEG under external storage, and reports the outcome by broadcast. The broadcast action and the
 * key of its list extra are both the "FLAG_BROADCAST" string from the starting intent. On success
 * with the file present, the list holds that file's path; otherwise it is null. The target path
 * survives recreation through onSaveInstanceState, and the receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Camera extends Activity implements OnClickListener {
	private static final int RESULT_CAPTURE_IMAGE = 1;
	private static final int GET_IMAGE_VIA_CAMERA = 0;
	private Button button_top_back;
	private TextView textView_top;
	private LinearLayout camera_l2;

	private Intent intent;
	private String type;
	private Bitmap fistBitmap;
	private InputStream iStream;
	private String strImgPath, strImgPath1 = "";
	private String fileName = null;
	private int degree = 0;
	private FileOutputStream out = null;
	private Button openCamera;
	private Button ok_picture;
	private Button rotate_btn1, rotate_btn2;
	private ImageView imageView;
	private int count = 0;
	private ArrayList<String> pathList = new ArrayList<String>();
	private IntentFilter filter = null;
	/**
	 * Registered for the same action this activity broadcasts; it finishes the activity only when
	 * that action is "FLAG_IMAGE_INSERT" or "FLAG_IMAGE_UPDATE".
	 */
	private BroadcastReceiver myReceiver_img = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("FLAG_IMAGE_INSERT".equals(type)) {
				if (!((Activity) context).isFinishing()) {
					Camera.this.finish();
				}
			} else if ("FLAG_IMAGE_UPDATE".equals(type)) {
				if (!((Activity) context).isFinishing()) {
					Camera.this.finish();
				}
			}

		}
	};
	private Uri cameraUri = null;
	private int currentPhotoCounts = 0;
	private String picCname = "图片";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		MapApps.addActivity(this);
		intent = getIntent();
		type = intent.getStringExtra("FLAG_BROADCAST");
		currentPhotoCounts = intent.getIntExtra("currentPhotoCounts", 0);
		picCname = intent.getStringExtra("picCname");

		// filter is null on each new instance, so the receiver is registered once per instance and
		// matched by the unregisterReceiver call in onDestroy.
		if (filter == null) {
			filter = new IntentFilter();
			filter.addAction(type);
			registerReceiver(myReceiver_img, filter);
		}
		// Only a fresh start launches the camera; after recreation, the path is restored so
		// onActivityResult can still find the file.
		if (savedInstanceState == null) {
			cameraMethod();
		} else {
			strImgPath = savedInstanceState.getString("strImgPath");
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver_img);
		MapApps.removeActivity(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("strImgPath", strImgPath);
	}

	private void cameraMethod() {

		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// fileName is appended directly, so the file sits inside this directory only if
		// MapApps.SD_CAMERAIMG_0 ends with a path separator.
		strImgPath1 = Environment.getExternalStorageDirectory().toString()
				+ MapApps.SD_CAMERAIMG_0;
		// The name is a 14-digit timestamp to the second, plus ".jpg".
		fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ ".jpg";

		File out = new File(strImgPath1);

		if (!out.exists()) {
			out.mkdirs();
		}

		strImgPath = strImgPath1 + fileName;// 获取到要返回的文件路径
		File file = new File(strImgPath);

		cameraUri = Uri.fromFile(file);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(cameraIntent, GET_IMAGE_VIA_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ArrayList<String> pathList_cancel = null;
		Intent intent = null;

		if (resultCode == RESULT_OK) {
			String sdStatus = Environment.getExternalStorageState();
			// If storage is not mounted, the method returns without broadcasting and without
			// finishing.
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				return;
			}
			switch (requestCode) {
			case GET_IMAGE_VIA_CAMERA:
				File cameraFile = new File(strImgPath);

				if (cameraFile.exists()) {
					pathList.add(0, strImgPath);
					// pathList holds only this photo here, so the limit toast shows when
					// currentPhotoCounts is one below MapApps.MOST_NUM, e.g. 8 already held with a
					// limit of 9.
					if ((pathList.size() + currentPhotoCounts) == MapApps.MOST_NUM) {
						Toast.makeText(Camera.this,
								picCname + "最多可上传" + MapApps.MOST_NUM + "张",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(Camera.this, "网络信号不佳,获取图片失败",
							Toast.LENGTH_LONG).show();
				}
				intent = new Intent();
				intent.setAction(type);
				intent.putStringArrayListExtra(type,
						pathList.size() != 0 ? pathList : pathList_cancel);
				sendBroadcast(intent);
				finish();
				break;
			}

		} else {
			// A cancelled or failed capture still broadcasts, with a null list, so the listener
			// learns that nothing was taken.
			intent = new Intent();
			intent.setAction(type);
			intent.putStringArrayListExtra(type,
					pathList.size() != 0 ? pathList : pathList_cancel);
			sendBroadcast(intent);

			finish();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}

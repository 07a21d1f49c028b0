/*
 * Runs a QR scan screen that reads codes from the live camera preview or from a gallery image,
 * then acts on the decoded text. Camera scanning starts once a preview surface exists:
 * surfaceCreated or onResume calls initCamera, which opens the camera and creates the capture
 * handler that later calls handleDecode. Gallery scanning decodes the picked image on a worker
 * thread and posts the text back through mHandler. Both paths end in compareUrl, which either
 * looks up a shop through two web-service calls answered by wsh, opens the text as an address, or
 * shows it.
 */
package com.belratix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.gs.erweima.CameraManager;
import com.gs.erweima.CaptureActivityHandler;
import com.gs.erweima.InactivityTimer;
import com.gs.erweima.ViewfinderView;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.StrUtils;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 二维码扫描界面：通过相机扫描，或从相册选取图片识别
 */
public class SaoYiSao extends Activity implements SurfaceHolder.Callback {

	private static final long VIBRATE_DURATION = 200L;
	/**
	 * Request code for the gallery pick; onActivityResult acts only on this code.
	 */
	private static final int REQUEST_CODE = 100;
	/**
	 * Message codes sent from the gallery decoding thread to mHandler; they only need to differ
	 * from each other.
	 */
	private static final int PARSE_BARCODE_SUC = 300;
	private static final int PARSE_BARCODE_FAIL = 303;
	public static final String QR_RESULT = "RESULT";
	private ProgressDialog mProgress;
	private String photo_path;
	/**
	 * Written by scanningImage on the worker thread and read by mHandler on the UI thread once the
	 * success message arrives.
	 */
	private Bitmap scanBitmap;
	
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True while the preview surface exists; it decides whether onResume opens the camera at once
	 * or waits for surfaceCreated.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	CameraManager cameraManager;
	private SurfaceView surfaceView;
	private Button btn_picture;
	
	/**
	 * Stays empty in this class and is passed on as the roleId extra.
	 */
	private String n_roleid="";
	private List<Map<String, Object>> lists;
	private String V_PARENTID;
	/**
	 * Set by search before the update request, so a successful updateUserParentId reply can store
	 * it for the user.
	 */
	private String model;
	
	// 处理相册图片的解析结果
	private Handler mHandler = new Handler() {

		// Created as a field of the activity, so it runs on the main thread; that is why the
		// worker thread reports through it instead of touching views or the dialog itself.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// mProgress is always shown before the worker thread starts, so it exists whenever
			// either message arrives.
			mProgress.dismiss();
			switch (msg.what) {
			case PARSE_BARCODE_SUC:
				// The bitmap argument is ignored by onResultHandler; only the text is used.
				onResultHandler((String) msg.obj, scanBitmap);
				break;
			case PARSE_BARCODE_FAIL:
				Toast.makeText(SaoYiSao.this, (String) msg.obj, 1).show();
				break;
			}
		}

	};
	
	private void onResultHandler(String resultString, Bitmap bitmap) {
		// An empty decode only shows a toast and leaves the scanner open.
		if (TextUtils.isEmpty(resultString)) {
			Toast.makeText(SaoYiSao.this, "Scan failed!", Toast.LENGTH_SHORT)
			.show();
		} else {
			compareUrl(resultString);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_saoyi_sao);
		
		surfaceView = (SurfaceView) this.findViewById(R.id.surfaceview);
		viewfinderView = (ViewfinderView) this
				.findViewById(R.id.viewfinderview);
		btn_picture = (Button)this.findViewById(R.id.btn_picture);

		btn_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// Picks from external image storage; the result comes back in onActivityResult
					// under REQUEST_CODE.
					Intent mpickIntent = new Intent(Intent.ACTION_PICK, null);
					mpickIntent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(mpickIntent, REQUEST_CODE);
				} catch (Exception e) {
					Toast.makeText(SaoYiSao.this, "手机系统中未找到相册", Toast.LENGTH_SHORT)
							.show();
				}
			}

		});
		
        // Keeps the screen on so the preview is not interrupted while aiming.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		
        // A new CameraManager is made on every resume because onPause closes the previous driver.
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);
        
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists.
			// Therefore surfaceCreated() won't be called, so init the camera
			// here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is played only in normal ringer mode; silent and vibrate modes still vibrate.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping and dropping the capture handler here makes initCamera build a fresh one on the
		// next resume.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		cameraManager.closeDriver();
	}
	
	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
	/**
	 * Opening failures return quietly, leaving handler null: no decoding happens and
	 * restartPreviewAfterDelay does nothing.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			cameraManager.openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		
		// Reuses an existing handler so a second surface callback does not start a second decoding
		// loop.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag stops a repeated callback from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume register the callback and wait for a new
		// surface.
		hasSurface = false;

	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}
	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * A valid barcode has been found, so give an indication of success and show
	 * the results. 处理成功后的图像
	 * 
	 * @param rawResult
	 *            The contents of the barcode.
	 * @param barcode
	 *            A greyscale bitmap of the camera data which was decoded.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		// Entry point for a successful camera decode: record activity, give feedback, then route
		// the text.
		inactivityTimer.onActivity();
		
		playBeepSoundAndVibrate();
		
		showResult(rawResult, barcode);
	}
	
	private void showResult(final Result rawResult, Bitmap barcode) {

		String content = rawResult.getText();
		compareUrl(content);
	}

	public void restartPreviewAfterDelay(long delayMS) {
		if (handler != null) {
			// 8：重新开始预览的消息
			handler.sendEmptyMessageDelayed(8, delayMS);
		}
	}

	private void initBeepSound() {
		// The player is built once and reused; when playBeep is false no player is made.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			try {
				AssetFileDescriptor file = getAssets().openFd("qrbeep.ogg");
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// Both channels play at one tenth of the stream volume.
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// Dropping the player on failure makes playBeepSoundAndVibrate skip the sound
				// instead of starting an unprepared player.
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinding after each play lets the same prepared player beep again on the next scan.
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * 重写按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back reports a cancelled result to the caller before closing.
			setResult(RESULT_CANCELED);
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_FOCUS
				|| keyCode == KeyEvent.KEYCODE_CAMERA) {
			// Focus and camera keys are consumed so they do nothing on this screen.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	/**
	 * handling Gallery onActivityResult事件处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or any other request code leaves the scanner running unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE:
				photo_path = ImgUtil.getImagePath(this, data);
				mProgress = new ProgressDialog(SaoYiSao.this);
				mProgress.setMessage("正在扫描...");
				// The dialog cannot be dismissed by the user; only mHandler closes it when the
				// worker thread reports.
				mProgress.setCancelable(false);
				mProgress.show();
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Decoding runs off the main thread because loading and scanning the
						// bitmap can be slow.
						Result result = scanningImage(photo_path);
						if (result != null) {
							Message m = mHandler.obtainMessage();
							m.what = PARSE_BARCODE_SUC;
							m.obj = result.getText();
							mHandler.sendMessage(m);
						} else {
							Message m = mHandler.obtainMessage();
							m.what = PARSE_BARCODE_FAIL;
							m.obj = "Scan failed!";
							mHandler.sendMessage(m);
						}
					}
				}).start();
				break;
				default:
		}
		}
	}

	/**
	 * 扫描二维码图片的方法
	 * 
	 * @param path
	 * @return
	 */
	public Result scanningImage(String path) {
		// An empty path, for example when no path is found for the picked image, gives null and so
		// the failure toast.
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); // 设置二维码内容的编码

		BitmapFactory.Options options = new BitmapFactory.Options();
		// With only bounds requested, decodeFile fills outWidth and outHeight without loading
		// pixels.
		options.inJustDecodeBounds = true; // 先获取原大小
		scanBitmap = BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false; // 获取新的大小
		// Scales the image to roughly 200 pixels tall: an outHeight of 1000 gives 1000 / 200 = 5,
		// while a height under 200 gives 0, which is raised to 1 so the image is loaded at full
		// size.
		int sampleSize = (int) (options.outHeight / (float) 200);
		if (sampleSize <= 0)
			sampleSize = 1;
		options.inSampleSize = sampleSize;
		scanBitmap = BitmapFactory.decodeFile(path, options);
		if (scanBitmap == null) {
			return null;
		}
		// Copies the pixels into an ARGB int array, the form RGBLuminanceSource takes.
		int[] pixels = new int[scanBitmap.getWidth() * scanBitmap.getHeight()];
		scanBitmap.getPixels(pixels, 0, scanBitmap.getWidth(), 0, 0, scanBitmap.getWidth(), scanBitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap.getWidth(), scanBitmap.getHeight(), pixels);
		BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
		// Only QR codes are read here; other barcode formats in a picture give no result.
		QRCodeReader reader = new QRCodeReader();
		Result result = null;
		// Each decode exception ends in a null result, which the caller turns into the failure
		// message.
		try {
			result = reader.decode(bitmap1, hints);
		} catch (NotFoundException e) {
			e.printStackTrace();
		} catch (ChecksumException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private void compareUrl(final String url) {
		// Prefix of the shop download page; a scanned text containing it is parsed for a shop id.
		String compareUrl = "http://www.shop.example:80/"+MapApps.XIANGMU+"/turnToDownLoadPage.jsp";
		System.err.println(url);
		int index = url.indexOf(compareUrl);
		if (index!=-1) {
			// For a text with the prefix followed by "?id=42&type=2", splitting gives
			// "id=42&type=2", then "id=42" and "type=2"; the second pair matches, "42" is taken
			// after "=", parses as an int, and search("42") runs.
			String [] s1s = url.split("[?]");
			if(s1s.length>=2){
				String s1 = s1s[1];
				String [] s2s = s1.split("[&]");
				String user_id = s2s[0];
				// The id must be the first parameter and the type the second, spelled exactly
				// "type=2"; any other order or value opens the text as an address.
				String user_type = s2s.length > 1 ? s2s[1] : "";
				Log.e("zz", user_type.equals("type=2")+" ");
				if (user_type.equals("type=2")) {//商家连接
					String [] ids = user_id.split("[=]");
					String idd = ids.length > 1 ? ids[1] : "";
					if (isInt(idd)) {
						search(idd);
					} else {
						skip(url);
					}
				}else{
					skip(url);
				}
			}else{
				// The prefix with no query part is opened directly in a viewer.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri tmpurl = Uri.parse(url);
				intent.setData(tmpurl);
				startActivity(intent);
			}
		} else {
			int tmp = url.indexOf("http://");
			if (tmp >= 0) {
				final MyDialog is_pay_ment = MyDialog.createDialog(this,
						R.layout.is_pay_ment);
				Button payment_cannel = (Button) is_pay_ment
						.findViewById(R.id.pay_cannel);
				Button payment_yes = (Button) is_pay_ment
						.findViewById(R.id.pay_yes);
				TextView tv_payment = (TextView) is_pay_ment.findViewById(R.id.tv_payment);
				TextView view = (TextView) is_pay_ment.findViewById(R.id.tv_wxts);
				TextView view1 = (TextView) is_pay_ment.findViewById(R.id.tv_hengxian);
				tv_payment.setText("您扫描的可能是一个网址，是否打开浏览器");
				payment_yes.setText("确定");
				payment_yes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Confirming opens the address and closes both the dialog and the scanner;
						// cancelling closes them without opening.
						skip(url);
						is_pay_ment.cancel();
						finish();
					}
				});
				payment_cannel.setText("取消");
				payment_cannel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						is_pay_ment.cancel();
						finish();
					}
				});

				is_pay_ment.show();

			} else {
				// Plain text is shown briefly and the scanner closes.
				Toast.makeText(this, url, Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}
	
	private void skip(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri tmpurl = Uri.parse(url);
		intent.setData(tmpurl);
		startActivity(intent);
	}

	/**
	 * For example "42" and "-5" pass, while "", "4a" and "99999999999", which overflows int, fail.
	 */
	private static boolean isInt(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	/**
	 * Receives the replies to the two requests made in search, telling them apart by method name.
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this) {
		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {

			if ("getOnlyOneDataList".equals(methodName)) {
				// Each value below is read from the first row only.
				lists = (List<Map<String, Object>>) connMap.get("connList");
				System.out.println("======czm======77777777777777>>>>>>"
						+ String.valueOf(lists));
				UtilTool.storeString(SaoYiSao.this, "G_latitude_new", lists
						.get(0).get("Y_POINT").toString());
				UtilTool.storeString(SaoYiSao.this, "G_longitude_new", lists
						.get(0).get("X_POINT").toString());
				UtilTool.storeString(SaoYiSao.this, "sj_dept_id", lists.get(0)
						.get("data_deptId").toString());
				UtilTool.storeString(SaoYiSao.this, "mbid", lists.get(0).get(
						"data_mbid").toString());

				String iffp_value1 = String.valueOf(lists.get(0).get(
						"iffp_value"));
				String FID = lists.get(0).get("FID").toString();
				UtilTool.storeString(SaoYiSao.this, FID + "iffp_value",
						iffp_value1);

				if (lists != null && !lists.equals("")
						&& !lists.equals("null")) {

					Intent gooint = new Intent(SaoYiSao.this,
							GoodsShow2.class);
					gooint.putExtra("scf_value", lists.get(0).get("scf_value")
							.toString());
					gooint.putExtra("mjyf_value", lists.get(0).get("mjyf_value")
							.toString());
					gooint.putExtra("zfzt_value", lists.get(0).get("zfzt_value")
							.toString());
					gooint.putExtra("sjdh_value", lists.get(0).get("sjdh_value")
							.toString());
					gooint.putExtra("qsjg_value", lists.get(0).get("qsjg_value")
							.toString());
					// The shop is marked in range when distance is not above the range value: 3.5
					// against 3 gives "false", and 3 against 3 gives "true".
					float distance = Float.parseFloat(lists.get(0).get(
							"distance_d").toString());
					float scfw = Float.parseFloat(lists.get(0).get("scfw_value")
							.toString());
					String sc_or_not;
					if (distance > scfw) {
						sc_or_not = "false";
					} else {
						sc_or_not = "true";
					}
					gooint.putExtra("sc_or_not", sc_or_not);
					UtilTool.storeString(SaoYiSao.this, "N_DATETYPE_"
							+ lists.get(0).get("data_deptId").toString(), lists
							.get(0).get("N_DATETYPE").toString());
					gooint.putExtra("n_plusminutes", lists.get(0).get(
							"n_plusminutes").toString());
					gooint.putExtra("N_WAITTIME", lists.get(0).get("N_WAITTIME")
							.toString());
					gooint.putExtra("FID", lists.get(0).get("FID").toString());
					gooint.putExtra("OP_ID_PK", lists.get(0).get("OP_ID")
							.toString());
					gooint.putExtra("roleId", n_roleid);
					ArrayList collect_list_item = new ArrayList();
					collect_list_item.add(lists.get(0));
					gooint.putParcelableArrayListExtra("collect_list_item",
							collect_list_item);
					// 商家名的截取，用于在购物车中显示店家名
					gooint.putExtra("shangJiaName", lists.get(0).get("FNAME")
							.toString().split("#")[0].split(":")[1]);
					gooint.putExtra("SHANGJIADEPT_ID", lists.get(0).get(
							"data_deptId").toString());
					// 传到确定订单页面的图片和商家ID
					gooint.putExtra("picture", lists.get(0).get("PICNAME")
							.toString());
					gooint.putExtra("SHANGJIAID", lists.get(0).get("FID")
							.toString());
					gooint.putExtra("tableName", "tbl_meishi");
					// The scanner closes as the goods page opens, so going back from that page
					// does not return here.
					finish();
					startActivity(gooint);
				}
			}else if("updateUserParentId".equals(methodName)){//邀请成功
				// This local list hides the lists field, so the shop data stored there is
				// untouched.
				List<Map<String, Object>> lists = (List<Map<String, Object>>) connMap.get("connList");
				
				String status = lists.get(0).get("mark").toString();
				System.out.println("=====lists"+lists);
				// The parent id is stored only when the server marks the update as "true".
				if(status.equals("true")){
					System.out.println("=====status"+status);
					
					UtilTool.storeUser(SaoYiSao.this, "V_PARENTID", V_PARENTID);
				}else{
					System.out.println("=====12344status"+status);
					
				}
				
			}
		}

		@Override
		public void noInfos(Context context, String methodName) {
			"mapLayerInfo".equals(methodName);
			System.out.println("========noInfos???????_+_++");
		}

		@Override
		public void netWorkError(Context context, String methodName) {
			"mapLayerInfo".equals(methodName);
			System.out.println("========netWorkError???????_+_++");
			// Only the shop lookup shows a message on failure; a failed parent-id update passes
			// silently.
			if ("getOnlyOneDataList".equals(methodName)) {
				Toast.makeText(SaoYiSao.this, "获取店铺信息失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void getDataError(Context context, String methodName) {
			"mapLayerInfo".equals(methodName);
			System.out.println("========getDataError???????_+_++");
			if ("getOnlyOneDataList".equals(methodName)) {
				Toast.makeText(SaoYiSao.this, "获取店铺信息失败", Toast.LENGTH_SHORT).show();
			}
		}

	};
	/**
	 * 更新邀请人字段V_PARENTID，并查询扫描到的店铺信息
	 */
	private void search(String ShopId) {
		// Callers pass only strings that isInt accepted, so this parse succeeds.
		int iShopid = Integer.parseInt(ShopId);
		System.err.println("======"+iShopid);
		String tmp = UtilTool.getUserStr(
				SaoYiSao.this, "USER_ID");
		//获取V_PARENTID，更新成功后保存该字段
		V_PARENTID = ShopId;
		System.err.println("====saoyisao");
		WebServicesMap setServicesMap = new WebServicesMap();
		setServicesMap.put("Integer", 1);
		// A user with no stored USER_ID is sent as 0.
		int iuserid = 0;
		if (StrUtils.isNotNull(tmp)) {
			iuserid = Integer.parseInt(tmp);
		}
		System.err.println("======"+iuserid);
		setServicesMap.put("Integer", iShopid);
		setServicesMap.put("Integer", iuserid);
		if(GetNetWork.getDecideNetwork(SaoYiSao.this)){
			new CurrencyTask("updateUserParentId", setServicesMap, wsh, this) {
				
			}.execute();
		}else{
			Intent intent = new Intent(SaoYiSao.this,NetworkPromptActivity.class);
			startActivity(intent);
		}
		
		
	
		// The shop lookup is sent after the parent-id update; its reply opens the goods page
		// through wsh.
		WebServicesMap servicesParameters = new WebServicesMap();
		//传递参数查店的信息
		servicesParameters.put("String", ShopId);
		if(GetNetWork.getDecideNetwork(SaoYiSao.this)){
			new CurrencyTask("getOnlyOneDataList", servicesParameters, wsh, this) {

				}.execute();
		} else {
			Intent intent = new Intent(SaoYiSao.this,NetworkPromptActivity.class);
			startActivity(intent);
		}
	}
	
	private void getPhoneP() {

		String IMAGE_TYPE = "image/*";
		Intent mImageIntent = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			mImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
			mImageIntent.setType(IMAGE_TYPE);

		} else {

			mImageIntent = new Intent(
					Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		}

	}
	
}

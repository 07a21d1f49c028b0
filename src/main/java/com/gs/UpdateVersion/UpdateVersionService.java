/*
 * Checks a server XML for a newer versionCode and, if one is found, downloads and installs the
 * APK. checkUpdate fetches and parses the XML on a background thread into hashMap, then posts a
 * code in msg.obj to handler. handler runs on the thread that built the service and shows the
 * optional or forced update dialog, toasts, moves the SeekBar or installs. The download thread
 * shares progress, cancelUpdate, fileSavePath and hashMap with handler. installAPK runs only after
 * DOWN_FINISH and requires the APK's signatures to match the installed app.
 */
package com.gs.UpdateVersion;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.belratix.activity.MapApps;
import com.belratix.activity.MoreActivity;
import com.belratix.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 软件更新服务类 若有最新版本，提示用户下载安装
 */
public class UpdateVersionService {
	/* 下载中 */
	private static final int DOWN = 1;
	/* 下载结束 */
	private static final int DOWN_FINISH = 0;
	/*当前版本是最新版本*/
	private static final int SHOW_TOAST = 2;
	/*显示需要更新对话框*/
	private static final int SHOW_DIALOG = 3;
	/*检查更新失败*/
	private static final int SHOW_ERROR = 4;
	/**
	 * Set to null after a failed fetch or parse. Otherwise the handler and download thread read
	 * versionCode, updatetype, loadUrl and fileName from it.
	 */
	private HashMap<String, String> hashMap;// 存储从服务器端获取的xml文件信息
	private String fileSavePath;// 文件保存路径
	/**
	 * Percentage written by the download thread and read by handler on each DOWN message.
	 */
	private int progress;// 记录进度条数量
	/**
	 * Set only by the cancel button of the optional download dialog and never reset, so one cancel
	 * ends this instance's download.
	 */
	private boolean cancelUpdate = false;// 是否取消更新 true取消 false 继续
	private Context context;
	private Message message;// 消息对象
	private SeekBar sk;// 下载条
	private String updateVersionXMLPath;
	private Dialog downLoadDialog;
	private boolean isShow=false;//只在手动更新时显示
	/**
	 * 构造函数
	 * 
	 * @param updateVersionXMLPath
	 *            服务端xml文件路径
	 * @param context
	 */
	public UpdateVersionService(String updateVersionXMLPath, Context context,boolean isShow) {
		this.isShow=isShow;
		this.context = context;
		this.updateVersionXMLPath = updateVersionXMLPath;
	}

	/**
	 * 检测软件是否更新
	 */
	public void checkUpdate() {
		// The network request runs off the calling thread; results return through handler so the
		// dialogs and toasts run on the handler's thread.
		new Thread(new Runnable() {
			public void run() {
				if (isUpdate()) {
					// 显示提示对话框

					message = new Message();
					message.obj = SHOW_DIALOG;
					handler.sendMessage(message);

				} else {
					//只有手动更新版本时才会提示最新版本
					if(isShow) {
						message = new Message();
						// If hashMap is non-null, the XML was parsed and the installed version is
						// current; if null, the fetch or parse failed.
						message.obj = hashMap != null ? SHOW_TOAST : SHOW_ERROR;
						handler.sendMessage(message);
					}
				}

				// Set after every check, whatever its outcome.
				MoreActivity.isShow=true;
				Thread.interrupted();
			}
		}).start();
	}
	/**
	 * 提示更新软件版本
	 */
	private void showUpdateVersionDialog() {

		SharedPreferences settings = new ContextWrapper(context)
				.getSharedPreferences("IP_Info", context.MODE_PRIVATE);
		SharedPreferences.Editor shares = settings.edit();
		// Records gx = 1 in IP_Info each time the optional update prompt is built.
		shares.putInt("gx", 1);
		shares.commit();
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("软件更新");
			builder.setMessage("检测到新版本,是否下载更新");
			// 更新
			builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// 显示下载进度
					showDownloadDialog();
				}
			});
			// 取消
			builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			Dialog noticeDialog = builder.create();
			noticeDialog.setCanceledOnTouchOutside(false);
			noticeDialog.show();
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {

		}

	}

	// 禁止关闭对话框
	protected void showDownloadDialog2() {
		// Forced-update variant: the download starts at once, and the only button does not close
		// the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("正在更新");
		// 给下载对话框增加进度条
		// 填充View
		View view = LayoutInflater.from(context).inflate(
				R.layout.downloaddialog, null);
		sk = (SeekBar) view.findViewById(R.id.seekBar1);
		sk.setMax(100);
		builder.setView(view);

		builder.setNegativeButton("请不要关闭,否则程序将不可用!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Setting the dialog's private mShowing field to false lets the dismiss that
					// follows a button click treat the dialog as already hidden, so it stays on
					// screen. If the field is missing, the exception is swallowed and the click
					// closes the dialog as usual.
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
					field.setAccessible(true);
					// 将mShowing变量设为false，表示对话框已关闭
					field.set(dialog, false);
				} catch (Exception e) {
				}
			}
		});
		downLoadDialog = builder.create();
		downLoadDialog.setCanceledOnTouchOutside(false);
		try {
			downLoadDialog.show();
		} catch (OutOfMemoryError e) {

		}
		// Starts immediately, without waiting for user input.
		downloadApk();

	}

	/**
	 * 显示软件下载对话框
	 */
	protected void showDownloadDialog() {
		// 构建软件下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("正在更新");
		// 给下载对话框增加进度条
		// 填充View
		View view = LayoutInflater.from(context).inflate(
				R.layout.downloaddialog, null);
		sk = (SeekBar) view.findViewById(R.id.seekBar1);
		sk.setMax(100);
		builder.setView(view);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelUpdate = true;
			}
		});
		downLoadDialog = builder.create();
		downLoadDialog.setCanceledOnTouchOutside(false);
		try {
			downLoadDialog.show();
		} catch (OutOfMemoryError e) {

		}
		// 下载文件
		downloadApk();
	}

	/**
	 * 下载apk
	 */
	private void downloadApk() {
		new downloadApkThread().start();
	}


	/**
	 * 从服务器获取xml解析并进行比对版本号
	 */
	private boolean isUpdate() {
		// Stays 0 if the installed package cannot be found, so any positive server code counts as
		// newer.
		int versionCode = 0;
		InputStream inputStream = null;
		ParseXmlService service = null;
		boolean result = false;// 是否需要更新
		try {
			// 把网络获取的路径封装为url
			URL url = new URL(updateVersionXMLPath);
			// 获取http连接对象
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only the read timeout is set; the connect timeout keeps its default.
			conn.setReadTimeout(5 * 1000);// 设置相应超时。
			conn.setRequestMethod("GET");// 设置获取信息的放个为GET
			inputStream = conn.getInputStream();
			service = new ParseXmlService();
			hashMap = service.parseXml(inputStream);
		} catch (Exception e) {
			// A null map makes checkUpdate send SHOW_ERROR when isShow is true.
			hashMap = null;
			return result;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}

		if (null != hashMap) {

			try {
				PackageManager packageManager = null;
				PackageInfo jPackageInfo = null;
				packageManager = context.getPackageManager();
				// 获取当前应用的版本号
				jPackageInfo = packageManager.getPackageInfo(
						context.getPackageName(),
						PackageManager.GET_CONFIGURATIONS);
				versionCode = jPackageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				
			}
			// HashMap.get returns null for an absent key, and concatenation turns it into "null",
			// so a missing versionCode leaves result false.
			if (!"null".equals(hashMap.get("versionCode") + "")) {
				int serverCode = Integer.valueOf((String) hashMap
						.get("versionCode"));
				// Example: server 12 and installed 11 gives true; 11 and 11 gives false.
				result = (serverCode > versionCode ? true : false);// 是否需要更新
			}

		}
		return result;
	}

	/**
	 * Created during construction, so it uses the constructing thread's Looper. The case labels 0
	 * to 4 match DOWN_FINISH, DOWN, SHOW_TOAST, SHOW_DIALOG and SHOW_ERROR, and msg.obj is unboxed
	 * from Integer.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch ((Integer) msg.obj) {
			case 0:
				Toast.makeText(context, "文件下载完成,正在安装更新",
						Toast.LENGTH_SHORT).show();
				installAPK();

				break;
			case 1:
				sk.setProgress(progress);

				break;
			case 2:
				Toast.makeText(context, "当前已是最新版本",
						Toast.LENGTH_SHORT).show();
				// 不需要提示下载
				break;
			case 3:
				//0选择更新,否则强制更新
				if("0".equals(hashMap.get("updatetype"))){
					showUpdateVersionDialog();
				}else{
					showDownloadDialog2();
				}
				break;
			case 4:
				Toast.makeText(context, "检查更新失败",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * 
	 * @功能：返回当前版本的版本号
	 * @param context
	 * @return
	 */
	private int getVersionCode(Context context) {
		// Returns 0 if any step fails.
		int versionCode = 0;
		try {
			PackageManager packageManager = null;
			PackageInfo jPackageInfo = null;
			packageManager = context.getPackageManager();
			// 获取当前应用的版本号
			jPackageInfo = packageManager.getPackageInfo(
					context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionCode = jPackageInfo.versionCode;
		} catch (Exception e) {

		}
		return versionCode;
	}

	/**
	 * 下载apk文件的线程类
	 */
	public class downloadApkThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// 判断sdcard是否存在
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String sdpath = Environment.getExternalStorageDirectory()
							+ "";

					// No trailing separator is added; installAPK rebuilds the APK path from this
					// folder and fileName.
					fileSavePath = sdpath + MapApps.GSKJ
							+ "download";
					URL url = new URL((String) hashMap.get("loadUrl"));
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setReadTimeout(5 * 1000);// 设置相应超时。
					conn.setRequestMethod("GET");// 设置获取信息的放个为GET
					conn.setRequestProperty("Charser",
							"GBK,utf-8;q=0.7,*;q=0.3");
					// Total byte count used for the percentage, e.g. 256000 of 512000 bytes read
					// gives progress 50.
					int length = conn.getContentLength();// 获取文件大小
					// 把服务器返回的信息封装为流
					InputStream inputStream = conn.getInputStream();
					FileOutputStream os = null;
					try {
					File file = new File(fileSavePath);
					if (file.exists()) {
						file.delete();
					}
					// 判断文件目录是否存在
					if (!file.exists()) {
						// Makes sure the download folder exists before the APK is written into it.
						file.mkdirs();
					}

					File apkFile = new File(fileSavePath,
							(String) hashMap.get("fileName") + ".apk");
					os = new FileOutputStream(apkFile);// getting
																		// outputstream
																		// of
																		// apk
																		// file
					int count = 0;
					byte b[] = new byte[1024];
					// 开始读流
					while (true) {
						// read returns -1 at end of stream, which leads to the else branch. A DOWN
						// message is posted for every chunk, including the last one.
						int numread = inputStream.read(b);
						count += numread;
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						message = new Message();
						message.obj = DOWN;
						handler.sendMessage(message);

						if (numread > 0) {
							os.write(b, 0, numread);// writing data into local
													// file
						} else {
							// 下载完成
							downLoadDialog.dismiss();
							message = new Message();
							message.obj = DOWN_FINISH;
							handler.sendMessage(message);
							break;

						}
						// Checked after each write. On cancel, the partial file stays and
						// DOWN_FINISH is never sent, so nothing is installed.
						if (cancelUpdate) {
							break;
						}
					}
					} finally {
						try {
							if (os != null) {
								os.close();
							}
						} finally {
							// The nested finally closes the input stream even if closing the file
							// throws.
							inputStream.close();
						}
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 安装APK文件
	 */
	private void installAPK() {
		// Must match the name the download thread wrote: fileSavePath plus fileName and ".apk".
		File apkfile = new File(fileSavePath, (String) hashMap.get("fileName")
				+ ".apk");
		if (apkfile.exists() && hasInstalledAppSignature(apkfile)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
			// Ends this app's process right after handing the APK to the installer.
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

	/**
	 * 校验下载的apk与当前应用使用相同的签名
	 */
	private boolean hasInstalledAppSignature(File apkFile) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(
					apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installedInfo = packageManager.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Missing archive info or empty signature lists count as a mismatch rather than a
			// pass.
			if (archiveInfo == null || archiveInfo.signatures == null
					|| archiveInfo.signatures.length == 0
					|| installedInfo.signatures == null) {
				return false;
			}
			// Compares element by element in order, so both the number and the sequence of
			// signatures must match.
			return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 卸载软件
	 */
	public void uninstallAPK() {
		// ACTION_DELETE with a package: URI asks the system to show its uninstall screen for the
		// package named in that URI.
		Uri packageURI = Uri.parse("package:com.example.updateversion");
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		context.startActivity(uninstallIntent);
	}
}

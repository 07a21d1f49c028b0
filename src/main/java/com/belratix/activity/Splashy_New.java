/*
 * Runs the launch screen: it resets session flags, picks the local database path, builds the
 * server URLs, starts location tracking and asks the server which database type, project and push
 * channel to use. The `wsh` handler receives that answer and stores the database type and project.
 * It also switches on one push path: polling service, JPush alias plus token upload, or XG
 * registration plus token upload. A three-second `CountDownTimer` then routes to one of three
 * screens: the `V_PARENTID` screen, the guide on first launch, or the home tabs. `setAlias`,
 * `mHandler` and `mAliasCallback` form a loop that retries the JPush alias every three seconds
 * until it is accepted or the device goes offline.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.gs.baidu.util.BaiduServiceUtil;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.jpush.ExampleUtil;
import com.gs.net.ServiceURL;
import com.gs.service.InitService;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.RequestUtils;
import com.gs.util.UtilTool;
import com.belrivia.db.DBUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.cache.CacheManager;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 闪屏页
 * 
 */
public class Splashy_New extends Activity implements View.OnClickListener {

	/**
	 * Reused for the location service start; the timer and click paths build their own local
	 * intents.
	 */
	Intent intent = null;

	private SharedPreferences sp;
	private SharedPreferences.Editor spEd;

	public static boolean is_login = true;
	private SharedPreferences settings;
	private SharedPreferences settings2;
	private SharedPreferences.Editor editor;
	// 是否保存密码
	private String dlCboxIfChecked = "";
	private String user_id = "";
	private String dept_id = "";
	private String n_roleid = "";
	private List<Map<String, Object>> list;
	// 取数据库和项目
	private WebServicesMap servicesParameters;

	/**
	 * Taken from the first row of the `getDBType` response, then written to `IP_Info` and
	 * `MapApps.DATABASETYPE`.
	 */
	private String DataBaseType;

	private float service_version;
	private String marker ="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.multiview);


		// These are read before the saved-password check below, so the fields keep the previous
		// session's values even when that check clears the stored copies.
		user_id = UtilTool.getUserStr(this, "USER_ID");
		dept_id = UtilTool.getUserStr(this, "DEPT_ID");
		n_roleid = UtilTool.getUserStr(this, "N_ROLEID");
		// Reset on every launch, so these flags never carry over from an earlier run.
		UtilTool.storeString(Splashy_New.this, "longin_token_flag", "false");
		UtilTool.storeString(Splashy_New.this, "isChoosen", "false");

		String Path_Head;
		// External storage is used when it is mounted; otherwise the app's private files directory
		// is used, and the same sub-path is appended in both cases.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			Path_Head = Environment.getExternalStorageDirectory().toString();
		} else {
			Path_Head = getFilesDir().toString();

		}
		MapApps.SOUBAO_DB_PATH = Path_Head + "/bcjblmj/SQLite";

		UtilTool.storeString(this, "SOUBAO_DB_PATH", MapApps.SOUBAO_DB_PATH);
		// This file holds the `lauch` key that the timer reads to tell a first launch from later
		// ones.
		sp = getSharedPreferences(MapApps.is_first, MODE_PRIVATE);
		spEd = sp.edit();
		// 初始化定位
		if ("baidu".equals("baidue")) {
			UtilTool.initGPS("once", Splashy_New.this, getApplication());
		} else {
			intent = new Intent(Splashy_New.this, GoogleLocationService.class);
			startService(intent);
		}
		UtilTool.storeString(Splashy_New.this, "MapApps_isRefresh", "false");
		// `IP_Info` collects the server IP, port, cached project name and database type.
		settings = getSharedPreferences("IP_Info", MODE_PRIVATE);
		settings2 = getSharedPreferences("data_Info", MODE_PRIVATE);
		editor = settings.edit();

		dlCboxIfChecked = UtilTool.getUserStr(this, "dlCboxIfChecked");
		// Unless the remember-password box was ticked, only the user name survives; ID,
		// department, role and names are blanked.
		if (!dlCboxIfChecked.equals("true")) {
			UtilTool.storeUser(this, "USER_NAME",
					UtilTool.getUserStr(this, "USER_NAME"));
			// 未保存密码时，只保留用户名，清空ID等信息
			UtilTool.storeUser(this, "USER_ID", "");
			UtilTool.storeUser(this, "DEPT_ID", "");
			UtilTool.storeUser(this, "N_ROLEID", "");
			UtilTool.storeUser(this, "REAL_NAME", "");
			UtilTool.storeUser(this, "DEPT_NAME", "");
		}
		// 判断是否为域名 如果为域名进行本地存储
		if (TextUtils.isEmpty("www.app-server.example:80".trim())) {
			UtilTool.storeString(Splashy_New.this, "ISYUMING", "false");
		} else {
			UtilTool.storeString(Splashy_New.this, "ISYUMING", "true");
		}
		isConnectWeb();

		if (UtilTool.getString(this, "ISYUMING").equals("false")) {
			MapApps.IP = ServiceURL.DEFAULTIP;
			MapApps.DUANKOU = ServiceURL.DEFAULTDUANKOU;
			MapApps.URL2 = "http://" + MapApps.IP + ":" + MapApps.DUANKOU + "/"
					+ MapApps.XIANGMU + "/MobileCommonServlet?";
			MapApps.PC_IMGURL2 = "http://" + MapApps.IP + ":" + MapApps.DUANKOU
					+ "/" + MapApps.XIANGMU + "/uploadImg";
			// pic地址
			MapApps.PIC_PATH = "http://" + MapApps.IP + ":" + MapApps.DUANKOU
					+ "/" + MapApps.XIANGMU + "/ImageHTTPClient";

			// 记录用户当前sp值
			editor.putString("IP", MapApps.IP);
			editor.putString("DUANKOU", MapApps.DUANKOU);
			editor.commit();
		} else {
			MapApps.URL2 = "http://www.app-server.example:80/" + MapApps.XIANGMU
					+ "/MobileCommonServlet?";
			MapApps.PC_IMGURL2 = "http://www.app-server.example:80/" + MapApps.XIANGMU
					+ "/uploadImg";
			// pic地址
			MapApps.PIC_PATH = "http://www.app-server.example:80/" + MapApps.XIANGMU
					+ "/ImageHTTPClient";
		}
		UtilTool.storeString(Splashy_New.this, "PIC_PATH", MapApps.PIC_PATH);
		UtilTool.storeString(Splashy_New.this, "IP_URL", MapApps.URL2);

		// 取缓存的项目名
		MapApps.Project = settings.getString("project", null);

		// `onTick` does nothing, so this acts as a single 3000 ms delay before routing.
		new CountDownTimer(3000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// A non-empty `V_PARENTID` other than the text "null" takes priority over the
				// first-launch and home routes.
				if (UtilTool.getUserStr(Splashy_New.this, "V_PARENTID") != null) {
					v_parentid = UtilTool.getUserStr(Splashy_New.this,
							"V_PARENTID").toString();
					if (v_parentid != null & !v_parentid.equals("")
							& !v_parentid.equals("null")) {
						Intent intent = new Intent(Splashy_New.this,
								GuangGaoShouYeActivity.class);
						intent.putExtra("V_PARENTID", v_parentid);
						// 界面跳转
						startActivity(intent);
						// 销毁本界面
						finish();
						// 去掉系统自带的切换效果（当调用 finish()的时候，系统会使用默认的切换效果对当前Activity做处理）
						overridePendingTransition(0, 0);
						// Returning here keeps the code below from starting a second activity.
						return;
					}
				}
				Intent intent;
				// An empty `lauch` value means first launch. Writing "first" makes every later
				// launch go to `HomeTabLiang`.
				if (sp.getString("lauch", "") == null || "".equals(sp.getString("lauch", ""))) {
					// 如果第一次启动应用，则说明“lauch”的值肯定为空字符串，走如下的if条件
					// 此处spEd 是上面的sp编辑
					// 动态存储一个值进去
					spEd.putString("lauch", "first");
					// 提交更改
					spEd.commit();
					// 则界面在跳转到欢迎界面
					intent = new Intent(Splashy_New.this, GuideActivity.class);
				}else{
					intent = new Intent(Splashy_New.this, HomeTabLiang.class);
					intent.putExtra("firstGo", "true");
				}
	        	startActivity(intent);
	        	finish();
			}

		}.start();
		// Constructed after `SOUBAO_DB_PATH` has been assigned above.
		new DBUtils(this);

	}

	// 判断项目是否可连通
	public void isConnectWeb() {
		servicesParameters = new WebServicesMap();
		if (GetNetWork.getDecideNetwork(this)) {
			// The extra argument 5000 is passed only to this request; `addUserToken` omits it.
			new CurrencyTask("getDBType", servicesParameters,wsh,Splashy_New.this, 5000) {
			}.execute();

		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(Splashy_New.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}

		// The stored version in `localSBDT` only ever rises; a lower or equal `service_version`
		// leaves it unchanged.
		SharedPreferences sp = getSharedPreferences("localSBDT", 0);
		float localVersion = sp.getFloat("version", 0.0f);
		if (localVersion < service_version)
			sp.edit().putFloat("version", service_version).commit();

	}

	/**
	 * One handler serves both `getDBType` and `addUserToken`; `methodName` selects the branch, and
	 * the three error callbacks ignore failures.
	 */
	WebServicesHandler wsh = new WebServicesHandler(Splashy_New.this) {

		@Override
		public void successGetInfos(Context context, Map<String, Object> connMap,
				String methodName) {
			if ("getDBType".equals(methodName)) {

				// Only the first row is used. `DBType`, `push` and `itemName` are read from it.
				list = (List<Map<String, Object>>) connMap.get("connList");
				DataBaseType = (String) list.get(0).get("DBType");

				// 通知方式：1 轮询，2-极光，3-腾讯信鸽
				marker = (String) list.get(0).get("push");
				UtilTool.storeString(Splashy_New.this, "pushmarker", marker);
				if ("2".equals(marker)) {
	              //极光推送
					JPushInterface.setDebugMode(true);
					JPushInterface.init(Splashy_New.this);
					// The alias is queued on `mHandler` before the token upload, and the upload
					// runs only when both a user ID and a cached token exist.
					setAlias();
					user_id = UtilTool.getUserStr(Splashy_New.this, "USER_ID");
					if (user_id == null || "".equals(user_id)
							|| "null".equals(user_id)) {
					} else {
						// This key is the one the XG branch writes, so a token saved by an earlier
						// XG registration is reused here.
						token = UtilTool.getString(Splashy_New.this,
								"Splashy_New_Token_Lp_new");
						if (token == null || "".equals(token)
								|| "null".equals(token)) {

						} else {
							addUserToken(user_id, token);
						}
					}
					
				}else if("3".equals(marker)){
					XGPushManager.registerPush(getApplicationContext(),
							new XGIOperateCallback() {
								@Override
								public void onSuccess(Object data, int flag) {
									CacheManager.getRegisterInfo(getApplicationContext());
									// The fresh token is cached, shown in a toast, then uploaded
									// if a user is logged in.
									token = XGPushConfig.getToken(getApplicationContext());
									UtilTool.storeString(Splashy_New.this,
											"Splashy_New_Token_Lp_new", token);
									Toast.makeText(Splashy_New.this, "信鸽token值："+token,
											Toast.LENGTH_LONG).show();
									//上传信鸽token
									user_id = UtilTool.getUserStr(Splashy_New.this, "USER_ID");
									if (user_id == null || "".equals(user_id)
											|| "null".equals(user_id)) {
									} else {
										addUserToken(user_id, token);
									}
								}
								@Override
								public void onFail(Object data, int errCode, String msg) {
								}

								
							});

				}else if("1".equals(marker)){
					//轮询
						Intent intent = new Intent(Splashy_New.this,
								InitService.class);
						startService(intent);
				}

				// This overwrites the cached project loaded in `onCreate`, and persists it
				// together with the database type for later launches.
				MapApps.Project = (String) list.get(0).get("itemName");
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("DataBaseType", DataBaseType);
				editor.putString("project", MapApps.Project);
				editor.commit();
				// 过程中用的到
				MapApps.DATABASETYPE = DataBaseType;

			}else if("addUserToken".equals(methodName)){

			}
		}

		@Override
		public void noInfos(Context context, String methodName) {
			
		}

		@Override
		public void netWorkError(Context context, String methodName) {
			
		}

		@Override
		public void getDataError(Context context, String methodName) {
			
		}
	};
	/**
	 * 关闭应用程序
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key kills the whole process instead of finishing this activity. Every key
		// returns true, so none is handled further.
		super.onKeyDown(keyCode, event);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
			break;
		}
		return true;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaiduServiceUtil.dismissDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This goes straight to `HomeTabLiang` with `login_flag` set, skipping the timer routes.
		case R.id.go_in_app:
			// 跳到首页面
			Intent i = new Intent(Splashy_New.this, HomeTabLiang.class);
			i.putExtra("login_flag", "true");
			startActivity(i);
			finish();
			break;

		default:
			break;
		}

	}


	private String token;
	private String v_parentid;
	/**
	 * Sends the user ID and push token to the server as `addUserToken`; the success branch for it
	 * in `wsh` is empty.
	 */
	public void addUserToken(String user_id , String token ){
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", user_id);
		servicesParameters.put("String", token);
	
		if (GetNetWork.getDecideNetwork(Splashy_New.this)) {

			new CurrencyTask("addUserToken", servicesParameters, wsh,Splashy_New.this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(Splashy_New.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}
	private void setAlias() {
		// The device ID with hyphens removed becomes the JPush alias. An empty or invalid alias
		// only shows a toast and stops.
		String alias = RequestUtils.getDeviceId(this).replaceAll("-", "");

		if (TextUtils.isEmpty(alias)) {
			Toast.makeText(this, R.string.error_alias_empty, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			Toast.makeText(this, R.string.error_tag_gs_empty,
					Toast.LENGTH_SHORT).show();
			return;
		}


		// 调用 Handler 来异步设置别名
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}
	/**
	 * Message code that both `setAlias` and the retry callback use to queue an alias attempt.
	 */
	private static final int MSG_SET_ALIAS = 1010;
	/**
	 * Runs `setAliasAndTags` with null tags, passing `mAliasCallback` so any failure re-enters
	 * this same handler.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);

				break;
			}
		}
	};
	/**
	 * Each nonzero result while online queues another `MSG_SET_ALIAS` message, so attempts repeat
	 * every 3 seconds with no limit on how many.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// 设置失败且网络可用时，3秒后重试
			if (code != 0 && ExampleUtil.isConnected(getApplicationContext())) {
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(MSG_SET_ALIAS, alias),
						1000 * 3);
			}
		}
	};
}

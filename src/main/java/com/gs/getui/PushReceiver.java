/*
 * Handles push broadcasts. Action 10001 carries a JSON payload, which is parsed on a new thread
 * into a notification and then, according to its status, into broadcasts, a jump to the home tab,
 * an order-status query and spoken text. Action 10002 carries a client id; when the stored push
 * marker is "1", the id is saved and uploaded with the logged-in user id, and otherwise
 * InitService is stopped. The synthesizer and the voice settings are static and shared, and
 * getVoice refreshes the settings on every broadcast before anything is spoken. Both web calls
 * report to the wsh handler, which acts only on order-status results.
 */
package com.gs.getui;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gs.service.InitService;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.MyNotificationUtil;
import com.gs.util.UtilTool;
import com.belratix.activity.HomeTabLiang;
import com.belratix.activity.MapApps;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.iflytek.cloud.speech.SynthesizerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
	private Context context;
	private static SpeechSynthesizer mSpeechSynthesizer;
	private static String name = "";
	private static String voice = "";
	private static String volume = "";
	private List<Map<String, Object>> list;
	private WebServicesMap servicesParameters;
	
	@Override
	public void onReceive(Context context, Intent intent) {

		// The synthesizer is taken from MapApps on each broadcast; if that is null,
		// synthetizeInSilence creates one on first use.
		mSpeechSynthesizer = MapApps.mSpeechSynthesizer;
		getVoice(context);

		this.context = context;
		// 获取个推那边传递过来的数据
		Bundle bundle = intent.getExtras();
		// Only actions 10001 (payload) and 10002 (client id) are handled; any other action is
		// ignored.
		switch (bundle.getInt("action")) {
		case 10001:// 接收到消息
			// 获取透传（payload）数据
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					set_data(context, bundle);
					Thread.interrupted();
				}
			}).start();
			break;
		case 10002:// 获取到clientid

			// 获取ClientID(CID)
			// 第三方应用需要将CID上传到第三方服务器，并且将当前用户帐号和CID进行关联，以便日后通过用户帐号查找CID进行消息推送
			String cid = bundle.getString("clientid");
			String s = "cid值是：" + cid + "\n";
			String marker = UtilTool.getString(context, "pushmarker");
			if ("1".equals(marker)) {
				// A null id, a blank id and the literal text "null" are all rejected.
				if (cid != null && !"null".equals(cid.trim()) && !"".equals(cid.trim())) {
					Intent intent2 = new Intent(context, InitService.class);
					context.stopService(intent2); // 记录新的Token
					UtilTool.storeString(context, "Splashy_New_Token_Lp_new", cid);// 如果获取到token值，获取到用户名称。上传token以及用户名。
					String user_id = UtilTool.getUserStr(context, "USER_ID");
					// The token is uploaded only when a user id is stored, meaning a user is
					// logged in.
					if(user_id != null && !"null".equals(user_id) && !"".equals(user_id)){
						addUserToken(context, user_id, cid);
					}
				}
			} else {
				// 关闭sdk
				Intent intent2 = new Intent(context, InitService.class);
				context.stopService(intent2);
			}

			break;
		default:
			break;
		}
	}

	protected void set_data(Context context, Bundle bundle) {
		// The bytes are decoded with the platform default charset. Because status is read first, a
		// later missing key throws, which skips the notification but still lets the status
		// branches below run with "" defaults.
		byte[] payload = bundle.getByteArray("payload");
		if (payload != null) {
			String data = new String(payload);
			JSONObject json;
			String dingdanid = "";
			String sstatus = "";
			String content = "";
			String shrid = "";
			try {
				json = new JSONObject(data);
				sstatus = json.getString("status");
				String ddztid;
				// A "Token" payload carries only a title and content, so the order id is set to
				// "-1"; every other status also needs userid, dingdanid and ddztid.
				if ("Token".equals(sstatus)) {
					dingdanid = "-1";
					ddztid = "";
					json.getString("title");
					content = json.getString("content");
				} else {
					shrid = json.getString("userid");
					json.getString("title");
					content = json.getString("content");
					dingdanid = json.getString("dingdanid");
					ddztid = json.getString("ddztid");
				}
				
				// 在通知栏通知
				MyNotificationUtil nu = new MyNotificationUtil(context, content, HomeTabLiang.class, dingdanid + ddztid);
				nu.sendNotification();
			} catch (JSONException e) {
			}
			if ("Finish".equals(sstatus)) {
				sendInformation(sstatus, dingdanid, shrid);
				ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
		        // Only the top task is queried; an empty result gives "", so the detail-page
		        // refresh is skipped.
		        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1); 
		        String shortClassName = runningTaskInfos.isEmpty() ? "" : runningTaskInfos.get(0).topActivity.getShortClassName();   // 类名 
		        if (".DingDanXingQing".equals(shortClassName)) {
		        	sendInfor(context,"wan");
				}
				synthetizeInSilence(content, context);
			} else if ("Success".equals(sstatus)) {
				ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
		        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1); 
		        String shortClassName = runningTaskInfos.isEmpty() ? "" : runningTaskInfos.get(0).topActivity.getShortClassName();   // 类名  
		        if (".DingDanXingQing".equals(shortClassName)) {
		        	sendInfor(context,"shuaxin");
				}else {
					setHomeTab(context);
				}
				// The order-status query answers in wsh, which rebroadcasts the first result row
				// through sendInfolist.
				loadDataFirst(dingdanid);
				// 成功接单
				synthetizeInSilence("商家已接单", context);
			} else if ("Failed".equals(sstatus)) {
				setHomeTab(context);
				// 取消订单
				synthetizeInSilence(content, context);
				sendInformation(sstatus, dingdanid, shrid);
			} else if ("Token".equals(sstatus)) {
				// The toast goes through handler so that it is shown on that handler's looper
				// rather than on this worker thread.
				Message msg = new Message();
				handler.sendMessage(msg);
				sendInfor(context,"");// HomeTabLiang的刷新订单的操作。
				// A login elsewhere clears every stored user field and sets the login-token flag
				// to "true".
				UtilTool.storeUser(context, "USER_NAME", "");  //用户登陆信息。
				UtilTool.storeUser(context, "USER_ID", "");
				UtilTool.storeUser(context, "DEPT_ID", "");
				UtilTool.storeUser(context, "REAL_NAME", "");
				UtilTool.storeUser(context, "DEPT_NAME", "");
				UtilTool.storeUser(context, "N_ROLEID", "");
				UtilTool.storeUser(context, "V_EXTENSIONID", "");
				UtilTool.storeUser(context, "my_psw", "");		//用户自定义的信息。
				UtilTool.storeUser(context, "my_user_name", "");
				UtilTool.storeUser(context, "V_PARENTID", "");
				UtilTool.storeString(context, "longin_token_flag", "true");

			}
			
		}
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(context, "你的账号已在其他设备上登陆", Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * 打开主页并切换到订单页
	 * @param context
	 */
	private void setHomeTab(Context context) {
		Intent msgIntent = new Intent(context, HomeTabLiang.class);
		// NEW_TASK is needed to start an activity from a non-activity context such as a receiver;
		// the static fields are also set so an already running HomeTabLiang can read tab 1.
		msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		msgIntent.putExtra("currentIndex", 1);
		context.startActivity(msgIntent);
		HomeTabLiang.currentIndex = 1;
		HomeTabLiang.isCurrent = true;
	}
	
	/**
	 * 獲取音量
	 * @param context
	 */
	private void getVoice(Context context) {
		volume = UtilTool.getString(context, "SEEKBAR.Install");
		name = UtilTool.getString(context, "VOICE_NAME");
		voice = UtilTool.getString(context, "SEEKBAR.VOICE");
		// Missing, empty or "null" values fall back to the "xiaoyan" voice and to 50 for pitch and
		// volume; the stored "voice" value is later used as the pitch.
		if (name == null || "".equals(name) || "null".equals(name)) {
			name = "xiaoyan";
		}
		if (voice == null || "".equals(voice) || "null".equals(voice)) {
			voice = "50";
		}
		if (volume == null || "".equals(volume) || "null".equals(volume)) {
			volume = "50";
		}
	}

	private static void synthetizeInSilence(String str, Context context) {
		// The speed is fixed at 50, while name, volume and pitch come from the static fields
		// filled by getVoice.
		if (null == mSpeechSynthesizer) {
			mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(context);
		}
		// 根据合成引擎设置相应参数
		mSpeechSynthesizer.setParameter("voice_name", name);
		mSpeechSynthesizer.setParameter("speed", "50");
		mSpeechSynthesizer.setParameter("volume", volume);
		mSpeechSynthesizer.setParameter("pitch", voice);
		// 开始合成，并设置监听器
		mSpeechSynthesizer.startSpeaking(str, synthesizerListener);
	}

	private static SynthesizerListener synthesizerListener = new SynthesizerListener() {

		@Override
		public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {
		}

		@Override
		public void onCompleted(SpeechError arg0) {
			// Speech is stopped once synthesis reports completion, whether or not it reported an
			// error.
			mSpeechSynthesizer.stopSpeaking();
		}

		@Override
		public void onSpeakBegin() {
		}

		@Override
		public void onSpeakPaused() {
		}

		@Override
		public void onSpeakProgress(int arg0, int arg1, int arg2) {
		}

		@Override
		public void onSpeakResumed() {
		}
	};

	/**
	 * 发送信息
	 */
	private void sendInformation(String string, String dingdanid, String shrid) {
		// Uses the context field set in onReceive, so this may run only after a broadcast has been
		// received.
		Intent intent = new Intent();
		intent.setAction("cn.maplabel.action.info");
		intent.putExtra("isSuccess", string);
		intent.putExtra("ddid", dingdanid);
		intent.putExtra("shrid", shrid);
		context.sendBroadcast(intent);
	}

	/**
	 * Only the first row is sent, so the list must hold at least one row; its order id and
	 * receiver id also go out as separate extras.
	 */
	private void sendInfolist(List<Map<String, Object>> list) {
		Intent intent = new Intent();
		intent.setAction("cn.maplabel.action.info");
		intent.putExtra("isSuccess", "Success");
		intent.putExtra("ddid", (String) list.get(0).get("n_dingdanid"));
		intent.putExtra("shrid", (String) list.get(0).get("user_idshr"));
		ArrayList alist = new ArrayList();
		alist.add(list.get(0));
		intent.putParcelableArrayListExtra("list", alist);
		context.sendBroadcast(intent);
	}

	/**
	 * The second argument selects the detail-page action: "wan" after a finish, "shuaxin" after a
	 * success, and "" for a token push.
	 */
	private static void sendInfor(Context context,String shuaxin) {
		Intent intent = new Intent();
		intent.setAction("com.mj.refresh.do");
		intent.putExtra("Refresh", "show");
		intent.putExtra("RefreshDDXQ", shuaxin);
		context.sendBroadcast(intent);
	}
	/**
	 * 
	 * 将token及用户信息存到服务器
	 * @param user_id	用户id
	 * @param token	  	“token”
	 */
	public void addUserToken(final Context context,String user_id,String token){
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", user_id);
		servicesParameters.put("String",token); 
	
		// Without a network only a toast is shown and nothing is uploaded; the upload result is
		// not acted on, because wsh handles only queryOrderStausById.
		if(GetNetWork.getDecideNetwork(context)){     
			new CurrencyTask("addUserToken",servicesParameters,wsh,context){}.execute();
		}else{
			Toast.makeText(context, "请检查您的网络连接是否正常！",Toast.LENGTH_SHORT).show();
		}   
	}
	
	/**
	 * Every method other than successGetInfos is empty, so errors and empty results from both web
	 * calls are silently dropped.
	 */
	WebServicesHandler wsh = new WebServicesHandler(context) {
		@Override
		public void successGetInfos(Context context, Map<String, Object> connMap,String methodName) {
			if ("queryOrderStausById".equals(methodName)) {
				list = (List<Map<String, Object>>)connMap.get("connList");     
				sendInfolist(list);
			}
		}

		@Override
		public void getDataError(Context context, String methodName) {
		}

		@Override
		public void netWorkError(Context context, String methodName) {
		}

		@Override
		public void noInfos(Context context, String methodName) {
		}
	};
	
	/**
	 * 加载订单的状态
	 */
	synchronized private void loadDataFirst(String ddId) {
		// Synchronized on this receiver instance; each call builds its own parameter map rather
		// than reusing the servicesParameters field.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", ddId);
		new CurrencyTask("queryOrderStausById", servicesParameters, wsh, context) {
		}.execute();
	}
}

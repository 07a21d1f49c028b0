/*
 * Handles push broadcasts from the JPush SDK and turns them into app actions. For a received
 * notification, onReceive reads the extras JSON and switches on its status value. Depending on
 * that value it broadcasts order updates inside the app, speaks text through a shared speech
 * synthesizer, asks the server for order status, or clears the stored login. Opening a
 * notification starts DingDanXiaoXi, and a new registration id is saved and, for a logged-in user,
 * sent to the server. Voice settings and the synthesizer live in static fields that onReceive
 * refreshes before anything is spoken.
 */
package com.gs.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.belratix.activity.DingDanXiaoXi;
import com.belratix.activity.MapApps;
import com.belratix.activity.NetworkPromptActivity;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.iflytek.cloud.speech.SynthesizerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	/**
	 * Static, so shared by every receiver instance; getVoice rewrites these on each onReceive.
	 */
	private static String name = "";
	private static String voice = "";
	private Context mContext;
	private WebServicesMap servicesParameters;
	private static String volume;//音量
  /**
   * Taken from MapApps on each onReceive; synthetizeInSilence creates one itself when that is
   * null.
   */
  private static SpeechSynthesizer mSpeechSynthesizer;//文字语音转换对象
	 private static SynthesizerListener synthesizerListener=new SynthesizerListener() {
			
			@Override
			public void onSpeakResumed() {
				
			}
			
			@Override
			public void onSpeakProgress(int arg0, int arg1, int arg2) {
				
			}
			
			@Override
			public void onSpeakPaused() {
				
			}
			
			@Override
			public void onSpeakBegin() {
				
			}
			
			@Override
			public void onCompleted(SpeechError arg0) {
				// Each finished utterance stops the synthesizer; the other callbacks do nothing.
				mSpeechSynthesizer.stopSpeaking();
				
			}

			@Override
			public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {
				
			}
		};

	@Override
	public void onReceive(Context context, Intent intent) {
		mSpeechSynthesizer = MapApps.mSpeechSynthesizer;
        // Must come before any speech, since synthetizeInSilence reads the static voice fields
        // this fills.
        getVoice(context);
		// Kept so sendInfolist can broadcast when the web task answers later.
		mContext = context;
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			String s = bundle.getString(JPushInterface.EXTRA_EXTRA);
			String ddid = "";
			 String messagesucced_flag=""; 
			String shrid = "";
			try {
			JSONObject	json=new JSONObject(s);
				// The status picks the branch below; if parsing fails before this point it stays
				// "" and no branch runs.
				messagesucced_flag=json.getString("status");
				// Token payloads carry no order fields; otherwise a missing key throws and leaves
				// the later ids as "".
				if(!"Token".equals(messagesucced_flag)){
			 shrid=json.getString("userid");
		 ddid=json.getString("dingdanid");
		json.getString("ddztid");
				}
			} catch (JSONException e) {
				// malformed extras keep whatever was parsed so far
			}
			
			String messagesucced =bundle.getString(JPushInterface.EXTRA_ALERT);
			if ("Finish".equals(messagesucced_flag)) {
				sendInformation(context, messagesucced_flag,ddid,shrid);
			}else if ("Success".equals(messagesucced_flag)) {
				// Success only starts a query; the broadcast and the speech follow in
				// wsh.successGetInfos.
				loadDataFirst(context,ddid);
			} else if("Failed".equals(messagesucced_flag)){
			
				// The alert text is spoken only here, then the same broadcast as Finish is sent.
				synthetizeInSilence(messagesucced, context);
				sendInformation(context, messagesucced_flag,ddid,shrid);
			}else if("Token".equals(messagesucced_flag)){
				// Token means the account logged in elsewhere: a refresh broadcast, a toast, then
				// the stored credentials are blanked.
				sendInfor(context);
			Toast.makeText(context, "你的账号已在其他设备上登陆", Toast.LENGTH_SHORT).show();
				
				UtilTool.storeUser(context, "USER_NAME", "");// 用户名
				UtilTool.storeUser(context, "USER_ID", "");// 用户id
				UtilTool.storeUser(context, "DEPT_ID", "");// 用户部门id
				UtilTool.storeUser(context, "REAL_NAME", "");// 真实姓名
				UtilTool.storeUser(context, "DEPT_NAME", "");// 公司名
				UtilTool.storeUser(context, "N_ROLEID", "");// 用户角色
				UtilTool.storeUser(context, "V_EXTENSIONID", "");
				UtilTool.storeUser(context, "my_psw", "");
				UtilTool.storeUser(context, "my_user_name", "");
				UtilTool.storeString(context, "longin_token_flag", "true");
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent i = new Intent(context, DingDanXiaoXi.class);
			i.setAction("notification");
			i.setFlags(335544320);
			context.startActivity(i);
		} else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String token = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			String pushmarker = UtilTool.getString(context,"pushmarker");
			// The token is saved even when it is not uploaded.
			UtilTool.storeString(context, "Splashy_New_Token_Lp_new", token);
			String user_id = UtilTool.getUserStr(context,"USER_ID");
			// Uploads only for a stored user id that is not null, empty or the text "null", and
			// only when pushmarker is "2".
			if(user_id != null && !"null".equals(user_id) && !"".equals(user_id) && "2".equals(pushmarker)){
				addUserToken(context, user_id, token);
			}
			
		}
	}
	  /**
	   * Reads speech settings from storage; a null, empty or "null" value falls back to voice
	   * "xiaoyan" and to 50 for pitch and volume.
	   */
	  private void getVoice(Context context) {
	    	volume  = UtilTool.getString(context, "SEEKBAR.Install");//获取音量
	    	name = UtilTool.getString(context, "VOICE_NAME");//获取声音设置
	    	voice  = UtilTool.getString(context, "SEEKBAR.VOICE");//获取音高设置
	    	if (name == null || "".equals(name) ||"null".equals(name)) {
				name = "xiaoyan";
			}
	    	
	    	if (voice == null || "".equals(voice) ||"null".equals(voice)) {
	    		voice = "50";
	    	}
	    	
	    	if (volume == null || "".equals(volume) ||"null".equals(volume)) {
	    		volume = "50";
			}
		}


	  /**
	   * Reuses or lazily creates the synthesizer, applies the current static settings with speed
	   * fixed at 50, and starts speaking s.
	   */
	  private static void synthetizeInSilence(String s,Context context) {
		   if(mSpeechSynthesizer==null){
		   mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(context);
		   }
			// 设置参数
			mSpeechSynthesizer.setParameter("voice_name", name);// 设置发音人
			mSpeechSynthesizer.setParameter("speed", "50");// 设置语速
			mSpeechSynthesizer.setParameter("volume", volume);// 设置音量，范围0~100
			mSpeechSynthesizer.setParameter("pitch", voice);// 设置音高

			mSpeechSynthesizer.startSpeaking(s, synthesizerListener);

		}

	/**
	 * Package-limited refresh broadcast carrying Refresh=show, sent before the logout steps.
	 */
	private static void sendInfor(Context context){
	      Intent intent = new Intent();
	      intent.setAction("com.mj.refresh.do");
	      intent.setPackage(context.getPackageName());
	      intent.putExtra("Refresh", "show");
	         context.sendBroadcast(intent);
	}
	
	/**
	 * Broadcasts the status and both ids within this app's package only.
	 */
	private void sendInformation(Context context,String isSuccess,String ddid,String shrid) {
		Intent intent = new Intent();
		intent.setAction("cn.maplabel.action.info");
		intent.setPackage(context.getPackageName());
		intent.putExtra("isSuccess", isSuccess);
		intent.putExtra("ddid", ddid);
		intent.putExtra("shrid", shrid);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Forwards only the first row; an empty list throws IndexOutOfBoundsException before anything
	 * is sent.
	 */
	private void sendInfolist(List<Map<String, Object>> connList) {
		Intent intent = new Intent();
		intent.setAction("cn.maplabel.action.info");
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("isSuccess", "Success");
		intent.putExtra("ddid", (String) connList.get(0).get("n_dingdanid"));
		intent.putExtra("shrid", (String) connList.get(0).get("user_idshr"));
		// raw list: the map entry is carried through the parcel as a Map value
		ArrayList list = new ArrayList(); 
		list.add(connList.get(0));
		intent.putParcelableArrayListExtra("list", list);
		mContext.sendBroadcast(intent);
	}
	
	

	/**
	 * Online, it starts the addUserToken task; offline, it hides the progress UI and opens
	 * NetworkPromptActivity, with NEW_TASK letting it start from a receiver's non-activity
	 * context.
	 */
	public void addUserToken(Context context,String userId,String token){
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String",userId);
		servicesParameters.put("String",token);
		if (GetNetWork.getDecideNetwork(context)) {
			// The reply goes to wsh, whose success handler acts only on queryOrderStausById.
			new CurrencyTask("addUserToken",servicesParameters,wsh,context){}.execute();
		} else{
			ProgressUtil.hide();
			Intent intent = new Intent(context,NetworkPromptActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	WebServicesHandler wsh = new WebServicesHandler(mContext) {

		@Override
		public void netWorkError(Context context, String netJycMethodName) {
			
		}

		@Override
		public void noInfos(Context context, String netJycMethodName) {
			
		}

		@Override
		public void successGetInfos(Context context, Map<String, Object> connMap, String netJycMethodName) {
			// Only order-status replies are handled; they broadcast the first row and then speak a
			// fixed message.
			if("queryOrderStausById".equals(netJycMethodName)){
			List<Map<String, Object>> connList = (List<Map<String, Object>>) connMap.get("connList");
		      sendInfolist(connList);
			synthetizeInSilence("商家已接单", context);
			}
		}
		

		@Override
		public void getDataError(Context context, String netJycMethodName) {
			
		}
		
	};
	/**
	 * Sends the order id to queryOrderStausById; the answer arrives in wsh.
	 */
	private synchronized void loadDataFirst(Context context,String ddId) {
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", ddId);
		new CurrencyTask("queryOrderStausById", servicesParameters, wsh, context) {

		}.execute();

	}
}

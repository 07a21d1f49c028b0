/*
 * Handles push callbacks from the XGPush service. After a successful registration and on each
 * shown notification it makes sure the speech settings are loaded, then reads status, dingdanid
 * and ddztid from the notification's custom JSON. Finish, Success and Failed statuses are
 * broadcast with the order id under cn.maplabel.action.info, and Success and Failed are also
 * spoken through the synthesizer taken from MapApps. A Token status clears the stored login fields
 * and sets a flag recording that the account was used on another device. The speech settings live
 * in static fields, so every receiver instance shares them.
 */
package com.gs.xinge;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.gs.util.UtilTool;
import com.belratix.activity.MapApps;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.iflytek.cloud.speech.SynthesizerListener;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送方法集合
 */
public class MsgReceiver extends XGPushBaseReceiver {
	
	/**
	 * Refreshed from MapApps at registration and at each shown notification; synthetizeInSilence
	 * creates its own synthesizer only when this is still null.
	 */
	private static SpeechSynthesizer mSpeechSynthesizer;
	/**
	 * Speaker, volume and pitch are filled only by getVoice, which runs after a successful
	 * registration or on the first shown notification when they are still unset.
	 */
	private static String name = "";
	/**
	 * volume has no initial value, so null marks the settings as not yet loaded, while name and
	 * voice start as empty text.
	 */
	private static String volume;
	private static String voice = "";

	@Override
	 // 注册后设备token等信息的回调
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// Error code 0 means registration succeeded, and then the voice settings are loaded.
		if (errorCode == 0) {
			text = message + "注册成功";
			mSpeechSynthesizer=MapApps.mSpeechSynthesizer;
			getVoice(context);//获取语音
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {

	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult message) {

		// The synthesizer is read again before the argument check, so it is updated even when the
		// callback returns early.
		mSpeechSynthesizer=MapApps.mSpeechSynthesizer;
		String isSuccess="";
		String ddid="";//订单id
		String messagesucced_flag=""; //订单状态
		
		// 判断回调值
		if (context == null || message == null) {
			return;
		}
		
		// Settings load here when getVoice has not yet run, since volume stays null until then.
		if (volume == null) {
			getVoice(context);//获取语音
		}
		String content = message.getContent();
		
		XGNotification notific = new XGNotification();
		notific.setMsg_id(message.getMsgId());
		notific.setTitle(message.getTitle());
		notific.setContent(content);
		notific.setUpdate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(Calendar.getInstance().getTime()));
		System.out.println("====info===notifiShowedRlt.toString():" + message.toString());
		// getString throws at the first missing key, so every field after it keeps its empty
		// default; for example, without a status no branch below runs.
		try {
			JSONObject orderstatus = new JSONObject(message.getCustomContent());
			isSuccess = orderstatus.getString("status");
			ddid = orderstatus.getString("dingdanid");
			messagesucced_flag=orderstatus.getString("ddztid");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// For Success the broadcast carries ddztid rather than the status word, while Finish and
		// Failed broadcast the status itself. Finish is the only broadcast status that is not
		// spoken.
		if ("Finish".equals(isSuccess)) {
			sendInformation(context, isSuccess,ddid);
		} else if ("Success".equals(isSuccess)) {
			synthetizeInSilence(content,context);
			sendInformation(context, messagesucced_flag,ddid);
		} else if ("Failed".equals(isSuccess)) {
			synthetizeInSilence(content,context);
			sendInformation(context, isSuccess,ddid);
		}else if ("Token".equals(isSuccess)) {
			// Duration 0 is Toast.LENGTH_SHORT. The stored user fields below are overwritten with
			// empty text and longin_token_flag is set to true; nothing is broadcast for this
			// status.
			Toast.makeText(context, "你的账号已在其他设备上登陆", 0).show();

			UtilTool.storeUser(context, "USER_NAME", "");
			UtilTool.storeUser(context, "USER_ID", "");
			UtilTool.storeUser(context, "DEPT_ID", "");
			UtilTool.storeUser(context, "REAL_NAME", "");
			UtilTool.storeUser(context, "DEPT_NAME","");
            UtilTool.storeUser(context, "N_ROLEID", "");
            UtilTool.storeUser(context, "V_EXTENSIONID", "");
            UtilTool.storeUser(context, "my_psw", "");
        	UtilTool.storeUser(context, "my_user_name", "");
			UtilTool.storeString(context, "longin_token_flag","true");//账号在其他设备登录
		}
	}

	@Override
	// 通知被点击后的回调
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {

	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {

	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {

	}
	

	/**
	 * 广播订单的情况
	 * @param context
	 * @param isSuccess
	 * @param ddid
	 */
	private void sendInformation(Context context, String isSuccess,String ddid) {
		// The intent names no target component, so it goes to every receiver registered for this
		// action, carrying isSuccess and ddid.
		Intent intent = new Intent();
		intent.setAction("cn.maplabel.action.info");
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("ddid", ddid);
       context.sendBroadcast(intent);

	}
	
	/**
	 * 获取语音的名称和音调、音量大小
	 * @param con
	 */
	private void getVoice(Context con){
		// Stored values are used when present; empty or missing ones fall back to speaker xiaoyan,
		// pitch 50 and volume 50.
		volume=UtilTool.getString(con, "SEEKBAR.Install");//获取语音音量值
		name=UtilTool.getString(con, "VOICE_NAME");//设置默认发音人
		voice=UtilTool.getString(con, "SEEKBAR.VOICE");//设置语调
		
		if(name==null||"".equals(name)){
			name="xiaoyan";
		}
		if(voice==null||"".equals(voice)){
			voice="50";
		}
		if(volume==null||"".equals(volume)){
			volume="50";
		}
	}
	/**
	 * 语音播报内容
	 * @param content
	 * @param context
	 */
	private static void synthetizeInSilence(String content,Context context) {
		// 创建语音合成对象
		if (mSpeechSynthesizer == null) {
			 // A synthesizer is created only when MapApps supplied none, and it is then kept in
			 // the static field.
			 mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(context);
		}
		
		// 设置参数
		mSpeechSynthesizer.setParameter("voice_name", name);//名称
		mSpeechSynthesizer.setParameter("speed", "50");//语速
		mSpeechSynthesizer.setParameter("volume", volume);//音量
		mSpeechSynthesizer.setParameter("pitch", voice);//音调

		// Speech uses the shared listener, whose callbacks all do nothing.
		mSpeechSynthesizer.startSpeaking(content, synthesizerListener);
	}
	
	private static SynthesizerListener synthesizerListener = new SynthesizerListener() {

		@Override
		public void onSpeakBegin() {
		}
		
		@Override
		public void onCompleted(SpeechError arg0) {
		}
		
		@Override
		public void onSpeakProgress(int progress, int beginPos, int endPos) {
		}

		@Override
		public void onSpeakPaused() {
		}

		@Override
		public void onBufferProgress(int progress, int beginPos, int endPos,
				String info) {

		}

		@Override
		public void onSpeakResumed() {
		}

	};
}

/*
 * Background service that polls the server for the status of one order and reacts once the order
 * is accepted or cancelled. onStart reads the order id and a poll window in seconds from the
 * intent, then startTimer schedules five queries spread across that window. Each query runs a
 * CurrencyTask whose results arrive in the static handler wsh. For status "9" or "2", the handler
 * stops the timer, loads the voice settings, speaks a message, posts a notification and broadcasts
 * the outcome. All state is held in static fields shared by the timer, the handler and the speech
 * code.
 */
package com.gs.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.gs.net.ServiceURL;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.MyNotificationUtil;
import com.gs.util.UtilTool;
import com.belratix.activity.DingDanXiaoXi;
import com.belratix.activity.MapApps;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.iflytek.cloud.speech.SynthesizerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ServiceTiJiao extends Service
{
	/**
	 * Order id sent with every query; it is static so the timer task and the handler can read it.
	 */
	private static String ddId="";
	private static Timer timer;
	/**
	 * Number of polls run since the last startTimer call; the timer stops when it reaches 5.
	 */
	private static int count;
	/**
	 * Set in onCreate; the handler, notifications and speech use this rather than the context
	 * passed to callbacks.
	 */
	private static Context context;
	private static List<Map<String, Object>> list;
	private static Intent intent;
	/**
	 * Poll window in milliseconds.
	 */
	private static int time;
	/** 合成对象 */
    private static SpeechSynthesizer mSpeechSynthesizer;
	/** 音量  */
	private static String volume;
	/** 声音名  */
	private static String name;
	/** 音调 */
	private static String voice;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	@Override
	public void onCreate()
	{
		super.onCreate();	
		// Reuses the synthesizer held by MapApps; if that is null, synthetizeInSilence creates one
		// on first use.
		mSpeechSynthesizer = MapApps.mSpeechSynthesizer;
		context = this;
	}
	
	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		try {
			ddId = intent.getStringExtra("ddId");
			String hold_time = intent.getStringExtra("TIMER");
			// A missing, empty or "null" TIMER extra falls back to 30 seconds; a non-numeric one
			// makes parseInt throw, and the catch stops the service.
			if (hold_time == null || "".equals(hold_time) || "null".equals(hold_time)) {
				time = 1000*30;
			}else{
				time = Integer.parseInt(hold_time) * 1000;
			}
			startTimer(time);
		} catch (Exception e) {
			this.stopSelf();
		}
	}
	
	/**
	 * Any running timer is cancelled first, so repeated starts never run two pollers at once.
	 */
	public static void startTimer(int time) {
		count = 0;
		if(timer != null){
			timer.cancel();
		}
		/*获取时间间隔的 1/4*/
		int time1 = time/4;
		timer = new Timer();
		try {
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					count ++;
					loadDataFirst(ddId);
					// Stops after the fifth poll even if no final status has arrived.
					if (count ==5) {
					  timer.cancel();
					}
				}
			}, 0L,time1);
		} catch (IllegalArgumentException e) {
		}
	}
	
	/**
	 * Synchronized on the class, so timer runs and other callers build and start tasks one at a
	 * time.
	 */
	private static synchronized void loadDataFirst(final String ddId){
		WebServicesMap mWebServicesMap = new WebServicesMap();
		// The order id is the only parameter to queryOrderStausById.
		mWebServicesMap.put("String",ddId);
		CurrencyTask mCurrencyTask= new CurrencyTask("queryOrderStausById",mWebServicesMap,wsh,context){
		
		};
		mCurrencyTask.execute();
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Guarded because onStart may have failed before a timer was created.
		if (timer != null) {
			  timer.cancel();
		}
	}
	
	/**
	 * One static handler shared by every query task.
	 */
	static WebServicesHandler wsh = new WebServicesHandler(context) {

		@Override
		public void successGetInfos(Context mcontext,
				Map<String, Object> connMap,String methodName) {
			list = (List<Map<String, Object>>) connMap.get(ServiceURL.CONN_LIST);
			// Only the first row's n_ddztid is checked; "9" and "2" end the polling, and any other
			// value lets the timer keep going.
			if("9".equals(list.get(0).get("n_ddztid"))){
				timer.cancel();
				// Must come before synthetizeInSilence, which reads name, volume and voice.
				getVoice(context);
				intent = new Intent();
				intent.setAction("cn.maplabel.action.info");
				//调用合成方法
				synthetizeInSilence("\u5546\u5bb6\u5df2\u63a5\u5355");
				// The notification string is the order id followed by the status, so each order
				// gets separate accept and cancel entries.
				MyNotificationUtil mMyNotificationUtil = new MyNotificationUtil(context, "\u5546\u5bb6\u5df2\u63a5\u5355", DingDanXiaoXi.class, list.get(0).get("n_dingdanid")+"9");
				mMyNotificationUtil.sendNotification();
				intent.putExtra("isSuccess", "Success");
				intent.putExtra("ddid", (String) list.get(0).get("n_dingdanid"));
				intent.putExtra("shrid", (String) list.get(0).get("user_idshr"));
				// Only the accept broadcast carries the row itself, under "list"; the cancel
				// broadcast sends just the ids.
				ArrayList arrayList = new ArrayList();
				arrayList.add(list.get(0));
				intent.putParcelableArrayListExtra("list", arrayList); 
				context.sendBroadcast(intent);
			}else if ("2".equals(list.get(0).get("n_ddztid"))) {
				timer.cancel();
				getVoice(context);
				//调用合成方法
				synthetizeInSilence("\u5546\u5bb6\u5df2\u53d6\u6d88\u8ba2\u5355");
				MyNotificationUtil mMyNotificationUtil = new MyNotificationUtil(context, "\u5546\u5bb6\u5df2\u53d6\u6d88\u8ba2\u5355", DingDanXiaoXi.class, list.get(0).get("n_dingdanid")+"2");
				mMyNotificationUtil.sendNotification();
				intent = new Intent();
				intent.setAction("cn.maplabel.action.info");
				intent.putExtra("isSuccess", "Finish");
				intent.putExtra("ddid", (String) list.get(0).get("n_dingdanid"));
				intent.putExtra("shrid", (String) list.get(0).get("user_idshr"));
				context.sendBroadcast(intent);
			}
		}
		
		@Override
		public void noInfos(Context mcontext, String methodName) {
		}
		
		@Override
		public void netWorkError(Context mcontext, String methodName) {
		}
		
		@Override
		public void getDataError(Context mcontext, String methodName) {
		}
	};
	
	/**
	 * Reads the saved voice settings; a missing, empty or "null" value falls back to "xiaoyan" for
	 * the voice and "50" for pitch and volume.
	 */
	private static void getVoice(Context mContext){
		volume = UtilTool.getString(mContext, "SEEKBAR.Install");
		name = UtilTool.getString(mContext, "VOICE_NAME");
		voice = UtilTool.getString(mContext, "SEEKBAR.VOICE");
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
	
	/***
	 * 合成文本
	 * @param str
	 */
	private static void synthetizeInSilence(String str) {
		// Created lazily here if neither onCreate nor an earlier call supplied one.
		if (null == mSpeechSynthesizer) {
			// 创建合成对象
			mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(context);
		}
		String text = str;
		// 发音人
		mSpeechSynthesizer.setParameter("voice_name", name);
		// 设置合成语速
		mSpeechSynthesizer.setParameter("speed", "50");
		// 设置合成音量
		mSpeechSynthesizer.setParameter("volume", volume);
		// 设置合成音调
		mSpeechSynthesizer.setParameter("pitch", voice);
		// 启动合成
		mSpeechSynthesizer.startSpeaking(text, synthesizerListener);
	}

	/** 语音播放回调 */
	private static SynthesizerListener synthesizerListener = new SynthesizerListener() {

		@Override
		public void onSpeakResumed() {
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {			
		}

		@Override
		public void onSpeakPaused() {
		}

		@Override
		public void onSpeakBegin() {
		}

		@Override
		public void onCompleted(SpeechError error) {
			// Stops the synthesizer once playback finishes, whether or not an error was reported.
			mSpeechSynthesizer.stopSpeaking();
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
		}
	};

}

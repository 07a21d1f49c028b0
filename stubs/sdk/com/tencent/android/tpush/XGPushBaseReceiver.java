// Stand-in for the Tencent XG push SDK in this project: the app's receiver base; onReceive hands the broadcast to the callbacks.
// Action PUSH_MESSAGE: int extra "type" 1 (default) = notification shown, with long "msg_id", "title", "content",
// "custom_content" (JSON text); 2 = text message. Action FEEDBACK: int extra "error_code" and "type" 1 = register
// ("token"), 2 = unregister, 3 = tag set ("tag"), 4 = tag deleted ("tag"), 5 = notification clicked.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
	static final int TYPE_REGISTER = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		int type = intent.getIntExtra("type", 1);
		int errorCode = intent.getIntExtra("error_code", 0);
		if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			if (type == 2) {
				onTextMessage(context, new XGPushTextMessage());
			} else {
				onNotifactionShowedResult(context, new XGPushShowedResult(intent.getLongExtra("msg_id", 0),
						intent.getStringExtra("title"), intent.getStringExtra("content"),
						intent.getStringExtra("custom_content")));
			}
		} else if (ACTION_FEEDBACK.equals(intent.getAction())) {
			switch (type) {
			case TYPE_REGISTER:
				onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra("token")));
				break;
			case 2:
				onUnregisterResult(context, errorCode);
				break;
			case 3:
				onSetTagResult(context, errorCode, intent.getStringExtra("tag"));
				break;
			case 4:
				onDeleteTagResult(context, errorCode, intent.getStringExtra("tag"));
				break;
			case 5:
				onNotifactionClickedResult(context, new XGPushClickedResult());
				break;
			}
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}

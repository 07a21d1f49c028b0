// Stand-in for the WeChat SDK in this project: sendReq comes back, as WeChat does, by starting the app's
// <package>.wxapi.WXPayEntryActivity; handleIntent answers a pay response (type 5), unpaid (-2, the user
// cancelled) unless a test has called setPayAnswer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	private static final int COMMAND_PAY = 5;
	private static volatile int payAnswer = -2;

	/** For tests only: the errCode of later pay responses (0 paid, -1 failed, -2 cancelled). */
	public static void setPayAnswer(int errCode) {
		payAnswer = errCode;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				handler.onResp(new BaseResp(COMMAND_PAY, payAnswer));
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Intent intent = new Intent().setClassName(context.getPackageName(),
						context.getPackageName() + ".wxapi.WXPayEntryActivity");
				context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}
		};
	}
}

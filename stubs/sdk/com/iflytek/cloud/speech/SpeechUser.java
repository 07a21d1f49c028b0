// Stand-in for the iFlytek speech SDK in this project: login always succeeds at once.
package com.iflytek.cloud.speech;

import android.content.Context;

public class SpeechUser {
	private static final SpeechUser USER = new SpeechUser();

	public static SpeechUser getUser() {
		return USER;
	}

	public void login(Context context, String user, String password, String params, SpeechListener listener) {
		if (listener != null) {
			listener.onCompleted(null);
		}
	}
}

// Stand-in for the iFlytek speech SDK in this project: no sound; the text goes to lastSpokenText and the listener hears begin and end on the main thread.
package com.iflytek.cloud.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
	/** The last text given to startSpeaking by any synthesizer. */
	public static volatile String lastSpokenText;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, String> parameters = new HashMap<String, String>();
	private Runnable speaking;

	public static SpeechSynthesizer createSynthesizer(Context context) {
		return new SpeechSynthesizer();
	}

	public boolean setParameter(String key, String value) {
		parameters.put(key, value);
		return true;
	}

	public String getParameter(String key) {
		return parameters.get(key);
	}

	public int startSpeaking(String text, final SynthesizerListener listener) {
		stopSpeaking();
		lastSpokenText = text;
		speaking = () -> {
			listener.onSpeakBegin();
			listener.onCompleted(null);
		};
		mainHandler.post(speaking);
		return 0;
	}

	public void stopSpeaking() {
		if (speaking != null) {
			mainHandler.removeCallbacks(speaking);
			speaking = null;
		}
	}
}

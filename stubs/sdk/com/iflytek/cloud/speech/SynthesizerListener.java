// Stand-in for the iFlytek speech SDK in this project: follows one spoken text.
package com.iflytek.cloud.speech;

public interface SynthesizerListener {
	void onSpeakBegin();

	void onBufferProgress(int progress, int beginPos, int endPos, String info);

	void onSpeakPaused();

	void onSpeakResumed();

	void onSpeakProgress(int progress, int beginPos, int endPos);

	void onCompleted(SpeechError error);
}

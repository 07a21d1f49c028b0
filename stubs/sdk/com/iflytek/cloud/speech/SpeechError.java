// Stand-in for the iFlytek speech SDK in this project: a speech error (the stand-in reports none).
package com.iflytek.cloud.speech;

public class SpeechError {
}

/*
 * Stand-in for the Baidu voice recognition SDK: keeps no keys and recognises nothing (see
 * ui.BaiduASRDigitalDialog).
 */
package com.baidu.voicerecognition.android;

import android.content.Context;

public class VoiceRecognitionClient {

	private static VoiceRecognitionClient instance;

	public static VoiceRecognitionClient getInstance(Context context) {
		if (instance == null) {
			instance = new VoiceRecognitionClient();
		}
		return instance;
	}

	public static void releaseInstance() {
		instance = null;
	}

	public void setTokenApis(String apiKey, String secretKey) {
	}
}

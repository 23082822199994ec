/*
 * Stand-in for the Baidu voice recognition dialog: there is no recogniser, so showing it answers
 * at once with no result (a bundle without "results_recognition") and nothing is displayed.
 */
package com.baidu.voicerecognition.android.ui;

import android.content.Context;
import android.os.Bundle;

public class BaiduASRDigitalDialog {

	private final Bundle params;
	private DialogRecognitionListener listener;

	public BaiduASRDigitalDialog(Context context, Bundle params) {
		this.params = params;
	}

	public Bundle getParams() {
		return params;
	}

	public void setDialogRecognitionListener(DialogRecognitionListener listener) {
		this.listener = listener;
	}

	public void setSpeechMode(int mode) {
	}

	public void show() {
		if (listener != null) {
			listener.onResults(new Bundle());
		}
	}

	public void dismiss() {
	}
}

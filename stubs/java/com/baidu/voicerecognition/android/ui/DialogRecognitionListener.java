/*
 * Stand-in for the Baidu voice recognition SDK: receives what the dialog recognised, as a string
 * list under "results_recognition".
 */
package com.baidu.voicerecognition.android.ui;

import android.os.Bundle;

public interface DialogRecognitionListener {

	void onResults(Bundle results);
}

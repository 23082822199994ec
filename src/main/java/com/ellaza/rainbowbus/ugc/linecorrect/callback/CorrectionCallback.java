package com.ellaza.rainbowbus.ugc.linecorrect.callback;

/**
 * What a line-data correction screen hears from its CorrectionHelper: the progress of a submit,
 * then its answer or its failure.
 */
public interface CorrectionCallback {

	/** The older correction screens hear the progress as notifyResult or onResult. */
	default void onProgress(int percent, String message) {
		notifyResult(percent, message);
	}

	default void notifyResult(int arg, String data) {
		onResult(arg, data);
	}

	default void onResult(int arg, String result) {
	}

	void onSuccess(Object result);

	void onFail(Exception e);
}

package com.ellaza.rainbowbus.ugc.linecorrect.callback;

/**
 * What a line-data correction screen hears from its CorrectionHelper: the progress of a submit,
 * then its answer or its failure.
 */
public interface CorrectionCallback {

	void onProgress(int percent, String message);

	void onSuccess(Object result);

	void onFail(Exception e);
}

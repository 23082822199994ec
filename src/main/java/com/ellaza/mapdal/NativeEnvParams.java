package com.ellaza.mapdal;

/**
 * Settings handed to NativeEnv.init: where the engine keeps its data, who runs it and the key it
 * checks.
 */
public class NativeEnvParams {

	/** Folder of the engine's data. */
	public String workPath;

	public String appName;

	public int dpi;

	/** The key the engine checks. */
	public String validateCode;

	/** Receives the engine's answer on the key. */
	public NativeEnv.AuthCallback authCallback;

	public NativeEnvParams(String workPath, String appName, int dpi, String validateCode,
			NativeEnv.AuthCallback authCallback) {
		this.workPath = workPath;
		this.appName = appName;
		this.dpi = dpi;
		this.validateCode = validateCode;
		this.authCallback = authCallback;
	}
}

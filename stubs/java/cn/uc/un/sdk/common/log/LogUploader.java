/*
 * Stand-in for the UC game-centre SDK's statistics upload (an analytics service, not rebuilt): the
 * event is only logged.
 */
package cn.uc.un.sdk.common.log;

public class LogUploader {

	public static void uploadRealtimeStat(String event) {
		Logger.info("LogUploader", "uploadRealtimeStat", event);
	}
}

package com.ellaza.rainbowbus.util;

/**
 * Keeps the state of the transfer screen (its plans, start and end) between runs: the last
 * state, and the last one that held plans for offline use.
 */
public class ProcessUtil {

	public static void saveState(Object state, String packageName) {
		RecordUtils.write(state, packageName, "plan_state");
	}

	public static Object loadState(String packageName) {
		return RecordUtils.read(packageName, "plan_state");
	}

	public static void saveOfflineState(Object state, String packageName) {
		RecordUtils.write(state, packageName, "plan_offline");
	}
}

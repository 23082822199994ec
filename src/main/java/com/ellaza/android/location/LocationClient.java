/*
 * Thin facade over one process-wide LocationController kept in its static instance field. The
 * first constructor call creates the controller, later calls only replace its option, and every
 * client then drives that same controller. Start, stop and reStart toggle the GPS provider and the
 * network provider's requester, while onBackground and onForeground pause and resume only the
 * network requester. Listener registration and debug settings also go straight to the shared
 * controller and the static DebugConfig, so two clients see each other's changes.
 */
package com.ellaza.android.location;

import android.content.Context;
import android.location.LocationListener;
import android.text.TextUtils;

public final class LocationClient {
	
	/**
	 * Static, so every client reads and writes the same controller.
	 */
	private static LocationController controller;
	
	public  LocationClient(Context context)  {
		this(context, new LocationClientOption());
	}
	
	/**
	 * The option passed here replaces the shared controller's option for all existing clients.
	 */
	public  LocationClient(Context context,  LocationClientOption option)  {
		if (LocationController.instance == null) {
			LocationController.instance = new LocationController(context, option);
		} else {
			LocationController.instance.option = option;
		}
		controller = LocationController.instance;
	}
	
	
	public final void start() {
		controller.start();
	}

	/**
	 * Cancels and then stops both providers, drops pending what-0 messages on the controller's
	 * handler, and clears the started and background flags so the next reStart takes the full
	 * start path.
	 */
	public final void stop() {
		controller.gpsProvider.cancel();
		controller.gpsProvider.stop();
		controller.networkProvider.requester.cancel();
		controller.networkProvider.requester.stop();
		controller.handler.removeMessages(0);
		controller.started = false;
		controller.inBackground = false;
		DebugConfig.close();
	}
	
	/**
	 * While running, refreshes option and schedule before comparing each provider's enabled flag
	 * with its last-applied value. Recording the new value afterwards means a repeated call with
	 * nothing changed touches neither provider. When not running, it falls back to a full start.
	 */
	public final void reStart() {
		if (controller.started) {
			controller.refreshOption();
			controller.refreshSchedule();
			// switch the GPS provider only when its enabled state changed
			if (controller.gpsEnabled != controller.lastGpsEnabled) {
				if (controller.gpsEnabled) {
					controller.gpsProvider.setListener(controller.providerCallback);
					controller.gpsProvider.start();
				} else {
					controller.gpsProvider.cancel();
					controller.gpsProvider.stop();
				}
				controller.lastGpsEnabled = controller.gpsEnabled;
			}
			// switch the network provider only when its enabled state changed
			if (controller.networkEnabled != controller.lastNetworkEnabled) {
				if (controller.networkEnabled) {
					controller.networkProvider.setListener(controller.providerCallback);
					controller.networkProvider.requester.start();
				} else {
					controller.networkProvider.requester.cancel();
					controller.networkProvider.requester.stop();
				}
				controller.lastNetworkEnabled = controller.networkEnabled;
			}
		} else {
			controller.start();
		}
	}

	public final void setOption(LocationClientOption option){
		controller.option = option;
	}
	
	public final LocationClientOption getOption(){
		return controller.option;
	}
	
	/**
	 * A listener already present is ignored, so each listener is held at most once.
	 */
	public final void addListener( LocationListener listener){
		if (!controller.listeners.contains(listener)) {
			controller.listeners.add(listener);
		}
	}

	public final void removeListener(LocationListener listener){
		controller.listeners.remove(listener);
	}

	public final void removeAllListener(){
		controller.listeners.clear();
	}
	
	public final boolean isStarted(){
		return controller.started;
	}
	
	/**
	 * Stops the network requester only when network location is enabled and background use is
	 * forbidden; the inBackground flag lets onForeground restart only what this call stopped.
	 */
	public final void onBackground(){
		if (controller.networkEnabled && controller.forbidNetLocBack) {
			controller.inBackground = true;
			controller.networkProvider.requester.stop();
		}
	}

	public final void onForeground(){
		if (controller.networkEnabled && controller.forbidNetLocBack && controller.inBackground) {
			controller.inBackground = false;
			controller.networkProvider.requester.start();
		}
	}
	
	/**
	 * Takes effect at the next onBackground or onForeground call; it does not itself stop or
	 * restart the requester.
	 */
	public final void setForbidNetLocBack(boolean isForbid){
		controller.forbidNetLocBack = isForbid;
	}
	
	/**
	 * A null or empty file name keeps the previous one; DebugConfig is static, so this affects
	 * every client.
	 */
	public final void enableDebug(boolean isDebug, String fileName){
		DebugConfig.enabled = isDebug;
		if (!TextUtils.isEmpty(fileName)) {
			DebugConfig.fileName = fileName;
		}
	}
	
	public final void enableFristRuestStatus(boolean isRequest) {
		controller.networkProvider.requester.setFirstRequestStatusEnabled(isRequest);
	}
	
	
	public final int getFristRuestStatus() {
		return controller.networkProvider.requester.getFirstRequestStatus();
	}

}

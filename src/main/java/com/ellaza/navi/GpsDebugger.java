package com.ellaza.navi;

import java.util.ArrayList;

/**
 * GPS数据回放
 * 
 */
public class GpsDebugger {
	private int mSpeed = 1;
	private ArrayList mDataList = new ArrayList();
	private String TAG = "[GpsDebugger]";
	private boolean mIsInfoMode = false;

	/**
	 * Every call goes to static native methods, so all GpsDebugger instances drive the same native
	 * playback state.
	 */
	public GpsDebugger() {
		super();
	}
	
	/**
 	 * 获得帧的数目
 	 *
 	 * @return the number of frames
 	 */
 	public int getFrameNumber() {
 		return nativeGetFrameNumber();
 	}

 	/**
 	 * 根据索引设置回放时的帧
 	 *
 	 * @param index
 	 *            播放帧的索引
 	 */
 	public void setFrameByIndex(int index) {
 		nativeSetFrameByIndex(index);
 	}

 	/**
 	 * @return 当前帧的索引
 	 * @see #play()
 	 * @see #stop()
 	 */
 	public int getCurrentFrameIndex() {
 		return nativeGetCurrentFrameIndex();
 	}
 	

 	/**
 	 * 开始回放
 	 * 
 	 * @see #pause()
 	 * @see #stop()
 	 */
 	public void play() {
 		nativePlay();
 	}

 	/**
 	 * 停止回放
 	 * 
 	 * @see #play()
 	 * @see #pause()
 	 */
 	public void stop() {
 		nativeStop();
 	}

 	/**
 	 * 加载GPS采集文件
 	 * 
 	 * @param filePath
 	 *            GPS采集文件的路径
 	 * @see #play()
 	 */
 	public boolean load(String filePath) {
 		// Returns the native load result; play is meaningful only after a successful load.
 		return nativeLoad(filePath);
 	}

 	/**
 	 * 暂停回放
 	 * 
 	 * @see #play()
 	 * @see #stop()
 	 */
 	public void pause() {
 		// Calls nativeStop, exactly as stop() does.
 		nativeStop();
 	}

 	/**
 	 * 回放速度
 	 * 
 	 * @see #setSpeed(int)
 	 */
 	public int getSpeed() {
 		return nativeGetSpeed();
 	}

 	/**
 	 * 设置回放速度
 	 * 
 	 * @param speed
 	 *            回放速度
 	 * @see #getSpeed()
 	 */
 	public void setSpeed(int speed) {
 		nativeSetSpeed(speed);
 	}

 	/*--------------------JNI Specification--------------------*/

 	private static native void nativeSetSpeed(int speed);

 	private static native int nativeGetSpeed();

 	private static native boolean nativeLoad(String path);

 	private static native void nativePlay();

 	private static native void nativeStop();

 	private static native int nativeGetFrameNumber();

 	private static native void nativeSetFrameByIndex(int index);

 	private static native int nativeGetCurrentFrameIndex();
}

/*
 * Receives OBD data broadcast by another component and forwards it to registered listeners as
 * numbered events. init builds the receiver, its intent filter and the native side. Registering
 * the first listener starts a daemon heartbeat thread. Every two seconds it checks how long ago
 * data last arrived, derives a connect, update or timeout event, and drains the queued alarm
 * records into handler messages. The handler hands each message to callback, which calls every
 * listener under the list lock. Package-visible static fields hold the realtime data, alarm queue,
 * last-update time and connection flag that the heartbeat thread reads.
 */
package com.ellaza.mapdal;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * OBD 数据管理器，接收 OBD 广播数据并分发给已注册的监听器。<br/>
 * 获取实例：OBDManager.getInstance()
 */
public final class OBDManager {
	// Constants
	private static final String TAG = "[OBDManager]";
	
	/**
	 * Sleep time of each heartbeat loop, and also the lowest timeout setLostDelay accepts.
	 */
	private static final long PUMP_INTERVAL = 2000;
	/**
	 * Default time without new data after which a connected link is reported as timed out.
	 */
	private static final long EXPERIENCE_INTERVAL = 10000;
    private static final int FIXPT_FACTOR = 0x80;
    private static final String OBD2_ACTION = "com.ellaza.obd.data.broadcast";
    private static final int PROTOCOL_VERSION = 0x0001;
	
	// Static Variables
	private static volatile boolean mInited = false;
	private static volatile boolean mIsOpened = false;
	private static Context mContext = null;
	private static OBD2BroadcastReceiver mOBD2BroadcastReceiver = null;
	private static volatile boolean mReceiverIsRegistered = false;
	private static IntentFilter mIntentFilter = null;
	/**
	 * Holds InternalListenerItem entries; every access in this class locks on the list itself.
	 */
	private static ArrayList mListenerList = null;
	private static Thread mHeartbeatThread = null;
	
	static volatile boolean mNeedStopped = false;
	static OBDManagerHandler mHandler = null;
	static volatile long mLastDataUpdatedTimestamp = 0;
	static RealtimeData mRealtimeData = null;
	/**
	 * Timeout in milliseconds compared against the age of the last data update; it is changed only
	 * by setLostDelay.
	 */
	static volatile long mDataUpdateInterval = EXPERIENCE_INTERVAL;
	static volatile boolean mIsConnected = false;
	/**
	 * Queue of AlarmData that the heartbeat thread sends as event 3 and then clears, all under its
	 * lock.
	 */
	static ArrayList mAlarmDataList = null;
	
	// 报警数据类
	public static final class AlarmData {
		private int mType = 0;
		private int mDataType = -1;
		private byte[] mData = null;
		
		AlarmData(int type, int dataType, byte[] data) {
			mType = type;
			mDataType = dataType;
			mData = data;
		}
		
		public int getType() {
			return mType;
		}
		
		public int getDataType() {
			return mDataType;
		}
		
		// 按小端序将前4个字节拼成整数
		public int getInt() {
			if (mDataType == 0) {
				// Example: bytes 0x01, 0x02, 0x00, 0x00 give 0x0201 = 513; the masks stop sign
				// extension of the higher bytes.
				return (mData[0] & 0x00FF) | ((mData[1] << 8) & 0xFF00) | ((mData[2] << 16) & 0xFF0000) |  ((mData[3] << 24) & 0xFF000000);
			} else {
				return 0;
			}
		}
		
		public float getFloat() {
			if (mDataType == 1) {
				// Builds the same little-endian int as getInt, then reinterprets its bits as an
				// IEEE float.
				int bits = (mData[0] & 0x00FF) | ((mData[1] << 8) & 0xFF00) | ((mData[2] << 16) & 0xFF0000) |  ((mData[3] << 24) & 0xFF000000);
				return Float.intBitsToFloat(bits);
			} else {
				return 0;
			}
		}
		
		public String getString() {
			if (mDataType == 2) {
				// Decodes with the platform default charset.
				return new String(mData);
			} else {
				return "";
			}
		}
		
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("AlarmData [type=");
			builder.append(mType);
			builder.append(", data=");
			if (mDataType == 0) {
				builder.append(getInt());
			} else if (mDataType == 1) {
				builder.append(getFloat());
			} else if (mDataType == 2) {
				builder.append(getString());
			}
			builder.append("]");
			return builder.toString();
		}
	} // 报警数据类
	
	OBDManager() {
		mListenerList = new ArrayList();
		mRealtimeData = new RealtimeData();
		// The handler is created on the thread that runs this constructor, so listener callbacks
		// run on that thread's looper.
		mHandler = new OBDManagerHandler(this);
		mAlarmDataList = new ArrayList();
	}
	public static OBDManager getInstance() {
		return SingletonHolder.instance;
	}
	
	/* native */
	private static native void nativeInit();
	/* native */
	private static native void nativeCleanup();
	
    /* native */
    static native void nativeCallback(boolean isRealtimeData, int data[]);
	
    /**
	 * 开始接收OBD广播数据
	 */
	private static void open() {
		// Does nothing unless init has run and the receiver is not already registered; it clears
		// the connected flag so the first data arrival counts as a new connection.
		if (mInited && !mIsOpened) {
			mIsConnected = false;
			mContext.registerReceiver(mOBD2BroadcastReceiver, mIntentFilter);
			mReceiverIsRegistered = true;
			mIsOpened = true;
		}
	}
    
    /**
	 * 停止接收OBD实时数据
	 */
	private static void close() {
		if (mInited && mIsOpened) {
			mIsOpened = false;
			// Setting the stop flag before the join lets the heartbeat loop exit after its current
			// sleep, so the join can take up to two seconds.
			mNeedStopped = true;
			if (mHeartbeatThread != null) {
				try {
					mHeartbeatThread.join();
				} catch (InterruptedException e) {}
				mHeartbeatThread = null;
			}
			if (mReceiverIsRegistered) {
				mContext.unregisterReceiver(mOBD2BroadcastReceiver);
			}
			mReceiverIsRegistered = false;
		}
	}
    
    /**
     * 初始化 OBDManager
     */
    protected void init(Context context) {
    	// A second init without cleanup is ignored, so the first context and receiver stay in use.
    	if (mInited) {
    		return;
    	}
    	mContext = context;
    	mOBD2BroadcastReceiver = new OBD2BroadcastReceiver(this);
    	mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.ellaza.obd.alarmdata.updated");
		mIntentFilter.addAction("com.ellaza.obd.realtimedata.updated");
		mIntentFilter.addAction("com.ellaza.obd.startserver.failed");
		mIntentFilter.addAction("com.ellaza.obd.connect.failed");
		nativeInit();
		mInited = true;
    }
    
    /**
     * 清理 OBDManager
     */
    protected void cleanup() {
		if (!mInited) {
    		return;
    	}
		if (mIsOpened) {
			close();
		}
		// The stop flag and join are repeated here because the heartbeat thread can be running
		// even when the receiver was never opened.
		mNeedStopped = true;
		if (mHeartbeatThread != null) {
			try {
				mHeartbeatThread.join();
			} catch (InterruptedException e) {}
			mHeartbeatThread = null;
		}
		mInited = false;
		mContext = null;
		mOBD2BroadcastReceiver = null;
		mIntentFilter = null;
		synchronized (mListenerList) {
			mListenerList.clear();
		}
		mHandler = null;
		nativeCleanup();
    }

	/**
	 * 添加一个事件监听器。<br/>
	 * listener 监听器对象。<br/>
	 * userData 附加在事件上的用户数据，在使用此对象时请谨慎操作数据，保证在多线程中的安全。<br/>
	 * @see #unregisterListener(Listener)
	 */
	public void registerListener(Listener listener, Object userData) {
		// Registration is silently ignored before init or for a null listener.
		if (!mInited || listener == null) {
    		return;
    	}
		InternalListenerItem item = new InternalListenerItem(this, listener, userData);
		synchronized (mListenerList) {
			mListenerList.add(item);
			// Only the first registration starts the thread; the stop flag is reset first so a
			// thread started after an earlier stop does not exit at once.
			if (mHeartbeatThread == null) {
				mNeedStopped = false;
				mHeartbeatThread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						while (!mNeedStopped) {
							long nowUptime = System.currentTimeMillis();
							RealtimeData realtimeData = null;
							int event = 0;
							synchronized (mRealtimeData) {
								realtimeData = new RealtimeData(mRealtimeData);
							}
							// Example with the default 10000 ms timeout: data last seen 12000 ms
							// ago while connected gives event 4 and clears the flag; on later
							// loops it stays stale and gives event 0, so nothing is sent until
							// data returns and event 1 is raised.
							if (nowUptime - mLastDataUpdatedTimestamp > mDataUpdateInterval) {
								if (mIsConnected) {
									mIsConnected = false;
									event = 4; // 连接超时
								} else {
									event = 0;
								}
							} else {
								if (mIsConnected) {
									event = 2; // 实时数据更新
								} else {
									mIsConnected = true;
									event = 1; // 第一次收到数据是启动连接成功
								}
							}
							Message msg = mHandler.obtainMessage();
							// Event 0 means no change, so the obtained message is not sent; only
							// event 2 carries the data snapshot, while other events carry an empty
							// string.
							if (event != 0) {
								msg.what = event;
								if (event == 2) {
									msg.obj = realtimeData;
								} else {
									msg.obj = "";
								}
								msg.sendToTarget();
							}
							synchronized (mAlarmDataList) {
								if (mAlarmDataList.size() > 0) {
									Iterator it = mAlarmDataList.iterator();
									while (it.hasNext()) {
										AlarmData alarmData = (AlarmData)it.next();
										msg = mHandler.obtainMessage();
										msg.what = 3; // 报警数据更新
										msg.obj = alarmData;
										msg.sendToTarget();
									}
									// The queue is cleared only after every record has been
									// posted, so each alarm is delivered once.
									mAlarmDataList.clear();
								}
							}
							try {
								Thread.sleep(PUMP_INTERVAL);
							} catch (InterruptedException e) {}
						}
					}
				});
				mHeartbeatThread.setName("ObdHeartbeat");
				// As a daemon thread, the heartbeat does not keep the process alive.
				mHeartbeatThread.setDaemon(true);
				mHeartbeatThread.start();
			}
		}
	}

	/**
	 * 移除一个事件监听器
	 * @param listener 监听器对象
	 * @see #registerListener(Listener, Object)
	 */
	public void unregisterListener(Listener listener) {
		if (!mInited || listener == null) {
    		return;
    	}
		synchronized (mListenerList) {
			for (Iterator it = mListenerList.iterator(); it.hasNext();) {
				InternalListenerItem item = (InternalListenerItem)it.next();
				// Only the first matching entry is removed, so a listener registered twice needs
				// two calls.
				if (listener.equals(item.mListener)) {
					it.remove();
					break;
				}
			}
			// When the last listener is removed, the heartbeat thread is stopped and joined while
			// the list lock is still held.
			if (mListenerList.isEmpty()) {
				mNeedStopped = true;
				if (mHeartbeatThread != null) {
					try {
						mHeartbeatThread.join();
					} catch (InterruptedException e) {}
					mHeartbeatThread = null;
				}
			}
		}
	}
	
	/**
	 * 设置数据最后一次更新间隔时长<br/>
	 * intervalInMiliseconds 间隔时长，小于2000时取2000。<br/>
	 */
	public void setLostDelay(long intervalInMiliseconds) {
		if (!mInited) {
    		return;
    	}
		// Example: 500 becomes 2000, while 15000 is kept as it is.
		if (intervalInMiliseconds < PUMP_INTERVAL) {
			mDataUpdateInterval = PUMP_INTERVAL;
		} else {
			mDataUpdateInterval = intervalInMiliseconds;
		}
	}
	
	// 将事件转发给各监听器
	final void callback(int event, Object eventBuffer) {
		// Listeners are called while the list lock is held, so registering or unregistering from
		// another thread waits until the loop ends.
		synchronized (mListenerList) {
			for (Iterator iterator = mListenerList.iterator(); iterator
					.hasNext();) {
				InternalListenerItem listenerItem = (InternalListenerItem) iterator
						.next();
				listenerItem.mListener.onObdEvent(event, eventBuffer,
						listenerItem.mUserData);
			}
		}
	}
	
	// 在 Handler 所在线程中把消息交给 OBDManager 分发
	final static class OBDManagerHandler extends Handler {
		WeakReference mOBDManager = null;

		public OBDManagerHandler(OBDManager obdManager) {
			// The handler holds the manager only weakly, and handleMessage drops messages once the
			// manager has been collected.
			mOBDManager = new WeakReference(obdManager);
		}

		@Override
		public void handleMessage(Message msg) {
			OBDManager obdManager = (OBDManager) mOBDManager.get();
			if (obdManager != null) {
				obdManager.callback(msg.what, msg.obj);
			}
		}
	}
}

/*
 * Static hub for the map package download screen: every list, counter and flag lives in static
 * fields shared by the scan thread, the HTTP listener and the bound activity. A refresh runs
 * startLocalScan and requestServerList side by side. Each completion path clears its own flag and,
 * when the other is already done, calls mergeLists, which pairs local items with server entries by
 * base name, assigns statuses and may start downloads. startDownloadTask caps concurrent downloads
 * at maxConcurrentTasks and queues the rest as PENDING for resumeWaitingTask. New tasks, toasts
 * and UI messages use the activity set by bindActivity.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.ellaza.android.net.HttpHandler;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.sdcard.SdCardUtils;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.RainbowTaskHandler;
import com.ellaza.rainbowbus.util.ZipExtractor;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MapDownloadManager {

	/** 基础地图数据文件的文件名称前缀 */
	static String basePrefix = "base";

	/** 基础地图数据文件的文件名称后缀 */
	public static String pvfSuffix = ".pvf";

	/** 升级数据文件的文件名称后缀 */
	public static String mvfSuffix = ".mvf";

	/** 基础地图数据文件的文件名称 */
	public static String baseFileName = "base";

	/**
	 * Paths are built by concatenating file names onto downloadDir, so it must keep its trailing
	 * slash.
	 */
	public static String downloadDir = SdCardUtils.getSdCardRoot()
			+ "/mapbar_rainbowbus/cn/";

	public static String localMapDir = SdCardUtils.getSdCardRoot() + "/mapbar/local/china/";

	private static String serverListUrl = "http://data.maps.example/map/navigation/2011winter/jsn/jsn_20120705_pack/pack.jsn";

	/**
	 * 服务端的地图列表
	 */
	static ArrayList serverMapList = null;

	/**
	 * 本地的地图列表
	 */
	static ArrayList localMapList = null;

	/**
	 * 服务端列表请求的响应码
	 */
	static int responseCode = 0;

	/**
	 * 表示等待线程数
	 */
	private static int pendingCount = 0;

	/**
	 * 表示活动的线程数
	 */
	private static int activeCount = 0;

	/**
	 * 表示是否正在进行本地地图扫描
	 */
	static boolean scanning = false;

	/**
	 * 是否正在进行服务端地图数据包列表的请求
	 */
	static boolean requesting = false;

	/**
	 * 是否正在进行本地地图项目与服务端地图项目的合并处理
	 */
	private static boolean merging = false;

	/**
	 * 用于描述基础地图数据包的下载状态
	 */
	public static DownloadItem localBaseItem, baseMapItem;

	public static HashMap itemCache = new HashMap();

	public static HashMap itemIndex = new HashMap();

	/**
	 * startDownloadTask checks this limit against the number of DOWNLOADING items in localMapList.
	 */
	private static int maxConcurrentTasks = 3;

	/**
	 * Set by bindActivity and may be null. Uses here check for null, except new DownloadThread,
	 * which receives it as is.
	 */
	static RsfManageActivity activity;

	/**
	 * 获取远程文件的长度
	 * 
	 * @param downloadUrl
	 * @return
	 */
	public static long getRemoteFileSize(String downloadUrl) {
		long remoteFileSize = 0;
		try {
			URL url = new URL(com.ellaza.rainbowbus.http.HttpTask.serverUrl(downloadUrl));
			HttpURLConnection httpConnection = (HttpURLConnection) url
					.openConnection();
			httpConnection.connect();
			// getContentLength returns -1 when the server sends no length, and that value is
			// returned unchanged. An I/O failure returns 0. The call blocks, so it must not run on
			// the UI thread.
			remoteFileSize = httpConnection.getContentLength();
			httpConnection.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return remoteFileSize;
	}

	/**
	 * Builds a local item from a file: localName is the file name and downloadedBytes is its
	 * current length, which is 0 if the file is gone. All other fields stay at their defaults for
	 * mergeLists to fill.
	 */
	public static DownloadItem createItem(File file) {
		DownloadItem item = new DownloadItem();
		String name = file.getName();
		name = name.replace("0", "0").replace("1", "1").replace("2", "2");
		item.setLocalName(name);
		item.setDownloadedBytes(file.length());
		if (file.getName().endsWith(".down"))
			;
		return item;
	}

	/**
	 * 增加活动线程数
	 */
	public synchronized static void incrementActive() {
		activeCount++;
	}

	/**
	 * 启动一个本地数据包扫描线程
	 * 
	 * @param localDir
	 *            本地存储数据包的目录
	 */
	public static void startLocalScan(Context ctx, File localDir,
			boolean showResult) {
		// The flag stops a second scan while one is running. LocalMapScanner clears it when done,
		// and reset clears it too.
		if (scanning == false) {
			scanning = true;
			new Thread(new LocalMapScanner(localDir, ctx, showResult),
					"LocalDataThread").start();
		}
	}

	public static void mergeLists(Context ctx, ArrayList local,
			ArrayList server, boolean showResult) {
		// Re-entry guard: a second call while a merge is under way returns at once.
		if (merging == false) {
			merging = true;
		} else {
			return;
		}
		// Both counters restart from zero, even on the early return below, and are rebuilt by the
		// statuses assigned in the loop.
		activeCount = 0;
		pendingCount = 0;

		// With either list null or empty nothing is paired, so scanned items keep their scan state
		// and the server list keeps all its entries.
		if (local == null || local.isEmpty() || server == null
				|| server.isEmpty()) {
			merging = false;
			return;
		}
		try {
			// 以本地文件列表为基准进行比较
			for (int j, i = 0; i < local.size(); i++) {
				DownloadItem localItem = (DownloadItem) local.get(i);
				if (localItem == null) {
					continue;
				} else if (localItem.getLocalName() == null) {
					continue;
				}
				// Base name used for pairing: the .pvf, .down and .mvf suffixes are removed. So
				// hebei.down, hebei.pvf and hebei.mvf all reduce to hebei and meet a server
				// hebei.pvf.
				String li = localItem.getLocalName();
				li = li.replace(pvfSuffix, "").replace(".down", "")
						.replace(mvfSuffix, "").replace("0", "0")
						.replace("1", "1").replace("2", "2");

				for (j = 0; j < server.size(); j++) {
					DownloadItem serverItem = (DownloadItem) server.get(j);
					if (serverItem == null) {
						continue;
					} else if (serverItem.getFileName() == null) {
						continue;
					}
					String ri = serverItem.getFileName();
					ri = ri.replace(pvfSuffix, "").replace(".down", "")
							.replace(mvfSuffix, "").replace("0", "0")
							.replace("1", "1").replace("2", "2");

					// Three outcomes follow. A recorded version at least the server's on a .pvf or
					// .down file becomes FINISHED if complete or PAUSED if short. An older
					// version, or any .mvf file, becomes WAITING.
					if (li.equals(ri)) {
						// 初始化本地文件记录的版本
						if (localItem.getSavedBytes() == 0) {
							// A 0 means no version was recorded, so the server version is taken.
							// This makes the version check below pass for that item.
							localItem.setSavedBytes(serverItem.getVersion());
						}
						// 初始化本地文件记录的文件code
						if (localItem.getFileCode() == 0) {
							localItem.setFileCode(serverItem.getFileCode());
						}
						// 如果本地文件版本大于或者等于服务端的版本
						// 并且本地文件是pvf文件或者down文件
						if (localItem.getSavedBytes() >= serverItem
								.getVersion()
								&& (localItem.getLocalName().endsWith(pvfSuffix) || localItem
										.getLocalName().endsWith(".down"))) {
							// 如果已下载文件的大小大于或者等于服务端地图文件的大小
							// 则把已下载文件的下载状态设定为已完成
							if (localItem.getDownloadedBytes() >= serverItem
									.getSize()) {
								// 相关属性设置为同一的版本
								localItem.setFileName(serverItem.getFileName());
								localItem.setDownloadUrl(serverItem
										.getDownloadUrl());
								// 已下载文件的大小即时文件的实际大小
								localItem.setSize(localItem
										.getDownloadedBytes());
								localItem.setTitle(serverItem.getTitle());
								// 设置成已下载字节==已保存下载任务的版本信息
								localItem.setDownloadedBytes(localItem
										.getSavedBytes());
								localItem.setStatus(DownloadItem.FINISHED);
								// Example: a local hebei.down of 5,000,000 bytes against a server
								// size of 5,000,000 is complete. It is renamed to the server name,
								// such as hebei.pvf, in downloadDir, replacing any existing file
								// of that name, and the map reload request is sent.
								if (localItem.getLocalName().endsWith(".down")) {
									File downFile = new File(
											MapDownloadManager.downloadDir,
											localItem.getLocalName());
									File pvfFile = new File(
											MapDownloadManager.downloadDir,
											serverItem.getFileName());
									if (pvfFile.exists())
										pvfFile.delete();
									downFile.renameTo(pvfFile);
									localItem.setLocalName(serverItem
											.getFileName());
									sendReloadBroadcast();
								}
							} else {// 如果已下载文件的大小小于服务端地图文件的大小
								// 相关属性设置为同一的版本
								localItem.setFileName(serverItem.getFileName());
								localItem.setDownloadUrl(serverItem
										.getDownloadUrl());
								localItem.setSize(serverItem.getSize());
								localItem.setTitle(serverItem.getTitle());
								localItem.setDownloadedBytes(serverItem
										.getVersion());
								// Shorter than the server size: the item is paused and counted in
								// activeCount. It is resumed at once only when hasNetwork, a
								// mounted card and room for the remaining bytes all hold.
								localItem.setStatus(DownloadItem.PAUSED);
								incrementActive();
								if (hasNetwork(ctx)) {
									long downSize = serverItem.getSize()
											- localItem.getDownloadedBytes();
									if (isSdCardMounted()
											&& hasEnoughSpace(
													MapDownloadManager.downloadDir,
													downSize)) {
										startDownloadTask(localItem, false);
									}
								}
							}

						} else {

							// 相关属性设置为同一的版本
							localItem.setFileName(serverItem.getFileName());
							localItem.setDownloadUrl(serverItem
									.getDownloadUrl());
							localItem.setSize(serverItem.getSize());
							localItem.setTitle(serverItem.getTitle());
							localItem.setDownloadedBytes(serverItem
									.getVersion());
							// Queued as WAITING and counted in pendingCount. For an .mvf file the
							// recorded version is set to the server's and progress reset to 0
							// before any start attempt.
							localItem.setStatus(DownloadItem.WAITING);
							incrementPendingCount();
							if (localItem.getLocalName().endsWith(mvfSuffix)) {
								// 设定已有版本信息
								localItem.setSavedBytes(serverItem.getVersion());
								localItem.setDownloadedBytes(0);
							}
							if (hasNetwork(ctx)) {
								long downSize = serverItem.getSize();
								if (isSdCardMounted()
										&& hasEnoughSpace(
												MapDownloadManager.downloadDir,
												downSize)) {
									// 设定已有版本信息
									localItem.setSavedBytes(serverItem
											.getVersion());
									localItem.setDownloadedBytes(0);
									startDownloadTask(localItem, false);
								}
							}
						}
						// Removing the matched entry leaves serverMapList holding only packages
						// not found locally. The break ends the inner loop right after, so the
						// index shift does no harm.
						server.remove(j);
						break;
					}
				}
			}
		} catch (Exception e) {
			// An exception stops pairing for the remaining local items, but merging is still
			// cleared below.
			e.printStackTrace();
		}
		merging = false;
	}

	/**
	 * 启动一个服务端地图项目请求
	 */
	public static void requestServerList(Context ctx, boolean showResult) {
		// One request at a time. ServerListListener clears requesting when the response arrives,
		// then merges if the scan is done.
		if (requesting == false) {
			String url = serverListUrl;
			requesting = true;
			HttpHandler handler = new RainbowTaskHandler(ctx);
			handler.setRequest(url, HttpHandler.HttpRequestType.GET);
			handler.setCache(HttpHandler.CacheType.NOCACHE);
			handler.setGzip(false);
			handler.setHttpHandlerListener(new ServerListListener(ctx,
					showResult));
			handler.execute();
		}
	}

	public static void bindActivity(RsfManageActivity act) {
		// Each running task gets the new activity through setActivity; tasks created later pick it
		// up in startDownloadTask.
		activity = act;
		if (localMapList != null) {
			for (int i = 0; i < localMapList.size(); i++) {
				DownloadItem item = (DownloadItem) localMapList.get(i);
				if (item != null && item.getTask() != null) {
					item.getTask().setActivity(act);
				}
			}
		}
	}

	/**
	 * 释放任务占用资源
	 * 
	 * @param item
	 */
	public static void releaseItem(DownloadItem item) {
		// Cancels the task and unlinks task and item from each other, then counts the item as
		// paused. startDownloadTask takes that count back when the item restarts.
		DownloadThread task = item.getTask();
		if (task != null) {
			task.cancel();
			task.setTask(null);
			item.setTask(null);
		}
		item.setStatus(DownloadItem.PAUSED);
		incrementActive();
	}

	public static void addDownloadItem(DownloadItem item,
			RsfManageActivity context) {
		boolean add = false;
		// Rejects null, and rejects an item with the all.zip package title when one is already in
		// localMapList. The item must have a non-null fileName, because the code below calls
		// methods on it.
		if (item == null
				|| ("全国数据包".equals(item.getTitle()) && hasAllDataPackage())) {
			return;
		}

		// A server entry with the same fileName is removed from serverMapList and marks the item
		// for adding. If exactly one server entry remains after removal, the server list is
		// emptied.
		if (getServerMapList() != null) {
			for (int i = 0; i < getServerMapList().size(); i++) {
				DownloadItem serverItem = (DownloadItem) getServerMapList().get(
						i);
				if (item.getFileName().equals(serverItem.getFileName())) {
					getServerMapList().remove(i);
					if (getServerMapList().size() == 1) {
						getServerMapList().clear();
					}
					add = true;
					break;
				}
			}
		}

		if (getLocalMapList() == null) {
			setLocalMapList(new ArrayList());
		}
		// An empty local list first receives a placeholder item with NOTDOWN status and a title
		// from resources.
		if (getLocalMapList().size() == 0) {
			DownloadItem temp = new DownloadItem();
			temp.setStatus(DownloadItem.NOTDOWN);
			temp.setTitle(context.getResources().getString(R.string.downloaded_get_data));
			getLocalMapList().add(temp);
		}
		// .zip items are added even without a matching server entry.
		if (item.getFileName().endsWith(".zip")) {
			add = true;
		}
		if (add) {
			getLocalMapList().add(item);
			Collections.sort(getLocalMapList());
			item.setSavedBytes(item.getVersion());
			context.notifyListChanged();
		}
	}

	private static boolean hasNetwork(Context context) {
		return false;
	}

	/**
	 * 启动指定项目的下载任务
	 * 
	 * @param item
	 */
	public synchronized static boolean startDownloadTask(DownloadItem item,
			boolean browse) {
		// Returns false only when the item is queued as PENDING. true also covers a null item, or
		// one whose status is not WAITING, PAUSED or PENDING, in which case nothing happens. The
		// class lock is shared with resumeWaitingTask and the counter methods.
		boolean ok = true;
		if (item == null) {
			return ok;
		}
		// 如果项目不处于状态：待下载、等待任务或者暂停任务
		if (!(item.getStatus() == DownloadItem.WAITING
				|| item.getStatus() == DownloadItem.PAUSED || item.getStatus() == DownloadItem.PENDING)) {
			return ok;
		}
		// 计算正在下载的任务数目
		int downloading = 0;
		// Example: with maxConcurrentTasks 3 and three DOWNLOADING items in localMapList,
		// downloading is 3 and the item becomes PENDING. Items outside the list are not counted.
		if (localMapList != null) {
			for (int i = 0; i < localMapList.size(); i++) {
				DownloadItem temp = (DownloadItem) localMapList.get(i);
				if (temp != null
						&& temp.getStatus() == DownloadItem.DOWNLOADING) {
					downloading++;
				}
			}
		}
		// 如果是原为暂停的任务
		if (item.getStatus() == DownloadItem.PAUSED) {
			// The paused count drops before the limit check, so it is taken off even when the item
			// ends up PENDING.
			decrementActive();
		}
		// 如果正在下载的任务数低于最大任务数
		if (downloading < maxConcurrentTasks) {
			// 清除原有已死亡的任务对象
			item.setTask(null);
			// 设置任务状态：正在下载
			item.setStatus(DownloadItem.DOWNLOADING);
			// 创建新的下载任务对象
			DownloadThread task = new DownloadThread(activity, activity, item);
			item.setTask(task);
			// 启动新的下载任务
			task.start();
		} else {
			// Over the limit: the item waits as PENDING for resumeWaitingTask. The toast appears
			// only when browse is true and an activity is bound.
			ok = false;
			if (item.getStatus() != DownloadItem.PENDING) {
				item.setStatus(DownloadItem.PENDING);
			}
			if (activity != null && browse) {
				String msg = "最多下载任务数为" + maxConcurrentTasks + "个,"
						+ item.getTitle() + "下载处于等待中";
				Toast.makeText(activity, msg, 2000).show();
			}
		}
		return ok;
	}

	/*
	 * 判断path所在的分区是否有size的大小的可用空间。
	 */
	public static boolean hasEnoughSpace(String path, long size) {
		try {
			// Requires the size plus a 10 MiB reserve to be strictly less than the free bytes. For
			// 50,000,000 bytes, the partition needs more than 60,485,760 free.
			final long LEAVE_SIZE = 10 * 1024 * 1024; // 10M
			String pathstr1 = "/data";
			// Any path under /data is measured at /data itself.
			if (path.startsWith(pathstr1)) {
				path = pathstr1;
			}
			StatFs statfs = new StatFs(path);

			// 获取block的大小
			long nBlocSize = (long) statfs.getBlockSize();

			// 获取可用Block数量
			long nTotalBlocks = (long) statfs.getAvailableBlocks();

			// 需要的空间（含保留空间）
			long nAvailaBlock = LEAVE_SIZE + size;
			// The block counts were widened to long before multiplying, so large partitions do not
			// overflow int.
			long availablelen = nTotalBlocks * nBlocSize;
			if (nAvailaBlock < availablelen)
				return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Also reached on any exception from StatFs, so a failure reads as not enough space.
		return false;
	}

	public static String stripExtension(String filename) {

		if (filename == null || filename.length() <= 0) {
			return filename;
		} else {
			// Cuts at the last dot: hebei.mvf gives hebei, a.b.pvf gives a.b, and a name with no
			// dot comes back unchanged.
			int lastDotAt = filename.lastIndexOf(".");
			if (lastDotAt > -1 && lastDotAt < filename.length()) {
				return filename.substring(0, lastDotAt);
			} else {
				return filename;
			}
		}
	}

	/**
	 * 减少活动线程数
	 */
	public synchronized static void decrementActive() {
		activeCount--;
	}

	public static void addAllDataPackage(RsfManageActivity activity) {
		// Nothing happens when an item with the all.zip package title is already listed.
		if (localMapList != null) {
			for (int i = 0; i < localMapList.size(); i++) {
				DownloadItem temp = (DownloadItem) localMapList.get(i);
				if ("全国数据包".equals(temp.getTitle())) {
					return;
				}
			}
		}

		// Deletes both all.zip and _all.zip; mergeAllZip gives the _all.zip name to an archive
		// after extracting it.
		File all = new File(downloadDir + "all" + ".zip");
		if (all.exists())
			all.delete();

		File allTemp = new File(downloadDir + "_all" + ".zip");
		if (allTemp.exists())
			allTemp.delete();

		DownloadItem item = new DownloadItem();
		item.setFileCode(0);
		item.setDownloadUrl("http://data.maps.example/3dmap/mvfdata/mvfFile/common/china/20120529/all.zip");
		item.setFileName("all.zip");
		item.setLocalName("all.down");
		item.setStatus(DownloadItem.DOWNLOADING);
		item.setTitle("全国数据包");
		// The final status is WAITING, which startDownloadTask accepts. The task starts before
		// addDownloadItem puts the item into localMapList, where its .zip name ensures it is
		// added.
		item.setStatus(DownloadItem.WAITING);
		startDownloadTask(item, true);
		addDownloadItem(item, activity);
	}

	/** 是否正在合并本地与服务端的地图项目 */
	public static boolean isMerging() {
		return merging;
	}

	public static void setServerMapList(ArrayList list) {
		serverMapList = list;
	}

	/**
	 * 增加等待线程数
	 */
	public synchronized static void incrementPendingCount() {
		pendingCount++;
	}

	public static boolean mergeAllZip(RsfManageActivity activity) {
		boolean merged = false;
		// 全国数据包
		try {
			// Prefers all.zip and falls back to _all.zip, the name an archive gets after a
			// successful extraction, so a later call extracts from it again.
			File allData = new File(downloadDir + "all" + ".zip");
			if (!allData.exists()) {
				allData = new File(downloadDir + "_all" + ".zip");
			}
			if (allData.exists()) {
				ZipFile zipFll = new ZipFile(allData);
				Enumeration entries = zipFll.entries();
				// Sum of the entries' uncompressed sizes for the free-space check;
				// ZipEntry.getSize gives -1 when a size is unknown.
				int totalSize = 0;
				while (entries.hasMoreElements()) {
					ZipEntry e = (ZipEntry) entries.nextElement();
					totalSize = (int) (totalSize + e.getSize());
				}
				zipFll.close();
				if (hasEnoughSpace(downloadDir, totalSize)) {
					// Collects the names of FINISHED items, using fileName or else localName, and
					// hands them to ZipExtractor as its filter list.
					ArrayList<String> filefterList = new ArrayList<String>();

					if (localMapList != null) {
						for (int i = 0; i < localMapList.size(); i++) {
							if (((DownloadItem) localMapList.get(i)).getStatus() == DownloadItem.FINISHED) {
								String fileNameFilter = null;
								if (AppUtils
										.isEmpty(((DownloadItem) localMapList
												.get(i)).getFileName())) {
									fileNameFilter = ((DownloadItem) localMapList
											.get(i)).getLocalName();
								} else {
									fileNameFilter = ((DownloadItem) localMapList
											.get(i)).getFileName();
								}
								if (!AppUtils.isEmpty(fileNameFilter)) {
									fileNameFilter = fileNameFilter
											.replaceAll("0", "0")
											.replaceAll("1", "1")
											.replaceAll("2", "2");
									filefterList.add(fileNameFilter);
								}

							}
						}
					}
					ZipExtractor.extractZip(allData, downloadDir, filefterList);
					activity.notifyListChanged();

					// After the rename, isAllZipExists reports false while hasZipFiles still finds
					// the archive.
					allData.renameTo(new File(downloadDir + "_all" + ".zip"));
					merged = true;
				} else {
					// Short on space: after a one-second pause, UI message 5 is sent and false is
					// returned. The sleeps block the caller, so this method belongs off the UI
					// thread.
					Thread.sleep(1000);
					if (activity != null) {
						activity.getUiHandler().sendEmptyMessage(5);
					}
					merged = false;
				}

			}
		} catch (Exception e) {
			// Any failure, such as an unreadable archive, sends UI message 4 after a one-second
			// pause and returns false.
			try {
				Thread.sleep(1000);
				if (activity != null) {
					activity.getUiHandler().sendEmptyMessage(4);
				}
			} catch (Exception ex) {
			}
			e.printStackTrace();
		}
		return merged;
	}

	/**
	 * 减少等待线程数
	 */
	public synchronized static void decrementPendingCount() {
		pendingCount--;
	}

	/**
	 * Clears the lists in place before dropping them, so any other holder of the same ArrayList
	 * sees it emptied. merging, the base items and the two maps are left untouched.
	 */
	public static void reset() {
		responseCode = 0;
		pendingCount = 0;
		activeCount = 0;
		scanning = false;
		requesting = false;
		if (serverMapList != null) {
			serverMapList.clear();
			serverMapList = null;
		}
		if (localMapList != null) {
			localMapList.clear();
			localMapList = null;
		}
	}

	/**
	 * Each released item becomes PAUSED and adds one to activeCount.
	 */
	public static void cancelAllTasks() {
		if (localMapList != null) {
			for (int i = 0; i < localMapList.size(); i++) {
				DownloadItem item = (DownloadItem) localMapList.get(i);
				if (item != null && item.getTask() != null) {
					releaseItem(item);
				}
			}
		}
	}

	/**
	 * 顺序执行一个等待中的任务
	 */
	public synchronized static void resumeWaitingTask() {
		// Starts at most one PENDING item per call: the first in the list's name order. If the
		// limit is still reached, the item stays PENDING.
		if (localMapList != null) {
			for (int i = 0; i < localMapList.size(); i++) {
				DownloadItem item = (DownloadItem) localMapList.get(i);
				if (item != null && item.getStatus() == DownloadItem.PENDING) {
					startDownloadTask(item, false);
					return;
				}
			}
		}
	}

	/**
	 * Despite the name, this starts a service in this app's package with the reloadMap extra set
	 * to true. Nothing is sent without a bound activity.
	 */
	public static void sendReloadBroadcast() {
		if (activity != null) {
			String action = "com.ellaza.android.map.sms.SmsAttentionService";
			Intent sender = new Intent(action);
			sender.setPackage(activity.getPackageName());
			sender.putExtra("reloadMap", true);
			activity.startService(sender);
		}
	}

	public static boolean isSdCardMounted() {
		String sd = Environment.getExternalStorageState();
		// Only a read-write mount counts; a read-only card returns false.
		if (sd.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	public static boolean isBaseDataExists() {
		// Looks only for baseFileName plus pvfSuffix directly inside downloadDir.
		File allData = new File(downloadDir + baseFileName + pvfSuffix);
		if (allData.exists())
			return true;
		return false;
	}

	public static int getResponseCode() {
		return responseCode;
	}

	public static ArrayList getLocalMapList() {
		return localMapList;
	}

	public static ArrayList getServerMapList() {
		return serverMapList;
	}

	public static void setLocalMapList(ArrayList localMapList) {
		MapDownloadManager.localMapList = localMapList;
	}

	public static boolean hasZipFiles() {
		File downDir = new File(downloadDir);
		// AllZipFilter matches any name containing all.zip, so an extracted _all.zip also counts
		// here, unlike in isAllZipExists.
		File[] files = downDir.listFiles(new AllZipFilter());
		if (files != null && files.length > 0) {
			return true;
		}
		return false;
	}

	public static boolean isAllZipExists() {
		File all = new File(downloadDir + "all" + ".zip");
		if (all.exists())
			return true;
		return false;
	}

	public static boolean hasAllDataPackage() {
		if (localMapList != null) {
			for (int i = 0; i < localMapList.size(); i++) {
				DownloadItem temp = (DownloadItem) localMapList.get(i);
				if ("全国数据包".equals(temp.getTitle())) {
					return true;
				}
			}
		}
		return false;
	}
}

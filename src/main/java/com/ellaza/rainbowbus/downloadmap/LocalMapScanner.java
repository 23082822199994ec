/*
 * Background job started by MapDownloadManager.startLocalScan that rebuilds the local package
 * list. It first lists .pvf and .down files in scanDir, keeping base files out of the list and
 * collecting the rest. It then adds .mvf files from localMapDir that do not match a package
 * already listed. The collected list replaces MapDownloadManager.localMapList only when it is
 * non-empty. At the end the job clears the scanning flag and, if the server list request has
 * already finished, runs the merge itself, so whichever of the two jobs ends last calls
 * mergeLists.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

class LocalMapScanner implements Runnable {
	private final File scanDir;
	private final Context context;
	private final boolean showResult;
	
	LocalMapScanner(File d, Context ctx, boolean show) {
		scanDir = d;
		context = ctx;
		showResult = show;
	}
	
	@Override
	public void run() {
		try {
			// Starts empty on each run. The .mvf pass below appends to this same list, so its
			// duplicate check sees the packages found in scanDir.
			ArrayList localList = new ArrayList();
			// 如果存在本地存储卡下的数据包存储目录
			if (scanDir.exists()) {
				File[] files = scanDir
						.listFiles(new PvfFileFilter(this));
				
				if (files != null && files.length > 0) {
					for (int i = 0; i < files.length; i++) {
						File file = files[i];
						String fileName = file.getName();
						// A .pvf whose sibling .down file exists is skipped, so hebei.pvf
						// alongside hebei.down appears once, through the .down entry. The check
						// uses endsWith on the original case while the filter lowercases, so a
						// name ending in .PVF is never skipped here.
						if (fileName.endsWith(MapDownloadManager.pvfSuffix)
								&& new File(file.getAbsolutePath().replace(
										MapDownloadManager.pvfSuffix, ".down"))
										.exists()) {
							continue;
						}
						DownloadItem item = MapDownloadManager
								.createItem(file);
						if (item == null) {
							continue;
						}
						// Base data never enters the list; only a file starting with basePrefix is
						// kept, and it goes into localBaseItem.
						boolean isBaseData = fileName
								.startsWith(MapDownloadManager.basePrefix)
								|| fileName
										.startsWith(MapDownloadManager.baseFileName);
						if (isBaseData) {
							if (fileName
									.startsWith(MapDownloadManager.basePrefix)) {
								MapDownloadManager.localBaseItem = item;
							}
						} else {
							// A partial all.down download gets its URL, server file name, title
							// and PAUSED status here rather than in mergeLists. getRemoteFileSize
							// blocks this thread on an HTTP request and gives 0 on failure.
							if (item.getLocalName().equals("all.down")) {
								item.setFileCode(0);
								item.setDownloadUrl("http://data.maps.example/3dmap/mvfdata/mvfFile/common/china/20120529/all.zip");
								item.setFileName("all.zip");
								item.setStatus(DownloadItem.PAUSED);
								item.setTitle("全国数据包");
								item.setSize(MapDownloadManager.getRemoteFileSize(item.getDownloadUrl()));
							}
							localList.add(item);
						}
					}
					// Publishing only a non-empty list leaves the previous localMapList in place
					// when nothing is found.
					if (localList != null && !localList.isEmpty()) {
						Collections.sort(localList);
						MapDownloadManager.localMapList = localList;
					}
				}
			} else {
				// 以本地存储卡的数据目录路径创建文件夹(含父路径文件夹)
				scanDir.mkdirs();
			}
			// The .mvf pass runs whether or not scanDir existed, so localList may end up holding
			// only .mvf items.
			File local2 = new File(MapDownloadManager.localMapDir);
			if (local2.exists()) {
				File[] files2 = local2.listFiles(new MvfFileFilter(this));
				if (files2 != null && files2.length > 0) {
					for (int i = 0; i < files2.length; i++) {
						File file2 = files2[i];
						if (file2.getName().startsWith("china")) {
							continue;
						}

						// An .mvf with a matching .down file in downloadDir is skipped, for
						// example shanxi.mvf when shanxi.down exists there. The suffix test is
						// case-sensitive, so an .MVF name bypasses this check.
						if (file2.getName().endsWith(
								MapDownloadManager.mvfSuffix)) {
							File fll = new File(MapDownloadManager.downloadDir,
									file2.getName().replace(
											MapDownloadManager.mvfSuffix,
											".down"));

							File fllfilter = new File(
									MapDownloadManager.downloadDir, file2
											.getName()
											.replace(MapDownloadManager.mvfSuffix,
													".down").replaceAll("0", "0")
											.replaceAll("1", "1")
											.replaceAll("2", "2"));
							if (fll.exists() || fllfilter.exists()) {
								continue;
							}
						}
						DownloadItem item = MapDownloadManager
								.createItem(file2);
						// Set when any listed item has the same name without its extension, for
						// example hebei.mvf against hebei.pvf or hebei.down. The search is linear
						// over the list for each file.
						boolean exist = false;
						for (Iterator iterator = localList.iterator(); iterator
								.hasNext();) {

							DownloadItem item1 = (DownloadItem) iterator.next();
							String fileName2 = MapDownloadManager.stripExtension(
									file2.getName())
									.replaceAll("0", "0").replaceAll("1", "1")
									.replaceAll("2", "2");
							String item1_fileName = MapDownloadManager
									.stripExtension(item1.getLocalName())
									.replaceAll("0", "0").replaceAll("1", "1")
									.replaceAll("2", "2");
							if (fileName2.equals(item1_fileName)) {
								exist = true;
								break;
							}
						}
						// Surviving items are marked to record that they came from localMapDir
						// rather than scanDir.
						if (!exist && item != null) {
							item.setMarked(true);
							localList.add(item);
						}
					}
					if (localList != null && !localList.isEmpty()) {
						Collections.sort(localList);
						MapDownloadManager.localMapList = localList;
					}
				}
			}
		} catch (Exception e) {
			// A failure ends the scan early but still falls through to clear the scanning flag, so
			// later scans are not blocked.
			Log.e("LocalMapScanner", "local map scan failed", e);
		}
		// The scanning flag is cleared before requesting is read. ServerListListener clears
		// requesting before reading scanning, so the job that finishes second sees the other flag
		// false and merges.
		MapDownloadManager.scanning = false;
		if (!MapDownloadManager.requesting) {
			MapDownloadManager.mergeLists(context,
					MapDownloadManager.localMapList,
					MapDownloadManager.serverMapList, showResult);

			if (MapDownloadManager.activity != null) {
				MapDownloadManager.activity.dismissProgress();
			}
		}
	}
}

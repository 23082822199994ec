/*
 * Handles the response to the server package list request. It decodes the body as UTF-8 JSON,
 * turns each entry into a DownloadItem, and publishes the items, sorted, as serverMapList, keeping
 * the base package apart in baseMapItem. Afterwards it clears the requesting flag. If the local
 * scan has already finished, it runs mergeLists, dismisses the progress dialog, and sends UI
 * message 6 when all.zip exists.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.content.Context;

import com.ellaza.android.net.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

class ServerListListener implements HttpHandler.HttpHandlerListener {
	private final Context context;
	private final boolean showResult;
	
	ServerListListener(Context ctx, boolean show) {
		context = ctx;
		showResult = show;
	}

	/**
	 * Resolves both paths canonically, which removes .. steps and follows links, and requires the
	 * target to sit strictly below downloadDir. hebei.pvf passes, while ../x.pvf fails, as does an
	 * empty name, which resolves to the directory itself. An I/O error counts as outside.
	 */
	private static boolean isInsideDownloadDir(String fileName) {
		try {
			File base = new File(MapDownloadManager.downloadDir).getCanonicalFile();
			File target = new File(base, fileName).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	@Override
	public void onResponse(int statusCode, String message, byte[] content) {
		// The status is stored even when content is null.
		MapDownloadManager.responseCode = statusCode;
		// 如果成功返回了地图数据包信息
		if (content != null) {
			try {
				ArrayList tmp = new ArrayList();
				String jsonStr = null;
				// 跳过UTF-8的BOM头
				if (content.length > 3 && content[0] == (byte) 0xef
						&& content[1] == (byte) 0xbb
						&& content[2] == (byte) 0xbf) {
					// A body of exactly three bytes is decoded whole, byte order mark included.
					jsonStr = new String(content, 3, content.length - 3, "utf-8");
				} else {
					jsonStr = new String(content, "utf-8");
				}

				JSONArray provinces = new JSONArray(jsonStr);
				// 读取并设置各省以及城市数据包的下载地址与相关属性数据
				for (int k = 0; k < provinces.length(); k++) {
					// A malformed entry, such as one with a short array or a non-numeric version,
					// is skipped while the remaining entries are still read.
					try {
					String provinceName = ((JSONObject) provinces.get(k))
							.optString("name");
					// Each entry holds parallel arrays files, urls, versions and datalens. The
					// entry whose name equals the literal here uses index 2, and every other entry
					// uses index 1.
					int index = 2;
					if (provinceName.equals("中国")) {
						index = 2;
					} else {
						index = 1;
					}

					String fileName = ((JSONObject) provinces.get(k))
							.getJSONArray("files").getString(index);
					// File names that would resolve outside downloadDir are dropped before
					// anything is stored.
					if (!isInsideDownloadDir(fileName)) {
						continue;
					}
					String downloadUrl = ((JSONObject) provinces.get(k))
							.getJSONArray("urls").getString(index);
					String _version = ((JSONObject) provinces.get(k))
							.getJSONArray("versions").getString(index);
					// The version string loses a literal prefix and every dot before parsing, so
					// 3.2.1 becomes 321.
					_version = _version.replace("Mapbar", "").replace(".", "");
					int version = Integer.parseInt(_version);
					// Sizes are read with getInt, so they are limited to the int range before
					// widening to long.
					long fileSize = ((JSONObject) provinces.get(k))
							.getJSONArray("datalens").getInt(index);
					DownloadItem item = new DownloadItem();
					item.setTitle(provinceName);
					item.setDownloadUrl(downloadUrl);
					fileName = fileName.replace("0", "0").replace("1", "1")
							.replace("2", "2");
					item.setFileName(fileName);
					item.setSize(fileSize);
					item.setVersion(version);
					// fileCode receives the same number as version.
					item.setFileCode(version);
					boolean isBaseData = fileName
							.startsWith(MapDownloadManager.basePrefix)
							|| fileName.startsWith(MapDownloadManager.baseFileName);
					// Base data stays out of the list; if several base entries appear, the last
					// one remains in baseMapItem.
					if (isBaseData) {
						MapDownloadManager.baseMapItem = item;
					} else {
						tmp.add(item);
					}
					} catch (Exception e) {
						// 跳过数据不完整的条目，继续处理其余条目
						e.printStackTrace();
					}
				}
				
				// An empty or unparseable response leaves the previous serverMapList in place.
				if (tmp != null && !tmp.isEmpty()) {
					Collections.sort(tmp);
					MapDownloadManager.serverMapList = tmp;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 结束服务端地图数据包请求状态
		MapDownloadManager.requesting = false;
		// 如果本地数据包扫描线程已经结束
		if (!MapDownloadManager.scanning) {
			// 处理服务端、本地数据包的列表合并逻辑
			MapDownloadManager.mergeLists(context,
					MapDownloadManager.localMapList,
					MapDownloadManager.serverMapList, showResult);
			// 取消进度对话框
			if (MapDownloadManager.activity != null) {
				MapDownloadManager.activity.dismissProgress();
				if (MapDownloadManager.isAllZipExists()) {
					MapDownloadManager.activity.getUiHandler().sendEmptyMessage(6);
				}
			}
		}
	}
}

/*
 * Keeps one serialized object in a fixed file under the app's private files folder: saveCache
 * deletes any old file and writes obj with Java serialization, and loadCache reads it back. Both
 * build the same path from AppConfig.packageName, so the saved class must stay serializable and
 * readable between the two calls.
 */
package com.ellaza.rainbowbus.util;

import com.ellaza.rainbowbus.config.AppConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 在应用私有目录中缓存最近一次点击的数据
 * 
 */
public class LastClickCache {

	public Object loadCache() {
		File cacheFileDir = new File("/data/data/"+AppConfig.packageName+"/files/last_click_CacheData9");
		ObjectInputStream ois = null;
		BufferedInputStream bis = null;
		Object result = null;
		try {
			// A missing or empty file skips reading and yields null; corrupt data, read errors and
			// an unknown class also yield null after being printed. Callers must cast the result
			// themselves.
			if (cacheFileDir.exists() && cacheFileDir.length()>0) {
				// 缓存文件存在，则将其读取
				bis = new BufferedInputStream(new FileInputStream(cacheFileDir));
				ois = new ObjectInputStream(bis);
				result = ois.readObject(); // 从磁盘中读取数据
				ois.close();
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 保存数据
	 */
	public void saveCache(Object obj) {
		BufferedOutputStream bos = null;
		File cacheDataFile = new File("/data/data/"+AppConfig.packageName+"/files/last_click_CacheData9");
		{
			File cacheFileDir = cacheDataFile.getParentFile();
			// Creates the files folder if needed so the output stream can be opened.
			if (!cacheFileDir.exists()) {
				cacheFileDir.mkdirs(); // 如果目录不存在，先创建目录
			}
		}
		try {
			if (cacheDataFile.exists()) {
				// 如果缓存文件已存在，先删除
				cacheDataFile.delete();
			}
			bos = new BufferedOutputStream(new FileOutputStream(cacheDataFile));
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj); // 写入磁盘
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the buffered stream in finally releases the file even when writing fails.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

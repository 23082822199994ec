/*
 * Stores byte payloads on disk, one file per key in a single cache directory, each file starting
 * with an 8-byte little-endian time limit followed by the payload; file names come from the key's
 * hash via toHashString. Two bounded in-memory maps remember which keys were last found present or
 * absent, so contains can skip the disk; saveFile, deleteFile and deleteAllFiles keep them in
 * step. A millisecond last-update time is kept hex-encoded in a version file in the same
 * directory, and updateDataVersion advances it and prunes files. saveFile, getContent,
 * deleteOldFiles, updateDataVersion and the delete methods lock on this instance.
 */
package com.ellaza.mapdal;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存类
 * 可以读写缓存，可以检测缓存
 */
public final class DataCacheImp {

	/**
	 * One cache file read back: its expiry in epoch seconds and its payload (the file's time, which
	 * the reader hands in too, is not needed).
	 */
	static class CacheData {
		long cacheLimit;
		byte[] data;

		CacheData(long cacheLimit, byte[] data, long lastModified) {
			this.cacheLimit = cacheLimit;
			this.data = data;
		}
	}

	private static final String TAG = "[DataCache]";
	
	private static final String	UPDATE_FILE_NAME = "mbversion";// 获取文件名最后更新的时间，记在一个文件中避免多次读取影响系统效率
	private static final String	UPDATE_FIKE_NAME = "version";// 获取文件名最后更新的时间，记在一个文件中避免多次读取影响系统效率
	/**
	 * 7 * 24 * 3600 * 1000 = 604,800,000, which is below Integer.MAX_VALUE, so the int product
	 * does not overflow.
	 */
	private static final int	ONE_WEEK_IN_MILLISECOND = 7 * 24 * 3600 * 1000;	// one week in millisecond.
	
	/**
	 * 本地磁盘检测缓存存在数量的最大值
	 */
	private static int mMaxExistsNumber = 200;
	/**
	 * 本地磁盘检测缓存不存在数量的最大值
	 */
	private static int mMaxMissingNumber = 200;
	/**
	 * 磁盘缓存根路径
	 */
	private File mCacheRootDirectory = null;
	/**
	 * Cache used to quickly check whether a file is in cache.
	 */
	private Map mHasExists = new ConcurrentHashMap(4);
	/**
	 * Cache used to quickly check whether a file can not be found in cache.
	 */
	private Map mHasMissing = new ConcurrentHashMap(4);
	/**
	 * 最后更新时间,记在一个文件中避免多次读取影响系统效率
	 */
	private long mLastUpdated = System.currentTimeMillis();
	/**
	 * ConcurrentHashMap rejects null values, so this one shared object is stored as the value for
	 * every key in both presence maps.
	 */
	private Object mEmptyObject = new Object();
	  
	/**
	 * The root must be set first, because loadLastUpdated reads and writes its version file inside
	 * mCacheRootDirectory.
	 */
	public DataCacheImp(File Root, String Dir) {
		mCacheRootDirectory = getCacheRoot(Root, Dir);
		
		loadLastUpdated();
	}
	
	/**
	 * Deletes the children of a non-empty directory, recursing into subdirectories, while an empty
	 * directory is itself removed.
	 */
	private void del(File file) {
		if (file.exists()) {
			if (file.isDirectory()) {
				File files[] = file.listFiles();
				if(files.length == 0) {
					file.delete();
				}
				else {
					for (int i = 0; i < files.length; i++) {
						if(files[i].isDirectory()) {
							del(files[i]);// 递规的方式删除文件夹
						}
						files[i].delete();// 删除文件
					}
				}
			}
			else {
				file.delete();
			}
		}
	}
	
	/**
	 * Get the cache time limit of the cache file.
	 * @param bytes The first 8 bytes of the cache file, little-endian.
	 * @return The cache time limit of the cache file.
	 */
	private long getCacheLimit(byte[] bytes) {
		// Inverse of toBytes: byte 0 is the lowest-order byte, e.g. {0x02, 0x01, 0, 0, 0, 0, 0, 0}
		// gives 0x0102 = 258. The 0xFFL mask stops sign extension of negative bytes.
		long result = 0;
		
		result = (bytes[7] & 0xFFL) << 56;
		result |= (bytes[6] & 0xFFL) << 48;
		result |= (bytes[5] & 0xFFL) << 40;
		result |= (bytes[4] & 0xFFL) << 32;
		result |= (bytes[3] & 0xFFL) << 24;
		result |= (bytes[2] & 0xFFL) << 16;
		result |= (bytes[1] & 0xFFL) << 8;
		result |= (bytes[0] & 0xFFL) << 0;

		return result;
	}
	
    /**
	* Reteive the root directory of the cache.
	* @param Root not used.
	* @param Dir Cache folder name.
	* @return 缓存根目录
	*/
	private static File getCacheRoot(File Root, String Dir) {
        // Stays null if the environment lookup throws, so callers get a null root in that case;
        // the Root argument is ignored and the path is the environment cache root plus "/" plus
        // Dir.
        File objDir = null;
        try {
        	String strExtStatus = DataCacheEnvironment.getExternalStorageState();
        	if (strExtStatus.equals("mounted")) {
        	}
			
    		String strRoot = DataCacheEnvironment.getCacheRoot();
        	String strDir = strRoot + "/" + Dir;
        	objDir = new File(strDir);
            if (!objDir.exists()) {
            	objDir.mkdirs();
            }
        } catch (Exception e) {
        	;
        }
        
        return objDir;
	}
	
	/**
	* 加载或初始化最后更新时间.
	*/
	private void loadLastUpdated() {
		BufferedReader reader = null;
		BufferedWriter writer = null;
		
		try {
			File updateFile = new File(mCacheRootDirectory, UPDATE_FILE_NAME);
			if (updateFile.exists()) {
				reader = new BufferedReader(new FileReader(updateFile));
				String strLastUpdated;

				// Every non-blank line is parsed as hex, so the last one wins; a parse error falls
				// to the catch and mLastUpdated keeps the current time set at construction.
				while ((strLastUpdated = reader.readLine()) != null) {
					if (!TextUtils.isEmpty(strLastUpdated.trim())) {
						mLastUpdated = Long.parseLong(strLastUpdated, 16);
					}
				}

				reader.close();
			}
			else {
				// With no version file yet, the current time is written so later loads have a
				// value to read.
				writer = new BufferedWriter(new FileWriter(updateFile));
				writer.write(Long.toHexString(mLastUpdated));
				writer.close();
			}
		} catch (Exception e) {
			try {
				if (reader != null)
					reader.close();

				if (writer != null)
					writer.close();
			} catch (Exception e1) {
			}
			
		} finally {
			try {
				if (reader != null)
					reader.close();

				if (writer != null)
					writer.close();
			} catch (Exception e1) {
			}
		}
	}	
	
	
	/**
	 * Little-endian, lowest byte first, e.g. 258 becomes {0x02, 0x01, 0, 0, 0, 0, 0, 0};
	 * getCacheLimit reads it back.
	 */
	private byte[] toBytes(long time) {
		byte[] bytes = new byte[8];

		bytes[0] = (byte) ((time >> (0)) & 0xFF);
		bytes[1] = (byte) ((time >> (8)) & 0xFF);
		bytes[2] = (byte) ((time >> (16)) & 0xFF);
		bytes[3] = (byte) ((time >> (24)) & 0xFF);
		bytes[4] = (byte) ((time >> (32)) & 0xFF);
		bytes[5] = (byte) ((time >> (40)) & 0xFF);
		bytes[6] = (byte) ((time >> (48)) & 0xFF);
		bytes[7] = (byte) ((time >> (56)) & 0xFF);
		
		return bytes;
	}
	
	private static String toHashString(String text) {
		int hashCode = text.hashCode();
		String strHashCode = Long.toString(hashCode);
		
		// For example a hash code of -5 gives the file name "MB-5", while 5 gives "5".
		if (hashCode < 0) {
			// Negative hash codes are prefixed with "MB".
			strHashCode = "MB" + strHashCode;
		}
		
		return strHashCode;
	}
	
	private void writeLastUpdated() {
		BufferedWriter writer = null;
		
		try {
			File updateFile = new File(mCacheRootDirectory, UPDATE_FILE_NAME);
			writer = new BufferedWriter(new FileWriter(updateFile));
			writer.write(Long.toHexString(mLastUpdated));
			writer.close();
		} catch (Exception e) {
			try {
				if (writer != null)
					writer.close();
			} catch (Exception e1) {
			}
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (Exception e1) {
			}
		}
	}
	
	/**
	* 清空缓存.
	*/
	public void clear() {
		// Only forgets the in-memory presence answers; no file is touched.
		mHasExists.clear();
		mHasMissing.clear();
	}
	
	public boolean contains(String key) {
		return contains(key, 0);
	}

	/**
	 * Check whether the file specified exists in cache.
	 * @param key Cache key.
	 * @param dataLength The cache file must be longer than this.
	 * @return If the file exists, returns true; otherwise returns false.
	 */
	public boolean contains(String key, int dataLength) {
		boolean result = false;
		
		try {
			// A key already in mHasExists returns true without looking at the disk or at
			// dataLength again.
			if (mHasExists.containsKey(key)) {
				result = true;
			}
			else if (!mHasMissing.containsKey(key)) {
				File updateFile = new File(mCacheRootDirectory, toHashString(key));
				if (updateFile.exists() && updateFile.length() > dataLength) {
					result = true;
				}
				 
				if (result) {
					mHasExists.put(key, mEmptyObject);
				}
				else {					
					mHasMissing.put(key, mEmptyObject);
				}
			}
			
			// Each map is emptied whole once it passes 200 entries, e.g. the 201st distinct key
			// clears it, and later lookups fall back to the disk.
			if (mHasExists.size() > mMaxExistsNumber) {
				mHasExists.clear();
			}
			
			if (mHasMissing.size() > mMaxMissingNumber) {
				mHasMissing.clear();
			}
		} catch (Exception e) {
			
		}
		
		return result;
	}
	
	/**
	* 删除所有缓存的文件.
	*/
	public void deleteAllFiles() {
		try {
			mHasExists.clear();
			mHasMissing.clear();
			
			// Locks the same monitor as the synchronized methods, so the directory is not emptied
			// while saveFile or getContent is working on a file.
			synchronized (this) {
				del(mCacheRootDirectory);
			}
		} catch (Exception e) {
		}
	}
	
	public void deleteFile(String key) {
		try {
			// The key is marked missing before the file goes, so contains reports false from now
			// on without checking the disk.
			mHasMissing.put(key, mEmptyObject);
			mHasExists.remove(key);

			synchronized (this) {
				File file = new File(mCacheRootDirectory, toHashString(key));
				if (file.exists())
					file.delete();
			}
		} catch (Exception e) {
		}
	}
		
	/**
	* 根据传入的过期时间，删除过期的文件.
	* @param seconds 文件过期时间.
	*/
	public synchronized void deleteOldFiles(long seconds) {
		File[] files = mCacheRootDirectory.listFiles();
		if (files == null)
			return;

		long currentTime = System.currentTimeMillis() / 1000;
		for (int i = 0; i < files.length; i++) {
			// Times are compared in seconds, e.g. with seconds = 3600 a file modified 7200 seconds
			// ago is deleted; zero-length files are deleted whatever their age.
			if(files[i] != null && files[i].exists() && currentTime-files[i].lastModified() / 1000 >= seconds){
				files[i].delete();
			}else if(files[i] != null && files[i].length() == 0){
				files[i].delete();
			}
		}
	}
    
	public synchronized CacheData getContent(String key) {
		File file = null;
		BufferedInputStream bis = null;
		
		try {
			file = new File(mCacheRootDirectory, toHashString(key));
			
			if (!file.exists() || file.length() <= 0) {
				return null;
			}
			
			bis = new BufferedInputStream(new FileInputStream(file), 1024 * 8);

			// Payload length is the file length minus the 8-byte tag; a file shorter than 8 bytes
			// makes a negative size, the exception is caught and null is returned.
			byte[] content = new byte[(int) (file.length() - 8)];
			byte[] tag = new byte[8];
			bis.read(tag, 0, 8);
			bis.read(content);
			bis.close();

			return new CacheData(getCacheLimit(tag), content, file.lastModified() / 1000);
		} 
		catch (Exception e) {
			return null;
		} 
		finally {
			try {
				if (bis != null)
					bis.close();
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * Returns the file time in milliseconds, or 0 when the key has no file or the check throws.
	 */
	public long getLastModified(String key)
	{
		File file = null;
		long result = 0;
		
		try {
			file = new File(mCacheRootDirectory, toHashString(key));
			
			if (file.exists()) {
				result = file.lastModified();
			}
		} catch (Exception e) {
			result = 0;
		}
		
		return result;
	}

	/**
	* 保存数据到缓存.
	*/
	public synchronized void saveFile(String key, byte[] content, long timeLimit) {
		BufferedOutputStream bos = null;
		// A null or empty payload writes nothing and leaves both maps unchanged.
		if (content == null || content.length <= 0) {
			return;
		}

		try {
			// The key is dropped from the missing map so the next contains checks the disk again.
			mHasMissing.remove(key);
			File file = new File(mCacheRootDirectory, toHashString(key));
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bos.write(toBytes(timeLimit));
			bos.write(content);
			bos.close();
		}
		catch (Exception e) { 
			try {
				if (bos != null)
					bos.close();
			} catch (Exception ex) {
			}
			bos = null;
			// On a failed write the partial file is removed, and the key is dropped from the
			// exists map so contains looks at the disk again.
			mHasExists.remove(key);
			new File(mCacheRootDirectory, toHashString(key)).delete();
		}
		finally {
			try {
				if (bos != null)
					bos.close();
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	* 更新数据最后更新时间，并删除过期的缓存文件
	* @param strPacketName 	未使用
	* @param strLastUpdated 新的最后更新时间
	*/
	public synchronized void updateDataVersion(int strPacketName, long strLastUpdated) {
		long updateTime = strLastUpdated;
		// Only a newer time is stored and written out, and then every file modified at or before
		// it is deleted.
		if(this.mLastUpdated < updateTime){
			this.mLastUpdated = updateTime;
			
			writeLastUpdated();
			// 删除最后更新时间之前的文件
			try {
				// The scan runs at minimum thread priority and the old priority is put back
				// afterwards.
				int orgPriority = Thread.currentThread().getPriority();
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
				File[] files = mCacheRootDirectory.listFiles();
				for (int i = 0; i < files.length; i++) {
					if(files[i] != null && files[i].exists() && mLastUpdated-files[i].lastModified() >= 0){
						files[i].delete();
					}else if(files[i] != null && files[i].length() == 0){
						files[i].delete();
					}
				}
				Thread.currentThread().setPriority(orgPriority);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(System.currentTimeMillis() - mLastUpdated >= ONE_WEEK_IN_MILLISECOND) {
			//如果最后更新时间超过一周，则删除超过一周的缓存文件
			try {
				int orgPriority = Thread.currentThread().getPriority();
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
				File[] files = mCacheRootDirectory.listFiles();
				for (int i = 0; i < files.length; i++) {
					if(files[i] != null && files[i].exists() && (System.currentTimeMillis() - files[i].lastModified()) >= ONE_WEEK_IN_MILLISECOND){
						files[i].delete();
					}else if(files[i] != null && files[i].length() == 0){
						files[i].delete();
					}
				}
				Thread.currentThread().setPriority(orgPriority);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}

/*
 * Mutable record for one map data package in the download manager. Server list parsing fills
 * fileName, downloadUrl, size, version and title, and the local scan fills localName and
 * downloadedBytes from the file on disk. MapDownloadManager then merges the two, moves status
 * between the status constants declared here, and attaches the running DownloadThread. Items order
 * by name through compareTo, so lists sorted with Collections.sort are in file-name order. No
 * field is synchronized, and the scan thread and the HTTP listener reach the same instances
 * through the manager's static lists.
 */
package com.ellaza.rainbowbus.downloadmap;

/**
 * 封装了MVF升级包下载功能的数据模型类。
 * 
 */

public class DownloadItem implements Comparable {

	/**
	 * 未下载
	 */
	public static final int NOTDOWN = -1;

	/**
	 * 等待下载
	 */
	public static final int WAITING = 0;

	/**
	 * 正在下载
	 */
	public static final int DOWNLOADING = 1;

	/**
	 * 暂停下载（出错、中止等原因）
	 */
	public static final int PAUSED = 4;

	/**
	 * 下载完成
	 */
	public static final int FINISHED = 3;
	
	/**
	 * 等待任务（超过最大下载任务数时排队）
	 */
	public static final int PENDING = 2;

	/**
	 * 地图数据包的文件名
	 */
	private String fileName;

	/**
	 * Name of the file on disk as found by the scan, for example hebei.down or hebei.pvf. It is
	 * used for ordering when fileName is null, and mergeLists rewrites it to the server file name
	 * after renaming a finished .down file.
	 */
	private String localName;

	/**
	 * 设定地图数据包的文件版本号，主要用于地图数据文件升级的判断
	 */
	private int version;

	private int type;

	/**
	 * 设定地图数据包的文件长度
	 */
	private long size;

	/**
	 * 设定地图数据包的文件code
	 */
	private int fileCode;

	/**
	 * Despite its name, the manager keeps a version number here. mergeLists fills it from the
	 * server version when it is 0 and compares it with that version to choose between finished,
	 * paused and waiting. addDownloadItem sets it to version.
	 */
	private int savedBytes;

	/**
	 * 设定地图数据包的标题，显示在下载管理界面
	 */
	private String title;

	/**
	 * 设定地图数据包的下载Url
	 */
	private String downloadUrl;

	/**
	 * 地图数据包的下载状态：未下载、待下载、正在下载、暂停下载、下载完成
	 */
	private int status;

	/**
	 * 已下载字节数
	 */
	private long downloadedBytes;

	/**
	 * 标记来自本地地图目录的升级数据包
	 */
	private boolean marked = false;

	/**
	 * 下载任务线程
	 */
	private DownloadThread task;

	/**
	 * Orders by fileName, falling back to localName when fileName is null; a null name sorts
	 * before any non-null one. Example: a server item with fileName anhui.pvf and a scanned item
	 * with only localName beijing.down compare those two strings, so anhui comes first.
	 */
	public int compareItem(DownloadItem another) {
		String thisName, anotherName;
		if (getFileName() == null) {
			thisName = getLocalName();
		} else {
			thisName = getFileName();
		}
		if (another.getFileName() == null) {
			anotherName = another.getLocalName();
		} else {
			anotherName = another.getFileName();
		}
		if (thisName == null) {
			return -1;
		}
		if (anotherName == null) {
			return 1;
		}
		return thisName.compareTo(anotherName);
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setTask(DownloadThread task) {
		this.task = task;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public boolean isMarked() {
		return marked;
	}

	public int getStatus() {
		return status;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setDownloadedBytes(long downloadedBytes) {
		this.downloadedBytes = downloadedBytes;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getTitle() {
		return title;
	}

	public void setSavedBytes(int savedBytes) {
		this.savedBytes = savedBytes;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	@Override
	public int compareTo(Object another) {
		// Casts its argument, so comparing against anything other than a DownloadItem throws
		// ClassCastException.
		return compareItem((DownloadItem) another);
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileCode(int fileCode) {
		this.fileCode = fileCode;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	public int getVersion() {
		return version;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public long getSize() {
		return size;
	}

	public String getLocalName() {
		return localName;
	}

	public long getDownloadedBytes() {
		return downloadedBytes;
	}

	public int getSavedBytes() {
		return savedBytes;
	}

	public int getFileCode() {
		return fileCode;
	}

	public DownloadThread getTask() {
		return task;
	}

	public int getType() {
		return type;
	}

	/**
	 * Maps the server file name to its partial-download name, so hebei.pvf or hebei.zip becomes
	 * hebei.down. Every occurrence of the suffix is replaced, and a null fileName throws
	 * NullPointerException.
	 */
	public String getDownFileName() {
		String name = fileName.replace(".pvf", ".down");
		name = name.replace(".zip", ".down");
		return name;
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append("title=").append(title).append(";");
		s.append("downloadUrl=").append(downloadUrl).append(";");
		s.append("fileName=").append(fileName).append(";");
		s.append("fileCode=").append(fileCode).append(";");
		s.append("fileSize=").append(size).append(";");
		s.append("version=").append(version).append(";");
		return s.toString();
	}
}

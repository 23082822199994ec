/*
 * Holds where one data file's index lives: its data code, file name, two index offsets, two
 * rectangles and a version. All values are set once by the constructor and read back through
 * getters.
 */
package com.ellaza.android.common;

/**
 * 文件信息，根据数据包和基础数据的不同也有所变化
 */
public final class MFileInfo {

	private int fileCode;						
	// 数据码
	private int []rect = null;						
	// 基础数据：左、上、右、下
	private String fileName = null;					
	// 基础数据-- 索引文件名	；
	private int []tileRect = null;					
	private int indexInFileOffset = 0;				
	// 基础数据-- 索引文件中索引的偏移

	private int indexOffset = 0;					
	// 各包--	索引信息在文件中的偏移
	private int version= 0;									
	//包版本控制

	public MFileInfo(int code, String strName, int idxOffsetInFile, int []r, int[] cls,  
			int idxOffset, int ver) {
		fileCode = code;
		fileName = strName;
		indexInFileOffset = idxOffsetInFile;
		// Both arrays are kept as the same references the caller passed in and are returned that
		// way, so later changes to them are visible here.
		rect = r;
		tileRect = cls;
		indexOffset = idxOffset;
		version = ver;
	}

	public int getFileCode() {
		return fileCode;
	}

	public String getFileName() {
		return fileName;
	}

	public int getIndexInFileOffset() {
		return indexInFileOffset;
	}

	public int getIndexOffset() {
		return indexOffset;
	}

	public int[] getRect() {
		return rect;
	}

	public int[] getTileRect() {
		return tileRect;
	}

	public int getVersion() {
		return version;
	}
}

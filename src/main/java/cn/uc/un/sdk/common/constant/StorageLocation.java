package cn.uc.un.sdk.common.constant;

/**
 * 存储位置信息 INTERNAL:存储在内置存储空间 SDCARD:存储在sd卡
 * 
 */
public enum StorageLocation {
	INTERNAL, SDCARD
}

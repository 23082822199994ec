package com.ellaza.vfs;

/**
 * Name-keyed byte cache. In DVFSServicesImpl, getAttribute returns 2 or 0, close clears only the
 * in-memory lists, and saveFile ignores null or empty content.
 */
public interface VFSServices {

	/**
	 * 判断文件存在属性
	 *
	 * @param fname 文件路径
	 * @return 文件属性
	 */
	public int getAttribute(String fname);

	/**
	 * 判断缓存中是否存在某文件
	 * @param fname 文件路径
	 * @return 是否存在该文件
	 */
	public boolean containsFile(String fname);
	
	
	/**
	 * 判断缓存中是否存在某文件,以及缓存文件大小符合要求
	 * @param fname 文件路径
	 * @param iSize 要求缓存大小
	 * @return 是否存在该文件
	 */
	public boolean containsFile(String fname ,int iSize);

	/**
	 * 从缓存中读取内容
	 *
	 * @param fname 文件路径
	 *
	 * @return 原始内容，不存在时为空指针
	 */
	public byte[] getContent(String fname);

	/**
	 * 删除缓存文件
	 *
	 * @param fname 文件路径
	 */
	public void deleteFile(String fname);


	/**
	 * 保存文件到缓存
	 *
	 * @param fname 文件路径
	 * @param content 原始内容
	 */
	public void saveFile(String fname, byte[] content, int iFlag);


	/**
	 * 删除所有缓存
	 */
	public void deleteAllFiles();


	/**
	 * 释放所有缓存文件
	 */
	public void close();
}

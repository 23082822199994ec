package com.ellaza.rainbowbus.fragments.transfer;

/**
 * 自定义LISTVIEW点击回调接口
 * 
 */
public interface IOnItemClickListener {
	/**
	 * 点击后传递给回调函数
	 * 
	 * @param tag
	 */
	public void onItemClick(Object tag);
}

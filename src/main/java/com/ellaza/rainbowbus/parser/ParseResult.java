package com.ellaza.rainbowbus.parser;

import java.util.List;

/**
 * @Description 解析返回结果实体类
 */
public class ParseResult {

	/**
	 * Names the handler the result is meant for. AdvertListParser sets it to a fixed name.
	 */
	private String tag; // 解析标签
	private List list; // 解析内容集合

	/**
	 * @return tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @param tag 要设置的 tag
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * @param list 要设置的 list
	 */
	public void setList(List list) {
		this.list = list;
	}

	/**
	 * @return list
	 */
	public List getList() {
		return list;
	}
}

/*
 * Groups a subway's line details and its exit entries in two raw lists, both created empty.
 */
package com.ellaza.rainbowbus.entity;

import java.util.ArrayList;
import java.util.List;

public class SubwayBean {

	/**
	 * 地铁线详细信息
	 */
	public List subwayDetailBeans;
	/**
	 * 出口信息列表
	 */
	public List exportBeans;

	public SubwayBean() {
		subwayDetailBeans = new ArrayList();
		exportBeans = new ArrayList();
	}
}

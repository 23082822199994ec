/*
 * Response holder pairing status and message strings with an untyped list of entries. All three
 * start empty, so a fresh instance can be iterated without a null check.
 */
package com.ellaza.rainbowbus.jsonobject;

import java.util.ArrayList;

/**
 * 公交实时站点列表
 */
public class NewRealTimeBusList {

	private String message = "";
	private String status = "";
	private ArrayList list = new ArrayList();
	public ArrayList getList() {
		return list;
	}
	public String getMessage() {
		return message;
	}
	public String getStatus() {
		return status;
	}
	public void setList(ArrayList list) {
		this.list = list;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
}

/*
 * Response holder for real-time bus info: status and message strings plus an untyped list. All
 * start empty rather than null, though the setters accept null.
 */
package com.ellaza.rainbowbus.jsonobject;

import java.util.ArrayList;

public class NewRealTimeBusInfo {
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

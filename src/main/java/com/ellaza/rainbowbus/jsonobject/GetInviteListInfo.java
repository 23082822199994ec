/*
 * Response holder for invited friends: a status flag, a message and an untyped list. These start
 * as false, an empty string and an empty list, so a fresh instance holds no nulls.
 */
package com.ellaza.rainbowbus.jsonobject;

import java.util.ArrayList;

/**
 * 我 邀请了了哪些朋友的 bean
 */
public class GetInviteListInfo {
	private String message = "";
	private boolean status = false;
	private ArrayList list = new ArrayList();
	public ArrayList getList() {
		return list;
	}
	public String getMessage() {
		return message;
	}
	public boolean isStatus() {
		return status;
	}
	public void setList(ArrayList list) {
		this.list = list;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	
	
}

/*
 * Response holder for friends who invited the user: a status flag, a message, two totals and an
 * untyped list. Fields start as false, empty strings and an empty list rather than null.
 */
package com.ellaza.rainbowbus.jsonobject;

import java.util.ArrayList;

/**
 * 邀请我的好友 bean
 */
public class MyInviteRecordInfo {
	private String message = "";
	private boolean status = false;
	/**
	 * recommNum and countMoney are stored as strings, so callers must parse them before doing
	 * arithmetic.
	 */
	private String recommNum = "";
	private String countMoney = "";
	
	private ArrayList list = new ArrayList();
	public String getCountMoney() {
		return countMoney;
	}
	public ArrayList getList() {
		return list;
	}
	public String getMessage() {
		return message;
	}
	public String getRecommNum() {
		return recommNum;
	}
	public boolean isStatus() {
		return status;
	}
	public void setCountMoney(String countMoney) {
		this.countMoney = countMoney;
	}
	public void setList(ArrayList list) {
		this.list = list;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setRecommNum(String recommNum) {
		this.recommNum = recommNum;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	
}

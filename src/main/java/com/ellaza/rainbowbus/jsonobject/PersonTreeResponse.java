/*
 * Wraps a ranking response: a code and message, the user's own PersonTree, a raw list of ranking
 * entries, and three integer ranks. It only holds data; nothing here checks the code before the
 * other fields are read.
 */
package com.ellaza.rainbowbus.jsonobject;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonTreeResponse implements Serializable{
	private String code;				//响应代码
	private String msg;					//响应参数
	private PersonTree personTree;		//个人数据
	private ArrayList lists;			//排名
	/**
	 * All three ranks start at 0, so 0 is also what an unfilled response reports.
	 */
	private int cityRank = 0;
	private int range = 0;               //与总人数相比低碳生活排名超过的百分比
	private int rank = 0;                //在城市内低碳生活排名

	public int getCityRank() {
		return cityRank;
	}
	public String getCode() {
		return code;
	}
	public ArrayList getLists() {
		return lists;
	}
	public String getMsg() {
		return msg;
	}
	public PersonTree getPersonTree() {
		return personTree;
	}
	public int getRange() {
		return range;
	}
	public int getRank() {
		return rank;
	}

	public void setCityRank(int cityRank) {
		this.cityRank = cityRank;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setLists(ArrayList lists) {
		this.lists = lists;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setPersonTree(PersonTree personTree) {
		this.personTree = personTree;
	}
	public void setRange(int range) {
		this.range = range;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
}

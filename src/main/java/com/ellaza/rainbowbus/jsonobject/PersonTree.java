/*
 * Carries one user's low-carbon record: carbon reduction, tree count, city, time, nickname, avatar
 * and rank, all as strings except the int rank. It is a Serializable value object filled either by
 * setters or by the five-argument constructor.
 */
package com.ellaza.rainbowbus.jsonobject;

import java.io.Serializable;

public class PersonTree implements Serializable{
	private String carbon_num ; //碳减排量，单位：克
	private String uid ;		//用户ID
	private String nick_name ;  //昵称
	private String user_icon;		//用户头像
	private String up_dt ;			//时间
	private String tree_num ;   //种树，右取整
	private String city ;   //所在城市

	public PersonTree(){}
	/**
	 * Sets only five fields; nick_name and user_icon stay null and rank_num stays 0 until their
	 * setters run.
	 */
	public PersonTree(String carbon_num, String uid, String up_dt,	String tree_num , String city) {
		super();
		this.carbon_num = carbon_num;
		this.uid = uid;
		this.up_dt = up_dt;
		this.tree_num = tree_num;
		this.city = city;
	}
	public String getCarbon_num() {
		return carbon_num;
	}
	public String getCity() {
		return city;
	}
	public String getNick_name() {
		return nick_name;
	}

	public int getRank_num() {
		return rank_num;
	}
	public String getTree_num() {
		return tree_num;
	}
	public String getUid() {
		return uid;
	}
	public String getUp_dt() {
		return up_dt;
	}
	public String getUser_icon() {
		return user_icon;
	}
	public void setCarbon_num(String carbon_num) {
		this.carbon_num = carbon_num;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public void setRank_num(int rank_num) {
		this.rank_num = rank_num;
	}
	public void setTree_num(String tree_num) {
		this.tree_num = tree_num;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUp_dt(String up_dt) {
		this.up_dt = up_dt;
	}
	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}
	/**
	 * Declared after the methods but still an ordinary instance field, so it starts at 0.
	 */
	private int rank_num; //排名

}

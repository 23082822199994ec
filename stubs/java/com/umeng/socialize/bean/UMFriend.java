/*
 * Stand-in for the Umeng share SDK: a friend in an invite list.
 */
package com.umeng.socialize.bean;

public class UMFriend {

	private String name;
	private String icon;
	private String fid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public String getFid() {
		return fid;
	}
}

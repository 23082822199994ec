/*
 * ORMLite entity linking a followId to a userId, with an integer type and a JSON text payload;
 * only followId is indexed, so lookups by followId can use an index while those by userId cannot.
 */
package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ellaza.rainbowbus.jsonobject.BaseSerializable;

@DatabaseTable
public class DBFollowPerson extends BaseSerializable{
	/**
	 * 实现序列化接口
	 */
	private static final long serialVersionUID = 1L;
	@DatabaseField(index = true)
	private String followId;
	@DatabaseField
	private String userId;
	/**
	 * A primitive int, so a row whose type was never set stores 0.
	 */
	@DatabaseField
	private int type;
	@DatabaseField
	private String jsonData;
	public String getFollowId() {
		return followId;
	}
	public String getJsonData() {
		return jsonData;
	}

	public int getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public void setFollowId(String followId) {
		this.followId = followId;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}

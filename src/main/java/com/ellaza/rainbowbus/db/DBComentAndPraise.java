package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 微评论: a plaza post (cid) of a user (uid) that this user praised, with the text shown for it.
 */
@DatabaseTable
public class DBComentAndPraise {

	@DatabaseField(generatedId=true)
	private Integer id;
	@DatabaseField
	private String uid;
	@DatabaseField
	private String cid;
	@DatabaseField
	private String text;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}

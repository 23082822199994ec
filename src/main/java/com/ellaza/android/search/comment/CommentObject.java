/*
 * Holds one comment record: the commenter's name and uid, the text, the time, counters, an overall
 * satisfaction score and the current user's comment and satisfaction states. Each accessor is a
 * plain get or set with no checks. Fields that are never set keep Java defaults (null, 0 or 0f).
 */
package com.ellaza.android.search.comment;

/**
 * 点评实体类
 * 
 */
public class CommentObject {

	/**
	 * The commenter name is stored apart from uid, and the two are never checked against each
	 * other.
	 */
	private String username;

	private String uid;

	// 点评内容
	private String content;

	// 次数
	private int count;

	// 综合满意度
	private float poiCent;

	// 满意度次数
	private int centCount;

	// 当前用户评论状态
	private int commentState;

	// 当前用户满意度状态
	private int centState;

	// 点评时间
	private long time;

	public int getCentCount() {
		return centCount;
	}

	public int getCentState() {
		return centState;
	}

	public int getCommentState() {
		return commentState;
	}

	public String getContent() {
		return content;
	}

	public int getCount() {
		return count;
	}

	/**
	 * The score is a float, so a fractional value such as 4.5 is returned as it was set.
	 */
	public float getPoiCent() {
		return poiCent;
	}

	public long getTime() {
		return time;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public void setCentCount(int centCount) {
		this.centCount = centCount;
	}

	public void setCentState(int centState) {
		this.centState = centState;
	}

	public void setCommentState(int commentState) {
		this.commentState = commentState;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * No range is enforced here, so any float the caller passes is stored.
	 */
	public void setPoiCent(float poiCent) {
		this.poiCent = poiCent;
	}

	/**
	 * The time is a raw long, and this class fixes no unit for it.
	 */
	public void setTime(long time) {
		this.time = time;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}

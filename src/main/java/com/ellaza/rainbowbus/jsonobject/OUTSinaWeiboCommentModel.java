/*
 * Plain mutable bean for one Weibo comment or post. Ids and counters are longs, while the text,
 * creation time, image and author fields are strings. Values are stored exactly as set, with no
 * parsing or validation, so unset strings stay null and unset numbers stay zero.
 */
package com.ellaza.rainbowbus.jsonobject;

public class OUTSinaWeiboCommentModel {

	private String bmiddlepic;
	private String createdt;
	private long id;
	private long likeCount;
	private String originalpic;
	private long resendTimes;
	private String text;
	private String thumbnailpic;
	private String userAvatarLarge;
	private long userId;
	private String userScreenName;

	public String getBmiddlepic() {
		return bmiddlepic;
	}

	/**
	 * Returns the creation time as the stored string; callers must parse it themselves.
	 */
	public String getCreatedt() {
		return createdt;
	}

	public long getId() {
		return id;
	}

	public long getLikeCount() {
		return likeCount;
	}

	public String getOriginalpic() {
		return originalpic;
	}

	public long getResendTimes() {
		return resendTimes;
	}

	public String getText() {
		return text;
	}

	public String getThumbnailpic() {
		return thumbnailpic;
	}

	public String getUserAvatarLarge() {
		return userAvatarLarge;
	}

	public long getUserId() {
		return userId;
	}

	public String getUserScreenName() {
		return userScreenName;
	}

	public void setBmiddlepic(String bmiddlepic) {
		this.bmiddlepic = bmiddlepic;
	}

	public void setCreatedt(String createdt) {
		this.createdt = createdt;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLikeCount(long likeCount) {
		this.likeCount = likeCount;
	}

	public void setOriginalpic(String originalpic) {
		this.originalpic = originalpic;
	}

	public void setResendTimes(long resendTimes) {
		this.resendTimes = resendTimes;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setThumbnailpic(String thumbnailpic) {
		this.thumbnailpic = thumbnailpic;
	}

	public void setUserAvatarLarge(String userAvatarLarge) {
		this.userAvatarLarge = userAvatarLarge;
	}

	/**
	 * userId is set independently of userScreenName and userAvatarLarge; nothing keeps the three
	 * author fields consistent with one another.
	 */
	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserScreenName(String userScreenName) {
		this.userScreenName = userScreenName;
	}

}

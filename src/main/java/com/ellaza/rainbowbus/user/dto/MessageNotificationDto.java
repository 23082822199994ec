package com.ellaza.rainbowbus.user.dto;

/**
 * 评论对象
 */
public class MessageNotificationDto
{

	/** 时间 */
	private String ctDt;

	/** ID */
	private String id;

	/** 图片URL */
	private String imgUrl;

	/** 图片描述 */
	private String imgDes;

	/** 昵称 */
	private String nickName;

	/** 评论内容 */
	private String review;

	/** 用户ID */
	private String uid;

	/** 用户头像 */
	private String userIcon;

	/** pn坐标 */
	private String pn;

	/** zn坐标 */
	private String zn;

	/** 类型 */
	private String type;

	/** 城市cid */
	private String cid;

	/**
	 * MessageNotificationDto 构造完整实例
	 * 
	 * @param ctDt
	 * @param id
	 * @param imgUrl
	 * @param imgDes
	 * @param nickName
	 * @param review
	 * @param uid
	 * @param userIcon
	 */
	public MessageNotificationDto(String ctDt, String id, String imgUrl, String imgDes, String nickName, String review, String uid, String userIcon)
	{
		this.ctDt = ctDt;
		this.id = id;
		this.imgUrl = imgUrl;
		this.imgDes = imgDes;
		this.nickName = nickName;
		this.review = review;
		this.uid = uid;
		this.userIcon = userIcon;
	}

	/**
	 * MessageNotificationDto 构造空实例
	 */
	public MessageNotificationDto()
	{
	}

	/**
	 * getCtDt()
	 * 
	 * @return ctDt 时间
	 */
	public String getCtDt()
	{
		return ctDt;
	}

	/**
	 * getId()
	 * 
	 * @return id ID
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * getImgUrl()
	 * 
	 * @return imgUrl 图片URL
	 */
	public String getImgUrl()
	{
		return imgUrl;
	}

	/**
	 * getImgDes()
	 * 
	 * @return imgDes 图片描述
	 */
	public String getImgDes()
	{
		return imgDes;
	}

	/**
	 * getNickName()
	 * 
	 * @return nickName 昵称
	 */
	public String getNickName()
	{
		return nickName;
	}

	/**
	 * getReview()
	 * 
	 * @return review 评论内容
	 */
	public String getReview()
	{
		return review;
	}

	/**
	 * getUid()
	 * 
	 * @return uid 用户ID
	 */
	public String getUid()
	{
		return uid;
	}

	/**
	 * getUserIcon()
	 * 
	 * @return userIcon 用户头像
	 */
	public String getUserIcon()
	{
		return userIcon;
	}

	/**
	 * setCtDt()
	 * 
	 * @param ctDt
	 *            时间
	 */
	public void setCtDt(String ctDt)
	{
		this.ctDt = ctDt;
	}

	/**
	 * setId()
	 * 
	 * @param id
	 *            ID
	 */
	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * setImgUrl()
	 * 
	 * @param imgUrl
	 *            图片URL
	 */
	public void setImgUrl(String imgUrl)
	{
		this.imgUrl = imgUrl;
	}

	/**
	 * setImgDes()
	 * 
	 * @param imgDes
	 *            图片描述
	 */
	public void setImgDes(String imgDes)
	{
		this.imgDes = imgDes;
	}

	/**
	 * setNickName()
	 * 
	 * @param nickName
	 *            昵称
	 */
	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	/**
	 * setReview()
	 * 
	 * @param review
	 *            评论内容
	 */
	public void setReview(String review)
	{
		this.review = review;
	}

	/**
	 * setUid()
	 * 
	 * @param uid
	 *            用户ID
	 */
	public void setUid(String uid)
	{
		this.uid = uid;
	}

	/**
	 * setUserIcon()
	 * 
	 * @param userIcon
	 *            用户头像
	 */
	public void setUserIcon(String userIcon)
	{
		this.userIcon = userIcon;
	}

	/**
	 * getPn()
	 * 
	 * @return pn pn坐标
	 */
	public String getPn()
	{
		return pn;
	}

	/**
	 * getZn()
	 * 
	 * @return zn zn坐标
	 */
	public String getZn()
	{
		return zn;
	}

	/**
	 * setPn()
	 * 
	 * @param pn
	 *            pn坐标
	 */
	public void setPn(String pn)
	{
		this.pn = pn;
	}

	/**
	 * setZn()
	 * 
	 * @param zn
	 *            zn坐标
	 */
	public void setZn(String zn)
	{
		this.zn = zn;
	}

	/**
	 * getType()
	 * 
	 * @return type 类型
	 */
	public String getType()
	{
		return type;
	}

	/**
	 * getCid()
	 * 
	 * @return cid 城市cid
	 */
	public String getCid()
	{
		return cid;
	}

	/**
	 * setType()
	 * 
	 * @param type
	 *            类型
	 */
	public void setType(String type)
	{
		this.type = type;
	}

	/**
	 * setCid()
	 * 
	 * @param cid
	 *            城市cid
	 */
	public void setCid(String cid)
	{
		this.cid = cid;
	}

}

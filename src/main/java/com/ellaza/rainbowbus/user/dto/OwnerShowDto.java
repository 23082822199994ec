package com.ellaza.rainbowbus.user.dto;

/**
 * 晒一晒
 */
public class OwnerShowDto
{

	/** 路线名 */
	private String route_name;

	/** 签名 */
	private String sign_name;

	/** 浏览数 */
	private String browseNum;

	/** 城市Cid */
	private String city;

	/** 图片ID */
	private String id;

	/** 图片url */
	private String imgUrl;

	/** 图片描述 */
	private String imgDes;

	/** 昵称 */
	private String nickName;

	/** 经度 */
	private String pn;

	/** 纬度 */
	private String zn;

	/** 发布时间 */
	private String upTime;

	/** 用户头像 */
	private String userIcon;

	/** 发布地点 */
	private String poi;

	/** 线路 */
	private String line;

	/** 用户ID */
	private String uid;

	/** 经度 */
	private String lon;

	/** 纬度 */
	private String lat;

	/** 用户移动设备唯一码 */
	private String userImei;

	/** 是否已赞; the owner-show answer carries no praise state */
	private String isPraise = "false";

	/**
	 * OwnerShowDto 构造完整的晒一晒对象
	 * 
	 * @param route_name
	 *            路线名
	 * @param sign_name
	 *            签名
	 * @param browseNum
	 * @param city
	 * @param id
	 * @param imgUrl
	 * @param imgDes
	 * @param nickName
	 * @param pn
	 * @param zn
	 * @param upTime
	 * @param userIcon
	 * @param poi
	 * @param line
	 * @param uid
	 */
	public OwnerShowDto(String route_name, String sign_name, String browseNum, String city, String id, String imgUrl, String imgDes, String nickName, String pn, String zn, String upTime, String userIcon, String poi, String line,
			String uid)
	{
		this.route_name = route_name;
		this.sign_name = sign_name;
		this.browseNum = browseNum;
		this.city = city;
		this.id = id;
		this.imgUrl = imgUrl;
		this.imgDes = imgDes;
		this.nickName = nickName;
		this.pn = pn;
		this.zn = zn;
		this.upTime = upTime;
		this.userIcon = userIcon;
		this.poi = poi;
		this.line = line;
		this.uid = uid;
	}

	/**
	 * OwnerShowDto 构造空的晒一晒对象
	 */
	public OwnerShowDto()
	{
	}

	/**
	 * getRoute_name()
	 * 
	 * @return route_name 线路名
	 */
	public String getRoute_name()
	{
		return route_name;
	}

	/**
	 * getSign_name()
	 * 
	 * @return sign_name 签名
	 */
	public String getSign_name()
	{
		return sign_name;
	}

	/**
	 * getBrowseNum()
	 * 
	 * @return browseNum 浏览数
	 */
	public String getBrowseNum()
	{
		return browseNum;
	}

	/**
	 * getCity()
	 * 
	 * @return city 城市Cid
	 */
	public String getCity()
	{
		return city;
	}

	/**
	 * getId()
	 * 
	 * @return id 图片ID
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * getImgUrl()
	 * 
	 * @return imgUrl 图片url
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
	 * getPn()
	 * 
	 * @return pn 经度
	 */
	public String getPn()
	{
		return pn;
	}

	/**
	 * getZn()
	 * 
	 * @return zn 纬度
	 */
	public String getZn()
	{
		return zn;
	}

	/**
	 * getUpTime()
	 * 
	 * @return upTime 发布时间
	 */
	public String getUpTime()
	{
		return upTime;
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
	 * getPoi()
	 * 
	 * @return poi 发布地点
	 */
	public String getPoi()
	{
		return poi;
	}

	/**
	 * getLine()
	 * 
	 * @return line 线路
	 */
	public String getLine()
	{
		return line;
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
	 * setRoute_name()
	 * 
	 * @param route_name
	 *            线路名
	 */
	public void setRoute_name(String route_name)
	{
		this.route_name = route_name;
	}

	/**
	 * setSign_name()
	 * 
	 * @param sign_name
	 *            签名
	 */
	public void setSign_name(String sign_name)
	{
		this.sign_name = sign_name;
	}

	/**
	 * setBrowseNum()
	 * 
	 * @param browseNum
	 *            浏览数
	 */
	public void setBrowseNum(String browseNum)
	{
		this.browseNum = browseNum;
	}

	/**
	 * setCity()
	 * 
	 * @param city
	 *            城市Cid
	 */
	public void setCity(String city)
	{
		this.city = city;
	}

	/**
	 * setId()
	 * 
	 * @param id
	 *            图片ID
	 */
	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * setImgUrl()
	 * 
	 * @param imgUrl
	 *            图片url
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
	 * setPn()
	 * 
	 * @param pn
	 *            经度
	 */
	public void setPn(String pn)
	{
		this.pn = pn;
	}

	/**
	 * setZn()
	 * 
	 * @param zn
	 *            纬度
	 */
	public void setZn(String zn)
	{
		this.zn = zn;
	}

	/**
	 * setUpTime()
	 * 
	 * @param upTime
	 *            发布时间
	 */
	public void setUpTime(String upTime)
	{
		this.upTime = upTime;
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
	 * setPoi()
	 * 
	 * @param poi
	 *            发布地点
	 */
	public void setPoi(String poi)
	{
		this.poi = poi;
	}

	/**
	 * setLine()
	 * 
	 * @param line
	 *            线路
	 */
	public void setLine(String line)
	{
		this.line = line;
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
	 * getLon()
	 * 
	 * @return lon 经度
	 */
	public String getLon()
	{
		return lon;
	}

	/**
	 * setLon()
	 * 
	 * @param lon
	 *            经度
	 */
	public void setLon(String lon)
	{
		this.lon = lon;
	}

	/**
	 * getLat()
	 * 
	 * @return lat 纬度
	 */
	public String getLat()
	{
		return lat;
	}

	/**
	 * setLat()
	 * 
	 * @param lat
	 *            纬度
	 */
	public void setLat(String lat)
	{
		this.lat = lat;
	}

	/**
	 * getUserImei()
	 * 
	 * @return userImei 用户移动设备唯一码
	 */
	public String getUserImei()
	{
		return userImei;
	}

	/**
	 * setUserImei()
	 * 
	 * @param userImei
	 *            用户移动设备唯一码
	 */
	public void setUserImei(String userImei)
	{
		this.userImei = userImei;
	}

	public String getIsPraise()
	{
		return isPraise;
	}

}

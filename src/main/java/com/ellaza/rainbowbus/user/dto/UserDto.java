package com.ellaza.rainbowbus.user.dto;

/**
 * 用户信息
 */
public class UserDto
{

	/** 标签 */
	private String label;

	/** 关注线路- 默认为空 */
	private String attentionLine;

	/** token- 用户验证码 */
	private String token;

	/** userId- 用户id */
	private String userId;

	/** nickname- 用户昵称 */
	private String nickname = "";

	/** account- 账号 */
	private String account = "";

	/** type- 用户类型 */
	private String type;

	/** isExit- 是否已退出 true 退出 false 未退出 */
	private String isExit = "false";

	/** iconUrl- 用户头像URL */
	private String iconUrl = "";

	/** gender- 性别 */
	private String gender = "女";

	/** signature- 签名 */
	private String signature = "";

	/** status- 状态 */
	private String status;

	/** responseCode- 响应码 */
	private String responseCode;

	/**
	 * UserDto 构造完整对象
	 * 
	 * @param token
	 *            用户验证码
	 * @param userId
	 *            用户id
	 * @param nickname
	 *            用户昵称
	 * @param account
	 *            账号
	 * @param type
	 *            用户类型
	 * @param isExit
	 *            是否已退出
	 */
	public UserDto(String token, String userId, String nickname, String account, String type, String isExit)
	{
		this.token = token;
		this.userId = userId;
		this.nickname = nickname;
		this.account = account;
		this.type = type;
		this.isExit = isExit;
	}

	/**
	 * UserDto 构造空对象
	 */
	public UserDto()
	{

	}

	/**
	 * getLabel()
	 * 
	 * @return label 标签
	 */
	public String getLabel()
	{
		return label;
	}

	/**
	 * getAttentionLine()
	 * 
	 * @return attentionLine 关注线路
	 */
	public String getAttentionLine()
	{
		return attentionLine;
	}

	/**
	 * getToken()
	 * 
	 * @return token 用户验证码
	 */
	public String getToken()
	{
		return token;
	}

	/**
	 * getUserId()
	 * 
	 * @return userId 用户id
	 */
	public String getUserId()
	{
		return userId;
	}

	/**
	 * getNickname()
	 * 
	 * @return nickname 用户昵称
	 */
	public String getNickname()
	{
		return nickname;
	}

	/**
	 * getAccount()
	 * 
	 * @return account 账号
	 */
	public String getAccount()
	{
		return account;
	}

	/**
	 * getType()
	 * 
	 * @return type 用户类型
	 */
	public String getType()
	{
		return type;
	}

	/**
	 * getIsExit()
	 * 
	 * @return isExit 是否已退出
	 */
	public String getIsExit()
	{
		return isExit;
	}

	/**
	 * getIconUrl()
	 * 
	 * @return iconUrl 用户头像URL
	 */
	public String getIconUrl()
	{
		return iconUrl;
	}

	/**
	 * getGender()
	 * 
	 * @return gender 性别
	 */
	public String getGender()
	{
		return gender;
	}

	/**
	 * getSignature()
	 * 
	 * @return signature 签名
	 */
	public String getSignature()
	{
		return signature;
	}

	/**
	 * getStatus()
	 * 
	 * @return status 状态
	 */
	public String getStatus()
	{
		return status;
	}

	/**
	 * getResponseCode()
	 * 
	 * @return 响应码对应的提示信息
	 */
	public String getResponseCode()
	{
		String msg = "";
		if ("204".equals(responseCode))
		{
			msg = "无结果";
		}
		else if ("401".equals(responseCode))
		{
			msg = "token失效";
		}
		else if ("409".equals(responseCode))
		{
			msg = "用户已存在";
		}

		return msg;
	}

	/**
	 * setLabel()
	 * 
	 * @param label
	 *            标签
	 */
	public void setLabel(String label)
	{
		this.label = label;
	}

	/**
	 * setAttentionLine()
	 * 
	 * @param attentionLine
	 *            关注线路
	 */
	public void setAttentionLine(String attentionLine)
	{
		this.attentionLine = attentionLine;
	}

	/**
	 * setToken()
	 * 
	 * @param token
	 *            用户验证码
	 */
	public void setToken(String token)
	{
		this.token = token;
	}

	/**
	 * setUserId()
	 * 
	 * @param userId
	 *            用户id
	 */
	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	/**
	 * setNickname()
	 * 
	 * @param nickname
	 *            用户昵称
	 */
	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	/**
	 * setAccount()
	 * 
	 * @param account
	 *            账号
	 */
	public void setAccount(String account)
	{
		this.account = account;
	}

	/**
	 * setType()
	 * 
	 * @param type
	 *            用户类型
	 */
	public void setType(String type)
	{
		this.type = type;
	}

	/**
	 * setIsExit()
	 * 
	 * @param isExit
	 *            是否已退出
	 */
	public void setIsExit(String isExit)
	{
		this.isExit = isExit;
	}

	/**
	 * setIconUrl()
	 * 
	 * @param iconUrl
	 *            用户头像URL
	 */
	public void setIconUrl(String iconUrl)
	{
		this.iconUrl = iconUrl;
	}

	/**
	 * setGender()
	 * 
	 * @param gender
	 *            性别
	 */
	public void setGender(String gender)
	{
		this.gender = gender;
	}

	/**
	 * setSignature()
	 * 
	 * @param signature
	 *            签名
	 */
	public void setSignature(String signature)
	{
		this.signature = signature;
	}

	/**
	 * setStatus()
	 * 
	 * @param status
	 *            状态
	 */
	public void setStatus(String status)
	{
		this.status = status;
	}

	/**
	 * setCode()
	 * 
	 * @param responseCode
	 *            响应码
	 */
	public void setCode(String responseCode)
	{
		this.responseCode = responseCode;
	}

	/**
	 * getCode()
	 * 
	 * @return 响应码
	 */
	public String getCode()
	{
		return responseCode;
	}
}

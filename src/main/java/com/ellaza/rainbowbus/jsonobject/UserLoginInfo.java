package com.ellaza.rainbowbus.jsonobject;

/**
 * A signed-in user as the user server describes it.
 */
public class UserLoginInfo {

	private String userid;
	private String olduserid;
	private String username;
	private String realname;
	private String password;
	private String email;
	private String tel;
	private String telmodel;
	private String headpic;
	private String sex;
	private String imei;
	private String token;
	private String lastlogintime;
	private String stemfrom;
	private String remorks;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getOlduserid() {
		return olduserid;
	}

	public void setOlduserid(String olduserid) {
		this.olduserid = olduserid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTelmodel(String telmodel) {
		this.telmodel = telmodel;
	}

	public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setLastlogintime(String lastlogintime) {
		this.lastlogintime = lastlogintime;
	}

	public void setStemfrom(String stemfrom) {
		this.stemfrom = stemfrom;
	}

	public void setRemorks(String remorks) {
		this.remorks = remorks;
	}
}

/*
 * Holds one comment entry as a plain mutable bean. Callers either use the no-argument constructor
 * and fill fields through setters, or pass every field at once to the full constructor. Getters
 * return values exactly as stored, with no validation, conversion or defaulting beyond Java's null
 * and zero.
 */
package com.ellaza.rainbowbus.jsonobject;

public class GetAllComentByCid {
	private String c_nick_name;
	private String c_u_id;
	private String c_user_icon;
	private String ct_dt;
	private int id;
	private String img;
	private String img_des;
	private String nick_name;
	private int pn;
	private String review;
	private String type;
	private String u_id;
	private String user_icon;
	private int zn;

	/**
	 * Leaves every String field null and every int field 0 until setters run.
	 */
	public GetAllComentByCid() {
		super();
	}

	/**
	 * Parameters follow the field declaration order, and most of them are Strings, so swapping two
	 * adjacent String arguments still compiles but stores values in the wrong fields.
	 */
	public GetAllComentByCid(String c_nick_name, String c_u_id,
			String c_user_icon, String ct_dt, int id, String img,
			String img_des, String nick_name, int pn, String review,
			String type, String u_id, String user_icon, int zn) {
		super();
		this.c_nick_name = c_nick_name;
		this.c_u_id = c_u_id;
		this.c_user_icon = c_user_icon;
		// ct_dt is kept as the raw string it was given; any date parsing is left to callers.
		this.ct_dt = ct_dt;
		this.id = id;
		this.img = img;
		this.img_des = img_des;
		this.nick_name = nick_name;
		this.pn = pn;
		this.review = review;
		this.type = type;
		this.u_id = u_id;
		this.user_icon = user_icon;
		this.zn = zn;
	}

	public String getC_nick_name() {
		return c_nick_name;
	}

	public String getC_u_id() {
		return c_u_id;
	}

	public String getC_user_icon() {
		return c_user_icon;
	}

	/**
	 * Returns the unparsed string stored by the constructor or setCt_dt.
	 */
	public String getCt_dt() {
		return ct_dt;
	}

	public int getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getImg_des() {
		return img_des;
	}

	public String getNick_name() {
		return nick_name;
	}

	public int getPn() {
		return pn;
	}

	public String getReview() {
		return review;
	}

	public String getType() {
		return type;
	}

	public String getU_id() {
		return u_id;
	}

	public String getUser_icon() {
		return user_icon;
	}

	public int getZn() {
		return zn;
	}

	public void setC_nick_name(String c_nick_name) {
		this.c_nick_name = c_nick_name;
	}

	public void setC_u_id(String c_u_id) {
		this.c_u_id = c_u_id;
	}

	public void setC_user_icon(String c_user_icon) {
		this.c_user_icon = c_user_icon;
	}

	public void setCt_dt(String ct_dt) {
		this.ct_dt = ct_dt;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setImg_des(String img_des) {
		this.img_des = img_des;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setPn(int pn) {
		this.pn = pn;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}

	/**
	 * No range check is made, so any int, including negative values, is stored as is.
	 */
	public void setZn(int zn) {
		this.zn = zn;
	}

}

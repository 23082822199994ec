package com.ellaza.rainbowbus.entity;

public class SubwayDetailBean {
	/**
	 * Both arrays stay null until assigned. There is no empty default.
	 */
	public SubwayDetailBean$Subwaystop[] subwaystop;
	public SubwayDetailBean$Subexit[] subexit;

}

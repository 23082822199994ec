package com.ellaza.rainbowbus.entity;

public class TransferPlan {
	/**
	 * The nested parts stay null until assigned. orig, dest and city are plain strings.
	 */
	public TransferPlan$Parameters parameters;
	public TransferPlan$Bus bus;
	public TransferPlan$MapInfo mapinfo;
	public String orig;
	public String dest;
	public String city;

}

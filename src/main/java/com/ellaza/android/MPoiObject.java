/*
 * Declares an abstract point-of-interest record: subclasses supply getters and setters for its
 * text fields (name, type name, address, phone, detail, link, region) and its integer fields
 * (type, lon, lat, dis, fav ID), plus a Point view, coupon details and filling info from an
 * address.
 */
package com.ellaza.android;

import android.content.Context;
import android.graphics.Point;

public abstract class MPoiObject {
	/**
	 * 判断是否为空
	 */
	public abstract boolean isEmpty();
	//name
	public abstract String getName();
	public abstract void setName(String name);
	//typeName
	public abstract String getTypeName();
	public abstract void setTypeName(String typeName);
	//type
	public abstract int getType();
	public abstract void setType(int type);
	//address
	public abstract String getAddress();
	public abstract void setAddress(String address);
	//phone
	public abstract String getPhone();
	public abstract void setPhone(String phone);
	//detail
	public abstract String getDetail();
	public abstract void setDetail(String detail);
	//link
	public abstract String getLink();
	public abstract void setLink(String link);
	//lon
	public abstract int getLon();
	/**
	 * Longitude and latitude are held as plain ints, not doubles, so callers must agree on the
	 * scaling used.
	 */
	public abstract void setLon(int lon);
	//lat
	public abstract int getLat();
	public abstract void setLat(int lat);
	//dis
	public abstract int getDis();
	public abstract void setDis(int dis);
	//fav_id
	public abstract int getFavID();
	public abstract void setFavID(int favID);
	
	public abstract String getRegionName();
	public abstract void setRegionName(String regionName);
	
	public abstract Point getPoint();
	
	/**
	 * Takes a Context, so subclasses can reach app resources or services while filling fields from
	 * the address.
	 */
	public abstract void setInfoFormAddress(Context context);
	
	//coupon
	public abstract void setCouponPhone(String geti);
	public abstract void setCouponContent(String content);
	/**
	 * Coupon text is read back with a Context, while the phone and content setters need none.
	 */
	public abstract String getCouponDetail(Context context);
}

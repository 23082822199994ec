package com.ellaza.rainbowbus.jsonobject;

import java.io.Serializable;
import java.util.List;

public class OUTTransferPlan$WalkRoute implements Serializable {

	private static final long serialVersionUID = 1L;
	private String desc;// 步行描述.
	/**
	 * Kept as a String. Parse it before doing arithmetic, and expect null when unset.
	 */
	private String distance;// 步行距离.
	/**
	 * Raw List: the element type is not checked when it is read.
	 */
	private List pois;// 步行路线的详细点集.

	public String getDesc() {
		return desc;
	}

	public String getDistance() {
		return distance;
	}

	public List getPois() {
		return pois;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setPois(List pois) {
		this.pois = pois;
	}

}

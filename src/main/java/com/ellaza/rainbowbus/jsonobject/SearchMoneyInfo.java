package com.ellaza.rainbowbus.jsonobject;

/**
 * The user's cash-back: status, message, the cost and the totals of bus and wall.
 */
public class SearchMoneyInfo {

	private String message;
	private String status;
	private double cost;
	private double busTotal;
	private double wallTotal;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	public void setBusTotal(double busTotal) {
		this.busTotal = busTotal;
	}

	public void setWallTotal(double wallTotal) {
		this.wallTotal = wallTotal;
	}
}

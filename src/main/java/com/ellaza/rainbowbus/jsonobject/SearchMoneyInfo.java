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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public double getCost() {
		return cost;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	public double getBusTotal() {
		return busTotal;
	}

	public void setBusTotal(double busTotal) {
		this.busTotal = busTotal;
	}

	public double getWallTotal() {
		return wallTotal;
	}

	public void setWallTotal(double wallTotal) {
		this.wallTotal = wallTotal;
	}
}

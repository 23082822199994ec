package com.ellaza.rainbowbus.net.model;

/**
 * The answer of a request of the app's server: its status ("success" when it worked), message,
 * and the type of request it answers.
 */
public class ApiResult {

	protected String status;
	protected String message;
	protected int type;
	protected int count;
	protected boolean free;
	protected int surplus;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getType() {
		return type;
	}

	/** The count the answer carries, 0 for a request without one. */
	public int getCount() {
		return count;
	}

	/** Whether a VIP request was granted free. */
	public boolean isFree() {
		return free;
	}

	/** How many free VIPs are left. */
	public int getSurplus() {
		return surplus;
	}
}

package com.ellaza.rainbowbus.model.invite;

/**
 * The answer of an invite request: its status and message, and by the request's type (0 active
 * status, 1 save status, 2 count of successful invites, 3 VIP, 4 free VIP count) one datum.
 */
public class InviteResult {

	private String status;
	private String message;
	private int parseType;
	private String activeStatus;
	private String saveStatus;
	private int inviteSuccessCount;
	private boolean vip;
	private int freeVipCount;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getType() {
		return parseType;
	}

	public void setParseType(int parseType) {
		this.parseType = parseType;
	}

	public void setActiveStatus(String activeStatus) {
		this.activeStatus = activeStatus;
	}

	public void setSaveStatus(String saveStatus) {
		this.saveStatus = saveStatus;
	}

	public int getInviteCount() {
		return inviteSuccessCount;
	}

	public void setInviteSuccessCount(int inviteSuccessCount) {
		this.inviteSuccessCount = inviteSuccessCount;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public void setFreeVipCount(int freeVipCount) {
		this.freeVipCount = freeVipCount;
	}
}

package com.ellaza.rainbowbus.model.invite;

import com.ellaza.rainbowbus.net.model.ApiResult;

/**
 * The answer of an invite request: its status and message, and by the request's type (0 active
 * status, 1 save status, 2 count of successful invites, 3 VIP, 4 free VIP count) one datum.
 */
public class InviteResult extends ApiResult {

	private String activeStatus;
	private String saveStatus;

	public void setParseType(int parseType) {
		this.type = parseType;
	}

	/** The activation's outcome: success, existed or owner. */
	public String getDetail() {
		return activeStatus;
	}

	public void setActiveStatus(String activeStatus) {
		this.activeStatus = activeStatus;
	}

	public void setSaveStatus(String saveStatus) {
		this.saveStatus = saveStatus;
	}

	public void setInviteSuccessCount(int inviteSuccessCount) {
		this.count = inviteSuccessCount;
	}

	public void setVip(boolean vip) {
		this.free = vip;
	}

	public void setFreeVipCount(int freeVipCount) {
		this.surplus = freeVipCount;
	}
}

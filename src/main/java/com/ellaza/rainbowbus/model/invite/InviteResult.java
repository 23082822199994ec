package com.ellaza.rainbowbus.model.invite;

import com.ellaza.rainbowbus.net.model.ApiResult;

/**
 * The answer of an invite request: its status and message, and by the request's type (0 active
 * status, 1 save status, 2 count of successful invites, 3 VIP, 4 free VIP count) one datum.
 */
public class InviteResult extends ApiResult {

	private String activeStatus;
	private String saveStatus;
	private int inviteSuccessCount;
	private boolean vip;
	private int freeVipCount;

	public void setParseType(int parseType) {
		this.type = parseType;
	}

	public int getRequestType() {
		return type;
	}

	public int getCode() {
		return type;
	}

	public String getResult() {
		return status;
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

	public int getInviteCount() {
		return inviteSuccessCount;
	}

	@Override
	public int getCount() {
		return inviteSuccessCount;
	}

	public void setInviteSuccessCount(int inviteSuccessCount) {
		this.inviteSuccessCount = inviteSuccessCount;
	}

	@Override
	public boolean isFree() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	@Override
	public int getSurplus() {
		return freeVipCount;
	}

	public void setFreeVipCount(int freeVipCount) {
		this.freeVipCount = freeVipCount;
	}
}

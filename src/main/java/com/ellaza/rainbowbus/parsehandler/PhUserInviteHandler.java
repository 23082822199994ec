/*
 * Parses an invite-service response into an InviteResult whose shape depends on the parseType
 * fixed at construction. Once status and message are read, both are copied along with parseType.
 * Only on status "success" is one data field read: 0 activeStatus, 1 saveStatus, 2
 * inviteSuccessCount, 3 isVip, 4 freeVipCount. A failure after rs is built returns the partial
 * result; a failure before that returns null.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.model.invite.InviteResult;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

public class PhUserInviteHandler implements IUserParsherHandler {

	// 用于区分请求
	private int parseType = 0;

	public PhUserInviteHandler(int parseType) {
		this.parseType = parseType;
	}

	@Override
	public Object handle(ByteArrayOutputStream bos,
			List kvpairList, String label, boolean isFromDb) {
		InviteResult rs = null;
		String jsonString = "";
		try {
			jsonString = new String(bos.toByteArray(), "utf-8");
			JSONObject json = new JSONObject(jsonString);
			String status = json.getString("status");
			String message = json.getString("message");
			rs = new InviteResult();
			rs.setStatus(status);
			rs.setParseType(parseType);
			rs.setMessage(message);
			if ("success".equals(status)) {
				if (parseType == 0) {
					String activeStatus = json.getJSONObject("data").getString(
							"activeStatus");
					rs.setActiveStatus(activeStatus);
				} else if (parseType == 1) {
					String saveStatus = json.getJSONObject("data").getString(
							"saveStatus");
					rs.setSaveStatus(saveStatus);
				} else if (parseType == 2) {
					int inviteSuccessCount = json.getJSONObject("data").getInt(
							"inviteSuccessCount");
					rs.setInviteSuccessCount(inviteSuccessCount);
				} else if (parseType == 3) {
					// isVip is true only for the exact string "true". Values such as "TRUE" or "1"
					// give false.
					boolean isVip = "true".equals(json.getJSONObject("data")
							.getString("isVip")) ? true : false;
					rs.setVip(isVip);
				} else if (parseType == 4) {
					// freeVipCount arrives as a string. A value like "" or "3.0" throws
					// NumberFormatException, which is caught, so rs is returned with the count
					// unset.
					int freeVipCount = Integer.parseInt(json
							.getJSONObject("data").getString("freeVipCount"));
					rs.setFreeVipCount(freeVipCount);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rs;
	}
}

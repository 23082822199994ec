package com.ellaza.rainbowbus.jsonobject;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of a submit: code ("200" when it worked), msg, the request type it answers, and for
 * a favourites upload the items that failed.
 */
public class ResponseCode {

	private String code;
	private String msg;
	private String type = "";
	private ArrayList<ErrorResponseCode> addErrorResponseCode = new ArrayList<ErrorResponseCode>();
	private ArrayList<ErrorResponseCode> modifyErrorResponseCode = new ArrayList<ErrorResponseCode>();
	private ArrayList<ErrorResponseCode> delErrorResponseCode = new ArrayList<ErrorResponseCode>();

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<ErrorResponseCode> getAddErrorResponseCode() {
		return addErrorResponseCode;
	}

	public void setAddErrorResponseCode(List<ErrorResponseCode> list) {
		this.addErrorResponseCode = new ArrayList<ErrorResponseCode>(list);
	}

	public void setModifyErrorResponseCode(List<ErrorResponseCode> list) {
		this.modifyErrorResponseCode = new ArrayList<ErrorResponseCode>(list);
	}

	public ArrayList<ErrorResponseCode> getDelErrorResponseCode() {
		return delErrorResponseCode;
	}

	public void setDelErrorResponseCode(List<ErrorResponseCode> list) {
		this.delErrorResponseCode = new ArrayList<ErrorResponseCode>(list);
	}
}

/*
 * Plain holder for a handler result. It carries an arbitrary object, an optional list, a revType
 * tag that PhUserSigningHandler fills from its type, and a from string that starts empty rather
 * than null.
 */
package com.ellaza.rainbowbus.parsehandler;

import java.util.List;

public class ResultList {

	private Object obj;
	private String from = "";
	private List list;
	private String revType;

	public String getFrom() {
		return from;
	}

	public List getList() {
		return list;
	}

	public Object getObj() {
		return obj;
	}

	public String getRevType() {
		return revType;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setList(List list) {
		this.list = list;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public void setRevType(String revType) {
		this.revType = revType;
	}
}

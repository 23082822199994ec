package com.ellaza.rainbowbus.jsonobject;

import java.io.Serializable;
import java.util.List;

/**
 * Both isDriving and listMergeLines stay null until set, so callers must check them before
 * unboxing or iterating.
 */
public class OUTTransferPlan$LineDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String driveTime;
	private Coordinate entry;
	private Coordinate exit;
	private String id;
	private Boolean isDriving;
	/**
	 * A raw List, so nothing checks the element type when entries are added.
	 */
	private List listMergeLines;
	/**
	 * The field and its accessors are spelled shorname, and callers must use that spelling.
	 */
	private String shorname;
	private String type;
	public String getDriveTime() {
		return driveTime;
	}

	public Coordinate getEntry() {
		return entry;
	}

	public Coordinate getExit() {
		return exit;
	}

	public String getId() {
		return id;
	}

	public Boolean getIsDriving() {
		return isDriving;
	}

	public List getListMergeLines() {
		return listMergeLines;
	}

	public String getShorname() {
		return shorname;
	}

	public String getType() {
		return type;
	}

	public void setDriveTime(String driveTime) {
		this.driveTime = driveTime;
	}

	public void setEntry(Coordinate entry) {
		this.entry = entry;
	}

	public void setExit(Coordinate exit) {
		this.exit = exit;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsDriving(Boolean isDriving) {
		this.isDriving = isDriving;
	}

	public void setListMergeLines(List listMergeLines) {
		this.listMergeLines = listMergeLines;
	}

	public void setShorname(String shorname) {
		this.shorname = shorname;
	}

	public void setType(String type) {
		this.type = type;
	}

}

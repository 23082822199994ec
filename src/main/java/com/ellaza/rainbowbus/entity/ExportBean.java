/*
 * Holds one subway exit: its name and a raw list of the places reached from it.
 */
package com.ellaza.rainbowbus.entity;

import java.util.ArrayList;
import java.util.List;

public class ExportBean {
	
	/**
	 * 地铁出口号
	 */
	public String exportName;
	/**
	 * 地铁去向
	 */
	public List exportGoToWhere;
	
	public ExportBean()
	{
		// The list starts empty, not null, so callers can add places at once; the setter may still
		// replace it.
		exportGoToWhere = new ArrayList();
	}

	public List getExportGoToWhere() {
		return exportGoToWhere;
	}

	public String getExportName() {
		return exportName;
	}

	public void setExportGoToWhere(List exportGoToWhere) {
		this.exportGoToWhere = exportGoToWhere;
	}

	public void setExportName(String exportName) {
		this.exportName = exportName;
	}
	
	
	
	
}

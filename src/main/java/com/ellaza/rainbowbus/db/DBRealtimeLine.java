/*
 * Maps rows of the tb_realtimeLine table, each holding the two string columns rbSimpleName and
 * matchName, read and written through plain getters and setters.
 */
package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="tb_realtimeLine")
public class DBRealtimeLine {
	
	@DatabaseField private String rbSimpleName;
	@DatabaseField private String matchName;
	public String getMatchName() {
		return matchName;
	}
	public String getRbSimpleName() {
		return rbSimpleName;
	}
	public void setMatchName(String matchName) {
		this.matchName = matchName;
	}
	public void setRbSimpleName(String rbSimpleName) {
		this.rbSimpleName = rbSimpleName;
	}
	/**
	 * Puts both column values on one line, e.g. DBRealtimeLine [rbSimpleName=x, matchName=y].
	 */
	@Override
	public String toString() {
		return "DBRealtimeLine [rbSimpleName=" + rbSimpleName + ", matchName="
				+ matchName + "]";
	}
	
}

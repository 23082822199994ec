/*
 * Persisted ORMLite row holding a line name, its route source text and when that row was last
 * updated; it has only getters and setters and declares no id column.
 */
package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ellaza.rainbowbus.jsonobject.BaseSerializable;

@DatabaseTable
public class DBRoute extends BaseSerializable{
	private static final long serialVersionUID = 1L;
	@DatabaseField
	private long lastUpdateTime = 0;
	@DatabaseField
	private String lineName;
	@DatabaseField
	private String routeSource;
	
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
	public String getLineName() {
		return lineName;
	}
	public String getRouteSource() {
		return routeSource;
	}
	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public void setRouteSource(String routeSource) {
		this.routeSource = routeSource;
	}
}

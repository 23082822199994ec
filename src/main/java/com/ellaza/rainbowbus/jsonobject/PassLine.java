/*
 * Describes one line that passes a station and also serves as an ORMLite table row. Each
 * @DatabaseField is a column, the integer id is generated by the database, and the coordinate is
 * stored as a foreign reference. getId and setId override methods of BaseSerializable, so code
 * that works with that base type reads and writes this row's key.
 */
package com.ellaza.rainbowbus.jsonobject;

import com.j256.ormlite.field.DatabaseField;

/**
 * 经过站点的线路
 * 
 */
public class PassLine extends BaseSerializable {

	/**
	 * Fixed value; if it changes, Java deserialization rejects instances written with the old
	 * value by throwing InvalidClassException.
	 */
	private static final long serialVersionUID = -8809760871255938784L;
	@DatabaseField
	private String address;// 地点
	@DatabaseField
	private String common_name;// 名字
	/**
	 * generatedId=true lets the database assign the key on insert. On a new object id stays null
	 * until it is created through a DAO, and ORMLite then writes the assigned value back into this
	 * field.
	 */
	@DatabaseField(generatedId=true)
	private Integer id;// 自动生成的主键
	@DatabaseField
	private String lineName;// 线路名称
	@DatabaseField
	private String line_end_station;// 线路的结束站点
	/**
	 * As a foreign field, only the referenced Coordinate's id is stored in this row. A Coordinate
	 * loaded back by a query holds just that id until it is refreshed, and canBeNull=true allows a
	 * line with no coordinate.
	 */
	@DatabaseField(foreign=true,canBeNull=true)
	private Coordinate line_latlon;// 线路坐标
	@DatabaseField
	private String line_start_station;// 线路的起始站点
	@DatabaseField
	private String linetype;// 线路的类型
	@DatabaseField
	private String opposite_name;// 反方向线路名称
	@DatabaseField
	private String pinyin_name;// 同名字，不过是用拼音表示的
	@DatabaseField
	private String source;// 数据来源
	@DatabaseField
	private String stationName; // 站点的名称

	/**
	 * @return 该线路的地点信息
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @return 该线路的名称
	 */
	public String getCommon_name() {
		return common_name;
	}

	/**
	 * @return 该线路的ID
	 */
	@Override
	public Integer getId() {
		return id;
	}

	/**
	 * @return 该线的名称，如:14路
	 */
	public String getLineName() {
		return lineName;
	}

	/**
	 * @return 该线路的结束站点
	 */
	public String getLine_end_station() {
		return line_end_station;
	}

	/**
	 * @return 该线路的坐标
	 */
	public Coordinate getLine_latlon() {
		return line_latlon;
	}

	/**
	 * @return 该线路的起始站点
	 */
	public String getLine_start_station() {
		return line_start_station;
	}

	/**
	 * @return 该线路的类型
	 */
	public String getLinetype() {
		return linetype;
	}

	/**
	 * @return 反方向线路名称
	 */
	public String getOpposite_name() {
		return opposite_name;
	}

	/**
	 * @return 该线路名称的拼音
	 */
	public String getPinyin_name() {
		return pinyin_name;
	}

	/**
	 * @return 该数据的来源
	 */
	public String getSource() {
		return source;
	}

	/**
	 * @return 站点的名称
	 */
	public String getStationName() {
		return stationName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCommon_name(String common_name) {
		this.common_name = common_name;
	}

	@Override
	public void setId(Integer id) {
		this.id = id;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public void setLine_end_station(String line_end_station) {
		this.line_end_station = line_end_station;
	}

	public void setLine_latlon(Coordinate line_latlon) {
		this.line_latlon = line_latlon;
	}

	public void setLine_start_station(String line_start_station) {
		this.line_start_station = line_start_station;
	}

	public void setLinetype(String linetype) {
		this.linetype = linetype;
	}

	public void setOpposite_name(String opposite_name) {
		this.opposite_name = opposite_name;
	}

	public void setPinyin_name(String pinyin_name) {
		this.pinyin_name = pinyin_name;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

}

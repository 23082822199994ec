/*
 * Cache record flagging whether subway line data was downloaded; down starts false.
 */
package com.ellaza.rainbowbus.jsonobject;

/**
 * @Description: 下载地铁线路状态
 */
public class OUTDownSubway extends BaseSerializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Hides the inherited cityName, so the overriding accessors read and write this copy rather
	 * than the annotated base field.
	 */
	private String cityName;

	private boolean down = false;

	@Override
	public String getCityName() {
		return cityName;
	}

	public boolean isDown() {
		return down;
	}

	@Override
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setDown(boolean down) {
		this.down = down;
	}
}

package com.ellaza.rainbowbus.jsonobject;

/**
 * The latest bus-data update of a city (bus_update/findUpdate); empty texts when there is none.
 * Its id is the update's id.
 */
public class OUTBusUpdate extends BaseSerializable {

	private static final long serialVersionUID = 1L;
	private String city = "";
	private String title = "";
	private String content = "";
	private String createDt = "";

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDt() {
		return createDt;
	}

	public void setCreateDt(String createDt) {
		this.createDt = createDt;
	}
}

package com.ellaza.rainbowbus.jsonobject;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class OUTLine extends BaseSerializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField
	private String commonName;
	/**
	 * Timetable and fare details for this direction; oppositeInformation holds the same details
	 * for the opposite direction.
	 */
	private OUTLine$Information information;
	@DatabaseField
	private String lineName;
	private OUTLine$Information oppositeInformation;
	@DatabaseField
	private String oppositeName;

	private String source;

	@DatabaseField
	private String type;

	public String getCommonName() {
		return commonName;
	}

	public OUTLine$Information getInformation() {
		return information;
	}

	public String getLineName() {
		return lineName;
	}

	public OUTLine$Information getOppositeInformation() {
		return oppositeInformation;
	}

	public String getOppositeName() {
		return oppositeName;
	}

	public String getSource() {
		return source;
	}
	public String getType() {
		return type;
	}

	public void setCommonName(String commonName) {
		this.commonName = commonName;
	}

	public void setInformation(OUTLine$Information information) {
		this.information = information;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public void setOppositeInformation(OUTLine$Information oppositeInformation) {
		this.oppositeInformation = oppositeInformation;
	}

	public void setOppositeName(String oppositeName) {
		this.oppositeName = oppositeName;
	}

	public void setSource(String source) {
		this.source = source;
	}
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// type is left out of this text even though it is a stored column.
		return "OUTLine [lineName=" + lineName + ", commonName=" + commonName
				+ ", oppositeName=" + oppositeName + ", source=" + source
				+ ", information=" + information + ", oppositeInformation="
				+ oppositeInformation + "]";
	}

}

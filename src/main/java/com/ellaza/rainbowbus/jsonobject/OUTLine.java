/*
 * Holds one bus line as two directions: its own name, the opposite-direction name, a shared common
 * name and a type, plus a nested Information record of timetable, fare and operator details for
 * each direction. ORMLite stores only the four annotated String fields. Both Information objects
 * and source live only in memory, so they are null on a line read back from the table. Callers
 * fill it through setters and read it through getters; no method derives or checks a value.
 */
package com.ellaza.rainbowbus.jsonobject;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

@DatabaseTable
public class OUTLine extends BaseSerializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField
	private String commonName;
	/**
	 * Not annotated, so ORMLite neither writes nor restores it, and a line loaded from the
	 * database has this field null.
	 */
	private OUTLine.Information information;
	@DatabaseField
	private String lineName;
	private OUTLine.Information oppositeInformation;
	@DatabaseField
	private String oppositeName;

	/**
	 * Kept in memory only, like both Information fields.
	 */
	private String source;

	@DatabaseField
	private String type;

	public String getCommonName() {
		return commonName;
	}

	public OUTLine.Information getInformation() {
		return information;
	}

	public String getLineName() {
		return lineName;
	}

	public OUTLine.Information getOppositeInformation() {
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

	public void setInformation(OUTLine.Information information) {
		this.information = information;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public void setOppositeInformation(OUTLine.Information oppositeInformation) {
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
		return "OUTLine [lineName=" + lineName + ", commonName=" + commonName
				+ ", oppositeName=" + oppositeName + ", source=" + source
				+ ", information=" + information + ", oppositeInformation="
				+ oppositeInformation + "]";
	}

	/**
	 * Per-direction detail record with every value kept as a raw string, so any time, fare or
	 * length must be parsed by whoever reads it. It implements Serializable, which Java
	 * serialization requires of any non-transient field value it writes out.
	 */
	public static class Information implements Serializable {
		private static final long serialVersionUID = 1L;
		private String air_conditioner;
		private String card;
		private String carfare;
		private String company;
		private String dest_time;
		private String interval_time;
		private String length;
		private String month_ticket;
		private String orig_time;
		private String resh_time;
		private String rule;
		public String getAir_conditioner() {
			return air_conditioner;
		}
		public String getCard() {
			return card;
		}
		public String getCarfare() {
			return carfare;
		}
		public String getCompany() {
			return company;
		}
		public String getDest_time() {
			return dest_time;
		}
		public String getInterval_time() {
			return interval_time;
		}
		public String getLength() {
			return length;
		}
		public String getMonth_ticket() {
			return month_ticket;
		}
		public String getOrig_time() {
			return orig_time;
		}
		public String getResh_time() {
			return resh_time;
		}
		public String getRule() {
			return rule;
		}
		/**
		 * Setters take camelCase parameters but write the underscored fields, and the underscored
		 * names are what reflection-based tools see.
		 */
		public void setAir_conditioner(String airConditioner) {
			air_conditioner = airConditioner;
		}
		public void setCard(String card) {
			this.card = card;
		}
		public void setCarfare(String carfare) {
			this.carfare = carfare;
		}
		public void setCompany(String company) {
			this.company = company;
		}
		public void setDest_time(String destTime) {
			dest_time = destTime;
		}
		public void setInterval_time(String intervalTime) {
			interval_time = intervalTime;
		}
		public void setLength(String length) {
			this.length = length;
		}
		public void setMonth_ticket(String monthTicket) {
			month_ticket = monthTicket;
		}
		public void setOrig_time(String origTime) {
			orig_time = origTime;
		}
		public void setResh_time(String reshTime) {
			resh_time = reshTime;
		}
		public void setRule(String rule) {
			this.rule = rule;
		}
		@Override
		public String toString() {
			return "Information [interval_time=" + interval_time + ", resh_time="
					+ resh_time + ", dest_time=" + dest_time + ", orig_time="
					+ orig_time + ", month_ticket=" + month_ticket
					+ ", company=" + company + ", rule=" + rule
					+ ", air_conditioner=" + air_conditioner + ", length="
					+ length + ", card=" + card + ", carfare=" + carfare + "]";
		}
	}
}

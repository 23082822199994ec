/*
 * One name/value pair for a request. Pairs order by name, then by value, and are equal when both
 * strings match.
 */
package com.ellaza.rainbowbus.net;

import java.io.Serializable;

public class RequestParam implements Serializable, Comparable {
	private String name;
	private String value;

	public RequestParam(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return this.name;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Example: ("a","2") sorts before ("b","1"), and ("a","1") before ("a","2"); a null name or
	 * value throws NullPointerException.
	 */
	public int compareTo(Object another) {
		RequestParam that = (RequestParam) another;
		int cpr = this.name.compareTo(that.name);

		if (cpr == 0) {
			cpr = this.value.compareTo(that.value);
		}
		return cpr;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (this == o) {
			return true;
		}

		if ((o instanceof RequestParam)) {
			RequestParam another = (RequestParam) o;
			return (this.name.equals(another.name))
					&& (this.value.equals(another.value));
		}
		return false;
	}
}

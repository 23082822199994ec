/*
 * Holds one string key and string value for request parameters. It orders pairs by key, then by
 * value, and treats two pairs as equal when both fields match.
 */
package com.ellaza.rainbowbus.http;

import java.io.Serializable;

public class KeyValuePair implements Serializable, Comparable{

	private String key;
	private String value;

	public KeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Throws ClassCastException for a non-pair argument and NullPointerException when either key
	 * is null, or when the keys tie and either value is null. Example: ("a","2") comes before
	 * ("b","1"), and ("a","1") comes before ("a","2").
	 */
	public int compareTo(Object another) {
		KeyValuePair bean = (KeyValuePair) another;
		int result = this.key.compareTo(bean.key);
		if (result == 0) {
			result = this.value.compareTo(bean.value);
		}
		return result;
	}

	/**
	 * Only another KeyValuePair with equal key and value matches. A null key or value on this side
	 * throws NullPointerException unless the argument is this same object.
	 */
	public boolean equals(Object another) {
		boolean result = false;
		if (another != null) {
			if (this == another) {
				result = true;
			} else if (another instanceof KeyValuePair) {
				KeyValuePair bean = (KeyValuePair) another;
				if (this.key.equals(bean.key) && this.value.equals(bean.value)) {
					result = true;
				}
			}
		}
		return result;
	}
}

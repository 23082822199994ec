/*
 * A name with a timestamp that starts at Long.MIN_VALUE, below any real time.
 */
package com.ellaza.android.maps;

class TimestampedName {
	public String name;

	public long timestamp;

	public TimestampedName(String name) {
		this.name = name;
		this.timestamp = Long.MIN_VALUE;
	}
}

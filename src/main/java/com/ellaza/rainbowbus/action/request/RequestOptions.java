package com.ellaza.rainbowbus.action.request;

/**
 * How RequestHelper asks: the tag that marks the answer, whether the answer is kept, and for how
 * long (milliseconds; 0 until the end of the day).
 */
public class RequestOptions {
	public String tag;
	public boolean pendingFlag;
	public long cacheDuration;
}

/*
 * Single callback that hands back a result as an untyped object, which the receiver must cast.
 */
package com.ellaza.rainbowbus.fragments.transfer;

public interface DataCallback {
	
	public void onResult(Object data);
}

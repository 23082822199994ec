/*
 * Stand-in for the Tencent QQ open SDK: the QQ service could not be reached.
 */
package com.tencent.open;

public class NetworkUnavailableException extends Exception {

	public NetworkUnavailableException(String message) {
		super(message);
	}
}

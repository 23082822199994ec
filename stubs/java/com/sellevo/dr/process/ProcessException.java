/*
 * Stand-in for the Dianru SDK's process lister: a process whose details cannot be had.
 */
package com.sellevo.dr.process;

public class ProcessException extends Exception {

	public ProcessException(String message) {
		super(message);
	}
}

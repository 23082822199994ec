/*
 * Stand-in for the Dianru SDK's process lister: no status is read, so the constructor always
 * throws IOException and callers skip every pid.
 */
package com.sellevo.dr.process;

import java.io.IOException;

public class ProcessStatus {

	public ProcessStatus(int pid) throws IOException {
		throw new IOException("status of process " + pid + " is not read by this stand-in");
	}
}

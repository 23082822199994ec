/*
 * Stand-in for the Dianru SDK's process lister: no process is described, so the constructor
 * always throws ProcessException and listing callers skip every pid.
 */
package com.sellevo.dr.process;

import java.io.IOException;

public class ProcessInfo {

	public final int pid;
	public String name;
	public int uid;
	public boolean foreground;

	public ProcessInfo(int pid) throws ProcessException, IOException {
		this.pid = pid;
		throw new ProcessException("process " + pid + " is not described by this stand-in");
	}

	public String getPackageName() {
		return name;
	}
}

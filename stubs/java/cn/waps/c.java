/*
 * Stand-in for the Waps ad SDK (obfuscated names as the code calls them): an ad listener whose
 * a() the stand-in never calls, as no ad is shown.
 */
package cn.waps;

public class c {

	public void a() {
	}
}

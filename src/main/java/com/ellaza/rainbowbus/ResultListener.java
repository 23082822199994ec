/*
 * Reports an operation's completion, its string result, or an error status.
 */
package com.ellaza.rainbowbus;

public interface ResultListener {
	public void onComplete();

	public void onResult3(String result);

	public void onError(int status);

}

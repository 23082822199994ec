/*
 * Callback for passing a tapped or not-tapped state from one overlay to another.
 */
package com.ellaza.rainbowbus.overlay;

public interface TapCallback 
{
	 void onTapChanged(boolean tapped);
}

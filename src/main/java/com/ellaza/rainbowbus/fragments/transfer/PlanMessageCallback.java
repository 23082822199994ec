/*
 * Sends the plan fragment's handler messages to its actions: message 0 shares the route and
 * message 1 shows the advert.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Handler;
import android.os.Message;

class PlanMessageCallback implements Handler.Callback
{
	final TransferPlanFragment host;

	PlanMessageCallback(TransferPlanFragment fragment)
	{
		host = fragment;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			host.shareRoute();
			break;
		case 1:
			host.showAdvert();
			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}
}

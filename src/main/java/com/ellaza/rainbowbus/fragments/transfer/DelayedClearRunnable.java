/*
 * Waits out the fragment's animation time, then, if a reload is pending, empties the detail list
 * and asks again for station names.
 */
package com.ellaza.rainbowbus.fragments.transfer;

class DelayedClearRunnable implements Runnable
{
	final TransferFragment owner;

	DelayedClearRunnable(TransferFragment fragment)
	{
		owner = fragment;
	}

	public void run()
	{
		try
		{
			// An interrupted sleep is only logged, and the reload check still runs.
			Thread.sleep(owner.animDuration);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		if (owner.needReload)
		{
			owner.detailList.clear();
			owner.requestStationNames();
		}

	}
}

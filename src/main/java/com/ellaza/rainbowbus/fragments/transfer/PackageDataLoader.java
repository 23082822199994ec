/*
 * Loads this package's saved state and hands it to the fragment's UI handler as message 0.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Message;

import com.ellaza.rainbowbus.util.ProcessUtil;

class PackageDataLoader implements Runnable
{
	final TransferFragment owner;

	PackageDataLoader(TransferFragment fragment)
	{
		owner = fragment;
	}

	public void run()
	{
        Object state = ProcessUtil.loadState(owner.activity.getPackageName());
        Message msg = owner.uiHandler.obtainMessage();
        // PlanResultHandlerCallback handles message 0 by trying this state as a cached result
        // before starting a new search.
        msg.what = 0;
        msg.obj = state;
        owner.uiHandler.sendMessage(msg);
	}
}

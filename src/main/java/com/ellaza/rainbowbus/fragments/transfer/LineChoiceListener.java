/*
 * Starts a route search for a line name the user picks in a dialog. It shows a loading dialog,
 * then asks the bus data store for that route in the current city, and the result goes to the
 * fragment's request callback.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.DialogInterface;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;

class LineChoiceListener implements DialogInterface.OnClickListener
{
	final TransferPlanFragment host;
	private final ArrayList names;

	LineChoiceListener(TransferPlanFragment fragment, ArrayList lineNames)
	{
		host = fragment;
		names = lineNames;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		host.showLoading(R.string.base_global_info,
				R.string.routeSearchLoadingMessage);
		// which indexes names, so names must list the lines in the order the dialog shows them.
		BusDataStore.requestRouteByRouteName(host.activity, host.httpTask,
				AppUtils.getCityName(host.activity), ((String) names.get(which))
						.toString(), host.requestCallback);
	}
}

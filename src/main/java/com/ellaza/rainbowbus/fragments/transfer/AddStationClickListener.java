/*
 * Turns a tap on one leg of a transfer plan into an arrival alarm at that leg's last station. The
 * tapped view's tag gives the leg index, and that index selects the station list, the line and the
 * line detail from the same plan. The alarm service is started first if no alarm is open, then the
 * alarm is stored, a toast is shown and the dialog, if any, is dismissed.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.service.AlarmService;
import com.ellaza.rainbowbus.service2.AlarmDb;
import com.ellaza.rainbowbus.widget.CustomDialog;

import java.util.List;

class AddStationClickListener implements View.OnClickListener
{
	final TransferPlanFragment outer;
	private final OUTTransferPlan plan;
	private final CustomDialog dialog;

	AddStationClickListener(TransferPlanFragment fragment, OUTTransferPlan transferPlan,
			CustomDialog customDialog)
	{
		outer = fragment;
		plan = transferPlan;
		dialog = customDialog;
	}

	@Override
	public void onClick(View v)
	{
		int j;
		Station station;
		List stations;
		Coordinate coordinate;
		// The view tag must hold the leg index as text, for example "2", which selects element 2
		// of the stations, lines and line details lists.
		j = Integer.valueOf(v.getTag().toString()).intValue();
		station = new Station();
		stations = (List) plan.getStations().get(j);
		// The last coordinate of the leg's station list is the alarm target, so a leg with
		// stations [A, B, C] sets the alarm at C.
		coordinate = (Coordinate) stations.get(stations.size() - 1);
		station.setCoordinate(coordinate);
		station.setName(coordinate.getName());
		// The open-alarm check runs before addAlarm because afterwards the new alarm would already
		// count as open and the service would never be started.
		if (!AlarmDb.hasOpenAlarm(outer.activity))
		{
			outer.activity.startService(new Intent(outer.activity,
					AlarmService.class));
		}
		AlarmDb.addAlarm(outer.activity, station, plan.getLines()
				.get(j), plan.getLinedetails()
				.get(j).getShorname());
		outer.showToast(outer.activity,
				outer.activity.getString(R.string.alarm_add_station_success),
				Toast.LENGTH_LONG);

		if (dialog != null)
		{
			dialog.dismiss();
		}

	}
}

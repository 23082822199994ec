/*
 * Shows one bus data update notice, with its title, creation time and content, inside the base
 * fragment's layout. The notice must be passed to setBusUpdate before onCreateView runs for the
 * text views to be filled.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.jsonobject.OUTBusUpdate;

public class BusUpdateFragment extends BaseFragment
{
	private OUTBusUpdate busUpdate;
	private TextView titleView2;
	private TextView timeView;
	private TextView contentView;

	private void bindViews(View view)
	{
		// titleView comes from BaseFragment and is already set up by super.onCreateView.
		this.titleView.setText("数据更新通知");
		this.titleView2 = ((TextView) view.findViewById(R.id.bus_updateTitle));
		this.timeView = ((TextView) view.findViewById(R.id.bus_updateTime));
		this.contentView = ((TextView) view.findViewById(R.id.bus_updateText));
	}

	private void fillData()
	{
		// With no notice set, the three text views keep whatever the layout gives them.
		if (busUpdate != null)
		{
			titleView2.setText(busUpdate.getTitle());
			timeView.setText(busUpdate.getCreateDt());
			contentView.setText(busUpdate.getContent());
		}
	}

	public void setBusUpdate(OUTBusUpdate busUpdate)
	{
		this.busUpdate = busUpdate;
	}

	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container,
				savedInstanceState);
		// The bus_update layout must be added before bindViews, because the three text views are
		// looked up inside it.
		addLayout(view, R.layout.bus_update);
		bindViews(view);
		fillData();
		return view;
	}
}

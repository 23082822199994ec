/*
 * Builds the rows of the transfer plan list. For each plan it joins the short names of its lines,
 * shows the start station with distance and time, and sets an icon chosen by row index. The last
 * row of a non-empty list is a correction entry rather than a plan. getPlan lets the click
 * listener fetch the plan behind a row.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.adapter.CBaseAdapter;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.RainbowBusTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PlanListAdapter extends CBaseAdapter
{
	final TransferFragment outer;
	private List plans;
	private List extraItems;

	/**
	 * Rows 0 to 8 each get their own traffic_lines icon, and every later row shares
	 * traffic_lines_26.
	 */
	private void setTypeIcon(ImageView imageview, int j)
	{
		switch (j)
		{
		case 0:
			imageview.setImageResource(R.drawable.traffic_lines_01);
			break;
		case 1:
			imageview.setImageResource(R.drawable.traffic_lines_02);
			break;
		case 2:
			imageview.setImageResource(R.drawable.traffic_lines_03);
			break;
		case 3:
			imageview.setImageResource(R.drawable.traffic_lines_04);
			break;
		case 4:
			imageview.setImageResource(R.drawable.traffic_lines_05);
			break;
		case 5:
			imageview.setImageResource(R.drawable.traffic_lines_06);
			break;
		case 6:
			imageview.setImageResource(R.drawable.traffic_lines_07);
			break;
		case 7:
			imageview.setImageResource(R.drawable.traffic_lines_08);
			break;
		case 8:
			imageview.setImageResource(R.drawable.traffic_lines_09);
			break;
		default:
			imageview.setImageResource(R.drawable.traffic_lines_26);
			break;
		}
	}

	public View getCorrectionView(View view)
	{
		View row;
		TextView textview;
		row = LayoutInflater.from(outer.getActivity()).inflate(R.layout.correction_item, null);
		textview = (TextView) row.findViewById(R.id.correctionText);
		textview.setText("纠错");
		return row;
	}


	/**
	 * A null plan list becomes an empty list, so getCount returns 0 instead of failing.
	 */
	public PlanListAdapter(TransferFragment fragment, Context context, List planList, List extras)
	{
		outer = fragment;
		if (planList == null)
		{
			plans = new ArrayList();
		} else
		{
			plans = planList;
		}
		extraItems = extras;
	}

	public OUTTransferPlan getPlan(int i)
	{
		return (OUTTransferPlan) plans.get(i);
	}

	public int getCount()
	{
		return plans.size();
	}

	public Object getItem(int i)
	{
		return plans.get(i);
	}

	public long getItemId(int i)
	{
		return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup)
	{
		View row;
		RainbowBusTextView rainbowbustextview;
		TextView textview;
		ImageView imageview;
		StringBuffer stringbuffer;
		List list;
		Iterator iterator;
		// the last row of a non-empty list is the correction entry
		if (i == getCount() - 1 && plans.size() != 0)
		{
			row = getCorrectionView(view);
			return row;
		}
		// A new row is inflated on every call; the passed-in view is not reused.
		row = LayoutInflater.from(outer.getActivity()).inflate(R.layout.transfer_listitem, null);
		rainbowbustextview = (RainbowBusTextView) row.findViewById(R.id.content);
		textview = (TextView) row.findViewById(R.id.summary);
		imageview = (ImageView) row.findViewById(R.id.transfer_type);
		stringbuffer = new StringBuffer();
		list = ((OUTTransferPlan) plans.get(i)).getLinedetails();
		iterator = list.iterator();
		// Each line detail adds its short name, joined to the previous one with "-".
		do
		{
			if (!iterator.hasNext())
			{
				break;
			}
			OUTTransferPlan.LineDetail linedetail = (OUTTransferPlan.LineDetail) iterator.next();
			StringBuilder stringbuilder = new StringBuilder();
			if (linedetail.getListMergeLines() != null)
			{
				Iterator iterator2 = linedetail.getListMergeLines().iterator();
				do
				{
					if (!iterator2.hasNext())
					{
						break;
					}
					OUTTransferPlan.LineDetail.MergeLine mergeline = (OUTTransferPlan.LineDetail.MergeLine) iterator2.next();
					// Merged lines follow "或" before the first and "," between the rest, and are
					// wrapped in parentheses after the line's own name. For example, line A with
					// merged lines B and C, then line D, gives "A(或B,C)-D".
					if (stringbuilder.length() == 0)
					{
						stringbuilder.append("或").append(mergeline.getShortName());
					} else
					{
						stringbuilder.append(",").append(mergeline.getShortName());
					}
				} while (true);
			}
			StringBuilder stringbuilder2 = new StringBuilder(linedetail.getShorname());
			if (stringbuilder.length() > 0)
			{
				stringbuilder2.append("(").append(stringbuilder.toString()).append(")");
			}
			if (stringbuffer.length() == 0)
			{
				stringbuffer.append(stringbuilder2);
			} else
			{
				stringbuffer.append("-").append(stringbuilder2);
			}
		} while (true);
		rainbowbustextview.SetText(stringbuffer.toString());
		String time = ((OUTTransferPlan) plans.get(i)).getTime();
		String distance = ((OUTTransferPlan) plans.get(i)).getDistance();
		// The start name is the first coordinate of the plan's first station list; the distance
		// and time are shown as the plan holds them, each highlighted with the colour #61C201.
		Spanned spanned = Html.fromHtml("起点:" + AppUtils.highlight(((Coordinate) ((List) ((OUTTransferPlan) plans.get(i)).getStations().get(0)).get(0)).getName(), "#61C201") + " 全长" + AppUtils.highlight(distance, "#61C201") + "公里 约" + AppUtils.highlight(time, "#61C201") + "分钟");
		textview.setText(spanned);
		setTypeIcon(imageview, i);
		// super.getView runs after the row is filled, and row is returned no matter what super
		// returns.
		super.getView(i, row, viewgroup);
		return row;
	}
}

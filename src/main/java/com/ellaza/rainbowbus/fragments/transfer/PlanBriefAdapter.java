/*
 * Lists the steps of one transfer plan, marking the first row as the start and the last as the
 * finish and giving the rows in between a walk, subway or bus icon. Rows are reused, so every call
 * sets the visibility and icons again. The last row can hand its compass image to the fragment,
 * and subway rows show a button that opens that station's subway details.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.TransferPlanBrief;

import java.util.List;

class PlanBriefAdapter extends BaseAdapter
{
	final TransferPlanFragment outer;
	private List briefs;

	public PlanBriefAdapter(TransferPlanFragment fragment, List briefList)
	{
		outer = fragment;
		briefs = briefList;
	}

	@Override
	public int getCount()
	{
		return briefs.size();
	}

	@Override
	public Object getItem(int position)
	{
		return briefs.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row;
		int type;
		View view;
		TransferPlanBrief brief;
		TextView content;
		ImageView typeIcon;
		LinearLayout compassLayout;
		Button listDetailBtn;
		row = convertView;
		brief = (TransferPlanBrief) briefs.get(position);
		// A recycled row is kept as it is; everything below resets the fields that differ between
		// rows.
		if (row == null)
		{
			view = LayoutInflater.from(outer.getActivity()).inflate(
					R.layout.item_transfer_brief, null);
			row = view;
		}
		content = (TextView) row
				.findViewById(R.id.transfer_detail_content);
		typeIcon = (ImageView) row.findViewById(R.id.iv_detail_flag);

		// 压缩方位感应组件到一个linearlayout中，以便于控制
		compassLayout = (LinearLayout) row
				.findViewById(R.id.ll_imgCompass);

		// 查看地铁详情按钮
		listDetailBtn = (Button) row.findViewById(R.id.btn_list_detail);
		// A new listener is attached on every call so a recycled row never keeps the previous
		// row's station name.
		listDetailBtn.setOnClickListener(new ListDetailClickListener(outer,
				brief.getStationName()));
		// The button starts hidden and only the subway branch makes it visible.
		listDetailBtn.setVisibility(View.GONE);
		type = brief.getType();

		// Position 0 is checked first, so a one-row list shows the start icon and never the
		// finish.
		if (position == 0)
		{// 首条 起点
			compassLayout.setVisibility(View.GONE);
			typeIcon.setImageResource(R.drawable.start);
			typeIcon.setBackgroundResource(R.drawable.main_icon_9);
		} else if (position == getCount() - 1)
		{// 末条 终点
			typeIcon.setImageResource(R.drawable.finish);
			typeIcon.setBackgroundResource(R.drawable.main_icon_10);
			// 添加罗盘指南针
			if (outer.hasCompass)
			{
				compassLayout.setVisibility(View.VISIBLE);
				// The fragment keeps the compass image of the finish row; the view found here is
				// the one it turns.
				outer.compassImage = (ImageView) row
						.findViewById(R.id.imgCompass);
			}
		} else
		{
			compassLayout.setVisibility(View.GONE);
			// A type matching none of the three constants keeps the icon the recycled row had.
			if (type == TransferPlanBrief.TYPE_WALK)
			{// 步行
				typeIcon.setImageResource(R.drawable.icon_walk);
				listDetailBtn.setVisibility(View.GONE);
			} else if (type == TransferPlanBrief.TYPE_SUBWAY)
			{// 地铁
				typeIcon.setImageResource(R.drawable.icon_subway);
				listDetailBtn.setVisibility(View.VISIBLE);
			} else if (type == TransferPlanBrief.TYPE_BUS)
			{
				typeIcon.setImageResource(R.drawable.icon_bus);
				listDetailBtn.setVisibility(View.GONE);
			}
			typeIcon.setBackgroundResource(R.drawable.main_icon_8);
		}

		content.setText(Html.fromHtml(brief.getDescription()));
		// Rows alternate backgrounds: odd positions, such as 1 and 3, get emp_bg, and even ones
		// get all_bg.
		if (position % 2 != 0)
		{
			row.setBackgroundResource(R.drawable.emp_bg);
		} else
		{
			row.setBackgroundResource(R.drawable.all_bg);
		}
		return row;
	}
}

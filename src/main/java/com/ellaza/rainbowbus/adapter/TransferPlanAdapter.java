package com.ellaza.rainbowbus.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.TransferPlanBrief;
import com.ellaza.rainbowbus.jsonobject.TransferPlan;
import com.ellaza.rainbowbus.marker.Marker;

/** 换乘方案的ViewPager的适配器: one page per plan, with its steps in a list. */
public class TransferPlanAdapter extends PagerAdapter {
	private final Context context;
	private final Marker transferPlanGuide;
	private final LayoutInflater inflater;
	private final TransferPlan transferPlan;
	private final OUTPoiObject startPoint, endPoint;
	OnListViewItemClickListener onListViewItemClickListener;
	OnListViewScrollListener onListViewScrollListener;
	OnListViewTouchListener onListViewTouchListener;

	public TransferPlanAdapter(Context context, AbstractFragment fragment, Marker transferPlanGuide,
			ViewPager viewPager, TransferPlan transferPlan, OUTPoiObject startPoint,
			OUTPoiObject endPoint) {
		this.context = context;
		this.transferPlanGuide = transferPlanGuide;
		this.transferPlan = transferPlan;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return transferPlan.getLists().size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = inflater.inflate(R.layout.item_transfer_plan_page, container, false);
		OUTTransferPlan plan = transferPlan.getLists().get(position);
		StringBuilder name = new StringBuilder();
		for (Object detail : plan.getLinedetails()) {
			if (name.length() > 0) {
				name.append(" → ");
			}
			name.append(((OUTTransferPlan.LineDetail) detail).getShorname());
		}
		((TextView) page.findViewById(R.id.transfer_plan_name)).setText(name);
		((TextView) page.findViewById(R.id.transfer_plan_info)).setText(plan.getTime() + " 分钟 | "
				+ plan.getDistance() + " 公里");
		ListView steps = (ListView) page.findViewById(R.id.transfer_plan_steps);
		steps.setAdapter(new TransferDetailAdapter(context, transferPlanGuide, plan, startPoint,
				endPoint));
		steps.setOnItemClickListener(new StepClickListener(this, plan));
		steps.setOnScrollListener(new StepScrollListener(this));
		steps.setOnTouchListener(new StepTouchListener(this));
		container.addView(page);
		return page;
	}

	public void setOnListViewItemClickListener(OnListViewItemClickListener onListViewItemClickListener) {
		this.onListViewItemClickListener = onListViewItemClickListener;
	}

	public void setOnListViewScrollListener(OnListViewScrollListener onListViewScrollListener) {
		this.onListViewScrollListener = onListViewScrollListener;
	}

	public void setOnListViewTouchListener(OnListViewTouchListener onListViewTouchListener) {
		this.onListViewTouchListener = onListViewTouchListener;
	}

	/** 换乘方案的左右滑动listView的列表点击响应 */
	public interface OnListViewItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id,
				OUTTransferPlan outTransferPlan, TransferPlanBrief tb);
	}

	/** A plan page's step list changed its scroll state. */
	public interface OnListViewScrollListener {
		public void onScrollStateChanged(AbsListView view, int scrollState);
	}

	/** A touch on a plan page's step list; true consumes it. */
	public interface OnListViewTouchListener {
		public boolean onTouchListener(View v, MotionEvent event);
	}

	static class StepScrollListener implements AbsListView.OnScrollListener {
		final TransferPlanAdapter adapter;

		StepScrollListener(TransferPlanAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (adapter.onListViewScrollListener != null) {
				adapter.onListViewScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}

	static class StepTouchListener implements View.OnTouchListener {
		final TransferPlanAdapter adapter;

		StepTouchListener(TransferPlanAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return adapter.onListViewTouchListener != null
					&& adapter.onListViewTouchListener.onTouchListener(v, event);
		}
	}

	static class StepClickListener implements AdapterView.OnItemClickListener {
		final TransferPlanAdapter adapter;
		final OUTTransferPlan plan;

		StepClickListener(TransferPlanAdapter adapter, OUTTransferPlan plan) {
			this.adapter = adapter;
			this.plan = plan;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (adapter.onListViewItemClickListener != null) {
				adapter.onListViewItemClickListener.onItemClick(parent, view, position, id, plan,
						(TransferPlanBrief) parent.getItemAtPosition(position));
			}
		}
	}
}

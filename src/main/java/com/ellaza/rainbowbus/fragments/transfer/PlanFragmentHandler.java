/*
 * Handler that updates the plan fragment after page changes. Message 0 carries the page index in
 * arg1. It restyles that page, rebuilds the plan detail and fits the map to the route, then queues
 * messages 2 and 3. Message 2 caches the bottom layout's top and bottom. Message 3 polls until the
 * ViewPager has a height, then turns off the relative layout's onLayout callback.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.search.route.RouteObject.SegInfo;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
class PlanFragmentHandler extends Handler {
	final FmTransferPlansUpFragment planFragment;

	PlanFragmentHandler(FmTransferPlansUpFragment fragment) {
		planFragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The page listener stamps viewPageScrollTime and posts this message 200 ms later. The
			// message therefore passes only if no newer scroll state change happened in between,
			// and a fresh swipe drops the stale one.
			if (System.currentTimeMillis() - planFragment.viewPageScrollTime < 200){
			}else{
				// 得到当前选中页面位置
				final int position = msg.arg1;
				// Recomputed on every settle so it matches the newly shown plan.
				planFragment.isFavorited = planFragment.checkFavorited();
				// 更新选中页面的样式
				boolean isEveryBus = planFragment.myAdapter.isPlanDriving(position);
				// Pages are found by using the page index as a view id. If no view matches,
				// styling is skipped, but the map update below still runs.
				View root = planFragment.viewPager.findViewById(position);
				if (root != null) {
					View linearLayoutShwoLine = (View) root
							.findViewById(R.id.linearLayoutShwoLine);
					ImageView imageView = (ImageView) root
							.findViewById(R.id.iv_plan_letter);
					TextView textView = (TextView) root
							.findViewById(R.id.tv_plan_letter);
					// Pages where isPlanDriving is true get the blue shadow and a letter from
					// planLetterArr; the others get the grey shadow and planLetterArrP. Both
					// arrays are indexed by position modulo planLetterArr.length, so with 5
					// letters page 7 uses index 2.
					if (isEveryBus) {
						linearLayoutShwoLine
								.setBackgroundResource(R.drawable.transfer_plan_item_shadow_blue);
						imageView
								.setImageResource(planFragment.planLetterArr[position
										% planFragment.planLetterArr.length]);
						textView.setText("有车");
					} else {
						linearLayoutShwoLine
								.setBackgroundResource(R.drawable.transfer_plan_item_shadow_gray);
						imageView
								.setImageResource(planFragment.planLetterArrP[position
										% planFragment.planLetterArr.length]);
						textView.setText("无车");
					}
				}

				// get(position) assumes the page index is within the plan list.
				if (planFragment.transferPlan != null) {// 防止空指针错误
					// 获取点击时的行走和公交信息
					planFragment.mTransferPlanDetaill = planFragment
							.getTransferPlanBrief(planFragment.transferPlan
									.getLists().get(position));
					// 先设置当前动画停在第一个位置,再更新地图视图
					planFragment.annotPosition = 0;
					if (!planFragment.isDestroy) {
						// 更新地图视图

						RouteObject routeObject = planFragment.getViewRouteObject(
								position, planFragment.transferPlan);
						// When there are no segments, the camera does not move, but the alarm
						// count, annotations, detail and follow-up messages still run.
						List<SegInfo> segInfos = routeObject.getSegInfos();
						// 所有对象都不为空
						if (segInfos != null && segInfos.size() > 0) {
							// 获取所有的点
							List pointList = new ArrayList();
							// Segments with a null path are skipped, so the bounds and centre
							// cover only segments that have geometry.
							for (int k = 0; k < segInfos.size(); k++) {
								SegInfo segInfo = segInfos.get(k);
								ArrayList path = segInfo.getPath();
								if (path != null) {
									pointList.addAll(path);
								}
							}
							// 地图将以测量到的矩形作为动画结束的可视区域
							Point point = AppUtils.getCenterPoint(pointList);
							Rect measureRectRange = AppUtils.getBoundingRect(pointList);
							// newValue is half of top minus bottom, and the same amount is applied
							// to both axes. For example, top 100 and bottom 300 give -100, which
							// makes bottom 400, top 0, left grow by 100 and right shrink by 100.
							int newValue = (int) ((measureRectRange.top - measureRectRange.bottom) * 0.5);
							measureRectRange.bottom = measureRectRange.bottom - newValue;
							measureRectRange.top = measureRectRange.top + newValue;
							measureRectRange.left = measureRectRange.left - newValue;
							measureRectRange.right = measureRectRange.right + newValue;

							// Returning here also skips the alarm count, annotations, detail and
							// messages 2 and 3.
							if (planFragment.mMapRenderer == null || planFragment.mapLineOverlay == null){
								return;
							}
							planFragment.mapLineOverlay.setRouteObj(routeObject);
							planFragment.mMapRenderer.beginAnimations();
							// The fit, centre, view shift and north-up heading are all set inside
							// one begin/commit pair, so they animate together.
							planFragment.mMapRenderer.fitWorldArea(measureRectRange);// 自适应范围
							planFragment.mMapRenderer.setWorldCenter(point);

							float viewShift = -0.2f;

							planFragment.mMapRenderer.setViewShift(viewShift);
							planFragment.mMapRenderer.setHeading(0.0f);// 地图正北
							planFragment.mMapRenderer.commitAnimations(500, 0);
						}
						// These use routeObject.getSegInfos again, so they run with the same
						// segment list, even when it was null or empty.
						planFragment.setAlartCount(position);
						planFragment.addAnnotations2Map(routeObject.getSegInfos());
						planFragment.setLineDetail(planFragment.mTransferPlanDetaill);
						// Queued rather than run inline, so messages 2 and 3 are handled only
						// after this message returns.
						planFragment.handler.sendEmptyMessage(2);
						planFragment.handler.sendEmptyMessage(3);
					}
				}
			}
			break;
		case 2:
			// Caches the bounds in linearLayoutBottomt and linearLayoutBottomb for other fragment
			// code to read.
			int top = planFragment.linearLayoutBottom.getTop();
			int bottom = planFragment.linearLayoutBottom.getBottom();
			planFragment.linearLayoutBottomt = top;
			planFragment.linearLayoutBottomb = bottom;
			break;
		case 3:
			// 等到ViewPager有高度后再关闭布局回调
			if (planFragment.viewPager.getHeight() == 0) {
				// Re-posts itself every 100 ms with no limit for as long as the height stays 0.
				planFragment.handler.sendEmptyMessageDelayed(3, 100);
			} else {
				planFragment.myRelativeLayout.setEnableOnLayout(false);
			}
			break;
		default:
			break;
		}
	}
}

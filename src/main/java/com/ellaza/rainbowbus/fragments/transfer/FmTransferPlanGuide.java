/*
 * Runs a step-by-step guide over a transfer route on the map. setData must be called before
 * onCreateView, because initView and initData read the step list, route and isGuide. initMap
 * creates the line overlay and sets the camera for guide mode (tilted, following the user's
 * location) or overview mode (top-down). initData then adds one annotation per route segment,
 * draws the line and shows the current step. The previous and next buttons move the step index and
 * recenter the map on the matching annotation. The compass button switches between the two camera
 * modes.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.android.search.route.RouteObject;
import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.Vector2D;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AboutMapAbstractFragment;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.TransferPlanBrief;
import com.ellaza.rainbowbus.overlay.MapLineOverlay;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

// 引导模式
public class FmTransferPlanGuide extends AboutMapAbstractFragment implements
		OnClickListener {

	/**
	 * A shared anchor at the centre of the icon, used by every annotation.
	 */
	private Vector2D vector2D = new Vector2D(0.5f, 0.5f);
	private ImageButton btn_route_previous, btn_route_next;
	private TextView tvSegInfo;
	private ImageView imageView1;
	/**
	 * index is the step shown in the panel and moved by the buttons. position is the step that
	 * movePosition frames. setData sets both to the same value.
	 */
	private int index = 0;
	private List transferPlanBrief;
	private MapLineOverlay mapLineOverlay;
	private RouteObject viewRouteObject;
	private Button btn_my_loc_guide;
	private boolean isGuide;
	/**
	 * Set in initData. It is the upper bound for the next button and identifies the last step.
	 */
	private int size;
	private int position = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(root, R.layout.fm_transfer_plan_guide);
		initHeaderView();
		initView(root);
		initListener();
		// initData runs after initView, because initMap creates the mapLineOverlay that initData
		// uses.
		initData();
		return root;
	}

	@Override
	public void onBackPress() {
		super.onBackPress();
	}

	private void initHeaderView() {
		txtTitleCenter.setText("引导模式");
	}

	private void initListener() {
		btn_route_previous.setOnClickListener(this);
		btn_route_next.setOnClickListener(this);
		btn_my_loc_guide.setOnClickListener(this);

	}

	private void initView(View root) {
		tvSegInfo = (TextView) root.findViewById(R.id.tv_seg_info);
		btn_route_previous = (ImageButton) root
				.findViewById(R.id.btn_route_previous);
		btn_route_next = (ImageButton) root.findViewById(R.id.btn_route_next);
		imageView1 = (ImageView) root.findViewById(R.id.iv);
		btn_my_loc_guide = (Button) root.findViewById(R.id.btn_my_loc_guide);
		if (isGuide) {
			btn_my_loc_guide.setBackgroundResource(R.drawable.compass);
		} else {
			btn_my_loc_guide.setBackgroundResource(R.drawable.compass_unused);
		}
		initMap(root);
	}

	private void initData() {
		// If any of these is null, size stays 0 and no step is shown.
		if (transferPlanBrief == null || viewRouteObject == null
				|| mMapView == null || mMapRenderer == null) {
			return;
		}
		size = transferPlanBrief.size();
		addAnnotations2Map(viewRouteObject.getSegInfos());
		mapLineOverlay.setRouteObj(viewRouteObject);

		// Only guide mode recenters on the step. In overview mode initMap has already placed the
		// camera.
		if (isGuide) {
			setInfo();
		} else {
			setInfoNoMove();
		}

	}

	public void initMap(View root) {
		if (mMapRenderer == null || mMapView == null) {
			return;
		}
		mapLineOverlay = new MapLineOverlay(mMainActivity, mMapRenderer);
		setButtonView(root);

		mMainActivity.getMbCursor().stop();
		enableCompass();

		// Guide mode uses elevation 30 at zoom 0 and follows the user's location. Otherwise the
		// view is flat at elevation 90 and centred on the selected step.
		if (isGuide) {
			enable3DCompass();

			mMapRenderer.setElevation(30);
			mMapRenderer.setZoomLevel(0);
			moveMyLocation();
		} else {
			disable3DCompass();

			mMapRenderer.setElevation(90);
			movePosition();
		}
	}

	private void movePosition() {
		if (mMapRenderer == null) {
			return;
		}

		// position must be a valid index into the step list.
		TransferPlanBrief transfer = (TransferPlanBrief) transferPlanBrief
				.get(position);
		int type = transfer.getType();

		if (type == TransferPlanBrief.TYPE_WALK) {
			List<Coordinate> pois = transfer.getPois();
			if (pois == null || pois.size() <= 0) {
				return;
			}

			// coordinates are scaled to the map's integer world units
			List<Point> pointList = new ArrayList<Point>();
			for (int i = 0; i < pois.size(); i++) {
				Coordinate coordinate = pois.get(i);
				// Example: a longitude of 116.39 becomes 11639000.
				Point point = new Point((int) (coordinate.getLng() * 100000.0),
						(int) (coordinate.getLat() * 100000.0));
				pointList.add(point);
			}

			Point center = AppUtils.getCenterPoint(pointList);
			Rect bounds = AppUtils.getBoundingRect(pointList);

			// d is 40% of the rectangle's top-bottom span and is applied to all four sides. For
			// example, a span of 1000 gives d = 400.
			int d = (int) ((bounds.top - bounds.bottom) * (double) 0.4F);
			bounds.bottom -= d;
			bounds.top += d;
			bounds.left -= d;
			bounds.right += d;

			// The fit, centre and heading changes are grouped so they animate together over 500
			// ms.
			mMapRenderer.beginAnimations();

			mMapRenderer.fitWorldArea(bounds);
			mMapRenderer.setWorldCenter(center);
			mMapRenderer.setHeading(0);
			mMapRenderer.commitAnimations(500, 0);
		} else if (type == -1) {
			Coordinate coordinate = transfer.getCoordinate();
			if(coordinate!=null){
				Point point = new Point((int)coordinate.getLng(),(int)coordinate.getLat());

				mMapRenderer.setWorldCenter(point);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_route_previous:
			// These checks keep index within 0 to size-1.
			if (index > 0) {
				index--;
				setInfo();
			}
			break;
		case R.id.btn_route_next:
			if (index < size - 1) {
				index++;
				setInfo();
			}
			break;
		case R.id.btn_my_loc_guide:
			if (isGuide) {
				disable3DCompass();

				mMapRenderer.setHeading(0);
				mMapRenderer.setZoomLevel(2);
				mMapRenderer.setElevation(90);
				btn_my_loc_guide.setBackgroundResource(R.drawable.compass_unused);
			} else {
				enable3DCompass();

				mMapRenderer.setZoomLevel(0);
				mMapRenderer.setElevation(30);
				moveMyLocation();
				btn_my_loc_guide.setBackgroundResource(R.drawable.compass);
			}
			// The flag is flipped after the mode is applied, so the next click reverses it.
			isGuide = !isGuide;
			break;

		default:
			break;
		}
	}

	private void addAnnotations2Map(List<RouteObject.SegInfo> segInfos) {
		if (segInfos == null || segInfos.size() == 0) {
			return;
		}
		if (mMapRenderer == null || mMapView == null) {
			return;
		}

		// Clearing first makes the view's annotation indexes line up with segInfos from 0, which
		// setInfoNoMove relies on.
		mMapView.clearAnnotations();
		int segInfoSize = segInfos.size();
		for (int j = 0; j < segInfoSize; j++) {
			RouteObject.SegInfo segInfo = segInfos.get(j);
			Point point = new Point(segInfo.getActPoint().x,
					segInfo.getActPoint().y);
			int acttion = segInfo.getAction();
			if (point != null) {
				Annotation annotation = new Annotation(
						2, point,
						3, vector2D);
				if (acttion == 0) {
					annotation.setIcon(2008, vector2D);
				} else if (acttion == 2) {
					annotation.setIcon(2007, vector2D);
				}

				// the last segment gets the end icon, the first one is replaced by a start marker
				if (j == segInfoSize - 1) {
					annotation.setIcon(2003, vector2D);
				}

				// This check comes after the end-icon check, so on a one-segment route the start
				// marker replaces the end icon.
				if (j == 0) {
					annotation = new Annotation(3,
							point, 2002, vector2D);
				}
				annotation.setTitle(segInfo.getInfo());

				CalloutStyle calloutStyle = annotation.getCalloutStyle();
				calloutStyle.anchor.set(0.5F, 0F);
				annotation.setCalloutStyle(calloutStyle);
				mMapView.addAnnotation(annotation);
			}
		}
	}

	/**
	 * The list and route are stored as given, and the caller must supply them before the view is
	 * created.
	 */
	public void setData(List transferPlanBrief, RouteObject viewRouteObject,
			boolean isGuide, int index) {
		this.transferPlanBrief = transferPlanBrief;
		this.viewRouteObject = viewRouteObject;
		this.isGuide = isGuide;
		this.position = index;
		this.index = index;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mapLineOverlay != null) {
			// mapLineOverlay is null when the map was missing in initMap, hence the check.
			mapLineOverlay.clean();
		}
	}

	public void setInfo() {
		Annotation annotation = setInfoNoMove();
		// setInfo recenters on the annotation returned for the current index, animated over 500
		// ms.
		mMapRenderer.beginAnimations();
		mMapRenderer.setWorldCenter(new Point(annotation.getPosition().x,
				annotation.getPosition().y));
		mMapRenderer.commitAnimations(500, 0);
	}

	public Annotation setInfoNoMove() {
		TransferPlanBrief transfer = (TransferPlanBrief) transferPlanBrief
				.get(index);
		tvSegInfo.setText(transfer.getDescription());
		int type = transfer.getType();
		if (index == 0) {
			imageView1.setImageResource(R.drawable.route_transfer_icon_start);
			btn_route_previous.setVisibility(View.INVISIBLE);
			btn_route_next.setVisibility(View.VISIBLE);
		} else if (index == size - 1) {
			imageView1.setImageResource(R.drawable.route_transfer_icon_end);
			btn_route_previous.setVisibility(View.VISIBLE);
			btn_route_next.setVisibility(View.INVISIBLE);
		} else {
			// 1: bus, 3: car, 2: walk
			if (type == TransferPlanBrief.TYPE_WALK) {
				imageView1.setImageResource(R.drawable.route_transfer_icon_public_bus);
			} else if (type == TransferPlanBrief.TYPE_SUBWAY) {
				imageView1.setImageResource(R.drawable.route_transfer_icon_car);
			} else if (type == TransferPlanBrief.TYPE_BUS) {
				imageView1.setImageResource(R.drawable.route_transfer_icon_foot);
			}
			btn_route_previous.setVisibility(View.VISIBLE);
			btn_route_next.setVisibility(View.VISIBLE);
		}

		// The annotation is found by step index, so the number of segments must match the number
		// of steps.
		Annotation annotation = mMapView.annotations.get(index);
		annotation.showCallout(true);
		return annotation;
	}
}

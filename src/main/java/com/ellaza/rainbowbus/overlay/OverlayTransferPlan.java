/*
 * Turns one transit transfer plan into an ordered sequence of steps and shows it on the map: the
 * start, an optional walk before each ride, the ride, an optional final walk, then the end.
 * getTransferPlanBrief builds that sequence as text entries, and getViewRouteObject builds it as
 * SegInfo segments whose paths use integer map coordinates. Both static builders read a plan's
 * walk routes, stations, lines and line details by the same ride index i, and skip a walk whose
 * distance string is "" or "0.0". addAnnotations2Map ties them to the map: it builds the route,
 * passes it through setMapSetting to the line overlay and camera, then replaces the annotations
 * with one marker per segment. clean undoes both the drawn line and the markers.
 */
package com.ellaza.rainbowbus.overlay;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.search.route.RouteObject.SegInfo;
import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.Vector2D;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.LineDetail;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.LineDetail.MergeLine;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.WalkRoute;
import com.ellaza.rainbowbus.jsonobject.TransferPlan;
import com.ellaza.rainbowbus.jsonobject.TransferPlanBrief;
import com.ellaza.rainbowbus.newmap.DemoMapView;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用于在地图上显示换乘方案
 * 
 */
public class OverlayTransferPlan {
	/**
	 * One anchor vector, (0.5, 0.5), shared by every annotation and icon created in
	 * addAnnotations2Map.
	 */
	private Vector2D vector2D = new Vector2D(0.5f, 0.5f);
	private Context context;
	private DemoMapView mMapView;
	private MapRenderer mMapRenderer;
	/**
	 * Created once in the constructor with the same renderer. setMapSetting hands it each new
	 * route and clean clears it.
	 */
	private MapLineOverlay mapLineOverlay;

	public OverlayTransferPlan(Context context, DemoMapView mMapView, MapRenderer mMapRenderer) {
		this.context = context;
		this.mMapView = mMapView;
		this.mMapRenderer = mMapRenderer;
		mapLineOverlay = new MapLineOverlay(context, mMapRenderer);

	}

	/**
	 * 根据单条换乘方案生成换乘摘要列表（起点、步行段、乘车段、终点）
	 * 
	 * @param outTransferPlan
	 *            单条换乘方案
	 * @param mStartPlace
	 *            起点
	 * @param mEndPlace
	 *            终点
	 * @return TransferPlanBrief列表，起点或终点为空时返回null
	 */
	public static ArrayList getTransferPlanBrief(OUTTransferPlan outTransferPlan, OUTPoiObject mStartPlace, OUTPoiObject mEndPlace) {
		// Returns null before anything else is read, so callers must handle null. outTransferPlan
		// itself is not checked.
		if (mStartPlace == null || mEndPlace == null) {
			return null;
		}
		ArrayList listTransferPlanBrief = new ArrayList();// list of plan brief
		TransferPlanBrief transferPlanBrief;
		/******************** 起始点的信息 *********************/
		transferPlanBrief = new TransferPlanBrief();
		transferPlanBrief.setType(TransferPlanBrief.TYPE_NULL);
		Coordinate startPoiC = new Coordinate();
		startPoiC.setCityName(mStartPlace.getName());
		startPoiC.setLng(mStartPlace.getLon());
		startPoiC.setLat(mStartPlace.getLat());
		startPoiC.setName(mStartPlace.getName());
		transferPlanBrief.setCoordinate(startPoiC);
		transferPlanBrief.setDescription(mStartPlace.getName());
		listTransferPlanBrief.add(transferPlanBrief);
		/******************** 换乘出行******************/
		for (int i = 0; i < outTransferPlan.getLinedetails().size(); i++) {
			// For ride i, walk route i is the walk leading to it, and stations i runs from the
			// boarding station (index 0) to the alighting station (last index). The walk is
			// skipped only for the exact strings "" and "0.0", so "0" would still add a walk
			// entry.
			String strWalkDistance = outTransferPlan.getWalkroutes().get(i).getDistance();

			// 记录步行信息
			if (!strWalkDistance.equals("") && !strWalkDistance.equals("0.0")) {
				transferPlanBrief = new TransferPlanBrief();
				transferPlanBrief.setPois(outTransferPlan.getWalkroutes().get(i).getPois());
				transferPlanBrief.setType(TransferPlanBrief.TYPE_WALK);
				transferPlanBrief.setDescription("步行" + strWalkDistance + "米到" + ((Coordinate) ((List) outTransferPlan.getStations().get(i)).get(0)).getName());
				transferPlanBrief.setCoordinate(outTransferPlan.getWalkroutes().get(i).getPois().get(0));
				listTransferPlanBrief.add(transferPlanBrief);
			}

			// 记录乘车信息
			transferPlanBrief = new TransferPlanBrief();
			// 种类
			String lineName = outTransferPlan.getLinedetails().get(i).getShorname();
			String type = outTransferPlan.getLinedetails().get(i).getType();
			List nextlineList = outTransferPlan.getLines();
			List nextStations = outTransferPlan.getStations();
			// The full string from getLines becomes the line name, while the short name goes to
			// the command name and the description.
			String shortname = (String) nextlineList.get(i);

			// Types other than subway and bus keep TYPE_NULL, the same value used for the start and end
			// entries.
			int Type = TransferPlanBrief.TYPE_NULL;
			if (type.equals("地铁")) {
				Type = TransferPlanBrief.TYPE_SUBWAY;
			} else if (type.equals("公交")) {
				Type = TransferPlanBrief.TYPE_BUS;
			}

			transferPlanBrief.setType(Type);
			transferPlanBrief.setLineName(shortname);
			transferPlanBrief.setCommandName(outTransferPlan.getLinedetails().get(i).getShorname());
			String strExit = "";
			// 出口信息
			if (outTransferPlan.getLinedetails().get(i).getExit() != null) {
				strExit = outTransferPlan.getLinedetails().get(i).getExit().getName();
				if (!strExit.equals("")) {
					// An exit named "A" gives "从 A口出". An empty exit name leaves strExit as "",
					// and the description then ends in a space.
					strExit = "从 " + strExit + "" + "口" + "出";
				}
			}
			transferPlanBrief.setStrExit(strExit);
			LineDetail lineDetail = outTransferPlan.getLinedetails().get(i);
			String time = lineDetail.getDriveTime();
			Boolean isDriving = lineDetail.getIsDriving();
			ArrayList mergesList = new ArrayList();
			// mergesList starts with the boarded line built from this detail, and merged lines are
			// appended after it, so index 0 is always the line actually taken.
			MergeLine line = new MergeLine();
			line.setShortName(outTransferPlan.getLinedetails().get(i).getShorname());
			line.setLineDriveTime(time);
			transferPlanBrief.setIsDriving(isDriving);
			line.setLineName(outTransferPlan.getLines().get(i).toString());
			mergesList.add(line);
			// 合并线路
			StringBuilder strMerge = new StringBuilder();
			if (lineDetail.getListMergeLines() != null) {

				List listMerge = lineDetail.getListMergeLines();
				mergesList.addAll(listMerge);

				Iterator iterator = listMerge.iterator();
				while (iterator.hasNext()) {
					MergeLine mergeline = (MergeLine) iterator.next();
					// The first merged line gets the "或" prefix and later ones a comma. Merged
					// lines A and B on line L produce "或A,B", and the description becomes
					// "乘坐L(或A,B)".
					if (strMerge.length() == 0) {
						strMerge.append("或").append(mergeline.getShortName());
					} else
						strMerge.append(",").append(mergeline.getShortName());
				}

			}

			// The stop count is the station list size minus one. Stations [P, Q, R, S] give "经过3站"
			// and "在S 站下车".
			String description = "乘坐" + (strMerge.length() > 0 ? lineName + "(" + strMerge.toString() + ")" : lineName) + " 经过" + (((List) nextStations.get(i)).size() - 1) + "站" + " 在" + ((Coordinate) ((List) nextStations.get(i)).get(((List) nextStations.get(i)).size() - 1)).getName() + " 站下车" + " " + strExit;
			transferPlanBrief.setStationName(((Coordinate) ((List) nextStations.get(i)).get(((List) nextStations.get(i)).size() - 1)).getName());
			transferPlanBrief.setDescription(description);
			// A null or empty drive time is simply not set on the entry.
			if (null != time && !time.equalsIgnoreCase("")) {
				transferPlanBrief.setDriveTime(time);
			}

			transferPlanBrief.setMergeLines(mergesList);
			// 本段下车站点的坐标
			double lat2 = ((Coordinate) ((List) nextStations.get(i)).get(((List) nextStations.get(i)).size() - 1)).getLat();
			double lon2 = ((Coordinate) ((List) nextStations.get(i)).get(((List) nextStations.get(i)).size() - 1)).getLng();
			Coordinate nextcoordinate = new Coordinate();
			nextcoordinate.setLat(lat2);
			nextcoordinate.setLng(lon2);
			transferPlanBrief.setCoordinate(nextcoordinate);

			// The orientation is the last "-" piece with its final character dropped, so "X-YZ"
			// gives "Y". Because the orientation is set first, an exception there also skips
			// setting the next station. stations i index 1 throws when a segment has a single
			// station. Any such exception is printed and the entry is still added.
			try {
				if (outTransferPlan.getLines().get(i).contains("-")) {
					String[] str = outTransferPlan.getLines().get(i).split("-");
					String s = str[str.length - 1];
					transferPlanBrief.setOrientation(s.substring(0, s.length() - 1));
				}
				transferPlanBrief.setNextStation(((Coordinate) ((List) nextStations.get(i)).get(1)).getName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			listTransferPlanBrief.add(transferPlanBrief);
		}
		/********************** 终点的信息及前面点到终点的步行信息 ******************/
		// 记录步行信息
		int nEndWalkIndex = outTransferPlan.getWalkroutes().size() - 1;
		transferPlanBrief = new TransferPlanBrief();

		transferPlanBrief.setType(TransferPlanBrief.TYPE_WALK);
		// The final walk always comes from the last walk route entry, regardless of how many rides
		// there were.
		String strSendWalkDistance = outTransferPlan.getWalkroutes().get(nEndWalkIndex).getDistance();
		if (!strSendWalkDistance.equals("") && !strSendWalkDistance.equals("0.0")) {
			if (strSendWalkDistance.equals("")) {
				Coordinate tempCoor = new Coordinate();
				tempCoor.setLat(mEndPlace.getLat() / 100000.0);
				tempCoor.setLng(mEndPlace.getLon() / 100000.0);
				transferPlanBrief.setCoordinate(tempCoor);
				strSendWalkDistance = "0";
			} else {
				// The walk entry is positioned at the first point of that walk.
				transferPlanBrief.setCoordinate(outTransferPlan.getWalkroutes().get(nEndWalkIndex).getPois().get(0));
			}
			transferPlanBrief.setPois(outTransferPlan.getWalkroutes().get(nEndWalkIndex).getPois());
			transferPlanBrief.setDescription("步行" + strSendWalkDistance + "米到终点");
			listTransferPlanBrief.add(transferPlanBrief);
		}
		/******** 终点坐标***********/
		transferPlanBrief = new TransferPlanBrief();
		// The end entry mirrors the start entry, built from the end place's name and coordinates.
		transferPlanBrief.setType(TransferPlanBrief.TYPE_NULL);
		transferPlanBrief.setDescription(mEndPlace.getName());
		Coordinate endPoiC = new Coordinate();
		endPoiC.setCityName(mEndPlace.getName());
		endPoiC.setLng(mEndPlace.getLon());
		endPoiC.setLat(mEndPlace.getLat());
		endPoiC.setName(mEndPlace.getName());
		transferPlanBrief.setCoordinate(endPoiC);
		listTransferPlanBrief.add(transferPlanBrief);
		return listTransferPlanBrief;
	}

	/**
	 * 根据指定的换乘方案构建RouteObject
	 * 
	 * @param whichPlan
	 *            方案在列表中的位置
	 * @return RouteObject
	 */
	public static RouteObject getViewRouteObject(int whichPlan, TransferPlan transferPlan, OUTPoiObject mStartPlace, OUTPoiObject mEndPlace) {
		// whichPlan indexes transferPlan.getLists(). Each later lookup re-reads that same plan.
		ArrayList plans = transferPlan.getLists();
		List lineDetails = ((OUTTransferPlan) plans.get(whichPlan)).getLinedetails();
		List routeLatlons = ((OUTTransferPlan) plans.get(whichPlan)).getRoutelatlons();
		List walkRoutes = ((OUTTransferPlan) plans.get(whichPlan)).getWalkroutes();
		List linedetailss = ((OUTTransferPlan) plans.get(whichPlan)).getLinedetails();

		List segInfos = new ArrayList();

		// 添加起点
		SegInfo startSegInfo = new SegInfo(1, "");
		// The start point takes the place's lon and lat as they are, while every Coordinate below
		// is multiplied by 100000 first.
		startSegInfo.setActPoint(new Point(mStartPlace.getLon(), mStartPlace.getLat()));
		startSegInfo.setInfo(mStartPlace.getName());
		segInfos.add(startSegInfo);

		// 添加换乘中步行线路和乘坐线路
		for (int i = 0; i < lineDetails.size(); i++) {
			String strWalkDistance = ((WalkRoute) walkRoutes.get(i)).getDistance();
			if (!strWalkDistance.equals("") && !strWalkDistance.equals("0.0")) {
				// 步行线路
				SegInfo walkSegInfo = new SegInfo(1, "");
				List walkPois = ((WalkRoute) walkRoutes.get(i)).getPois();
				ArrayList walkPoints = new ArrayList();
				for (int j = 0; j < walkPois.size(); j++) {
					Coordinate coor = (Coordinate) walkPois.get(j);
					// The x value is longitude and y is latitude, each times 100000 and truncated
					// by the int cast. For example, lng 121.5 becomes 12150000.
					int mapBarContentX = (int) (100000 * coor.getLng());
					int mapBarContentY = (int) (100000 * coor.getLat());
					Point point = new Point(mapBarContentX, mapBarContentY);
					walkPoints.add(point);
					if (j == 0) {
						// The first point of the walk is the act point, where addAnnotations2Map
						// places this segment's marker.
						walkSegInfo.setActPoint(point);
						walkSegInfo.setInfo("步行" + strWalkDistance + "米到" + ((Coordinate) ((List) ((OUTTransferPlan) plans.get(whichPlan)).getStations().get(i)).get(0)).getName());
					}
				}
				walkSegInfo.setPath(walkPoints);
				segInfos.add(walkSegInfo);

			}

			// 记录乘车信息
			String type = ((LineDetail) linedetailss.get(i)).getType();
			// Bus rides get action 0 and subway rides get action 2; other types keep what
			// SegInfo(0, "") set. addAnnotations2Map picks the marker icon from these two values.
			SegInfo defaultSegInfo = new SegInfo(0, "");
			if ("公交".equals(type)) {
				defaultSegInfo.setAction(0);
			} else if ("地铁".equals(type)) {
				defaultSegInfo.setAction(2);
			}

			ArrayList segCoordinates = (ArrayList) routeLatlons.get(i);
			ArrayList segCoordinatePoint = new ArrayList();
			for (int j = 0; j < segCoordinates.size(); j++) {
				// 经纬度转换成整型坐标
				int divLat = (int) (((Coordinate) segCoordinates.get(j)).getLng() * 100000);
				int divLon = (int) (((Coordinate) segCoordinates.get(j)).getLat() * 100000);
				Point coor = new Point(divLat, divLon);
				segCoordinatePoint.add(coor);

				if (j == 0) {
					// The marker sits at the first route point, but its text names the last
					// station in stations i, where the rider gets off.
					ArrayList terminals = (ArrayList) ((OUTTransferPlan) plans.get(whichPlan)).getStations().get(i);
					Coordinate terminal = (Coordinate) terminals.get(terminals.size() - 1);
					defaultSegInfo.setActPoint(coor);
					defaultSegInfo.setInfo("乘坐" + ((LineDetail) lineDetails.get(i)).getShorname() + "在" + terminal.getName() + "站下车");
				}

			}
			defaultSegInfo.setPath(segCoordinatePoint);
			segInfos.add(defaultSegInfo);
		}
		// 终点的步行
		String strEdWalkDistance = ((WalkRoute) walkRoutes.get(walkRoutes.size() - 1)).getDistance();
		// As for the walks inside the loop (and in getTransferPlanBrief), a distance of "" or "0.0"
		// adds no final walk, so mark i stays step i of the brief list.
		if (!strEdWalkDistance.equals("") && !strEdWalkDistance.equals("0.0")) {
			ArrayList walkPoints = new ArrayList();
			SegInfo walkSegInfo = new SegInfo(1, "");
			List walkPois = ((WalkRoute) walkRoutes.get(walkRoutes.size() - 1)).getPois();
			for (int j = 0; j < walkPois.size(); j++) {
				Coordinate coor = (Coordinate) walkPois.get(j);
				int mapBarContentX = (int) (100000 * coor.getLng());
				int mapBarContentY = (int) (100000 * coor.getLat());
				Point point = new Point(mapBarContentX, mapBarContentY);
				walkPoints.add(point);
				if (j == 0) {
					walkSegInfo.setActPoint(point);
					// The final walk reuses the walk-segment shape, with text pointing to the
					// destination instead of a station.
					walkSegInfo.setInfo("步行" + strEdWalkDistance + "米到目的地");
				}
			}
			walkSegInfo.setPath(walkPoints);
			segInfos.add(walkSegInfo);
		}
		// 添加终点
		SegInfo endSegInfo = new SegInfo(1, "");
		endSegInfo.setActPoint(new Point(mEndPlace.getLon(), mEndPlace.getLat()));
		endSegInfo.setInfo(mEndPlace.getName());
		segInfos.add(endSegInfo);

		RouteObject routeObject = new RouteObject();
		// The center is scaled by 100000 like the paths. The zoom is set to one less than the
		// plan's routezoom.
		int centerLat = (int) (((OUTTransferPlan) plans.get(whichPlan)).getRoutecenter().getLat() * 100000);
		int centerLon = (int) (((OUTTransferPlan) plans.get(whichPlan)).getRoutecenter().getLng() * 100000);
		routeObject.setMLat(centerLat);
		routeObject.setMLon(centerLon);
		routeObject.setMZoomLevel(((OUTTransferPlan) plans.get(whichPlan)).getRoutezoom() - 1);
		routeObject.setSegInfos(segInfos);
		routeObject.setTime(whichPlan); // 值保存在list里面的位置
		return routeObject;
	}

	// 根据路径数据，设置地图显示场景
	private void setMapSetting(Context context, MapRenderer mRenderer, int whichPlan, TransferPlan transferPlan, RouteObject routeObject) {
		// Only segments with a path contribute to the bounds. The start and end SegInfos built by
		// getViewRouteObject are given no path, so the null check skips them.
		List segInfos = routeObject.getSegInfos();

		if (segInfos != null && segInfos.size() > 0) {
			List pointList = new ArrayList();
			for (int i = 0; i < segInfos.size(); i++) {
				ArrayList mPoint = ((SegInfo) segInfos.get(i)).getPath();
				if (mPoint != null) {
					pointList.addAll(mPoint);
				}
			}
			Point routeCenterPoint = AppUtils.getCenterPoint(pointList);
			Rect rect = AppUtils.getBoundingRect(pointList);
			// The margin is 40% of the height, applied to all four sides. With top 3990000 and
			// bottom 3980000, height is 10000 and each side moves out by 4000.
			int height = rect.top - rect.bottom;
			int value = (int) (0.4000000059604645 * height);
			rect.bottom -= value;
			rect.top += value;
			rect.left -= value;
			rect.right += value;
			// The overlay gets the route before the camera moves, so the line and the view change
			// together.
			mapLineOverlay.setRouteObj(routeObject);
			// The fit, center, shift and heading changes are grouped between beginAnimations and
			// commitAnimations and applied as one animated transition.
			mRenderer.beginAnimations();
			mRenderer.fitWorldArea(rect);
			mRenderer.setWorldCenter(routeCenterPoint);
			mRenderer.setViewShift(-0.1f);
			mRenderer.setHeading(0);

			mRenderer.commitAnimations(500, 0);
		}
	}

	// 添加标注
	public void addAnnotations2Map(int whichPlan, TransferPlan transferPlan, OUTPoiObject mStartPlace, OUTPoiObject mEndPlace) {
		// The route is rebuilt from the plan on every call; nothing is cached between calls.
		RouteObject routeObject = getViewRouteObject(whichPlan, transferPlan, mStartPlace, mEndPlace);
		List segInfos = routeObject.getSegInfos();
		if (segInfos == null || segInfos.size() == 0) {
			return;
		}
		if (mMapRenderer == null || mMapView == null) {
			return;
		}
		// 显示线路
		setMapSetting(context, mMapRenderer, whichPlan, transferPlan, routeObject);
		// Existing annotations are cleared first, so markers from a previously shown plan do not
		// stay on the map.
		mMapView.clearAnnotations(); // clean the map view annotations first
		int size = segInfos.size();
		for (int i = 0; i < size; i++) {
			SegInfo info = (SegInfo) segInfos.get(i);
			Point location = new Point(info.getActPoint().x, info.getActPoint().y);
			int action = info.getAction();
			if (location != null) {
				// Later checks override earlier ones: index size minus one always gets icon 2003,
				// even for a ride. Index 0 is replaced by a new annotation of kind 3 with icon
				// 2002. Segments whose action is neither 0 nor 2 keep the annotation's default
				// icon.
				Annotation a = new Annotation(2, location, 3, vector2D);
				if (action == 0) {
					a.setIcon(2008, vector2D);
				} else if (action == 2) {
					a.setIcon(2007, vector2D);
				}
				if (i == size - 1) {
					a.setIcon(2003, vector2D);
				}
				if (i == 0) {
					a = new Annotation(3, location, 3, vector2D);
					a.setIcon(2002, vector2D);
				}
				a.setTitle(info.getInfo());
				CalloutStyle style = a.getCalloutStyle();
				// Every marker gets the same callout anchor before it is added, with its title
				// taken from the segment's info text.
				style.anchor.set(0.5f, 0f);
				a.setCalloutStyle(style);
				mMapView.addAnnotation(a);
			}
		}
	}

	/**
	 * Removes the overlay's line and all map annotations. Unlike addAnnotations2Map, it does not
	 * check mMapView for null.
	 */
	public void clean() {
		mapLineOverlay.clean();
		mMapView.clearAllAnnotations();
	}
}

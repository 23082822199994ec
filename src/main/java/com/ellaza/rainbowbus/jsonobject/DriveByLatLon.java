package com.ellaza.rainbowbus.jsonobject;

import android.graphics.Point;

import com.ellaza.android.search.route.RouteObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of getNearlyLine.do (Gson), a walking route between two points:
 * {"routes":{"time":minutes,"distance":metres,"item":[{"streetName":..,"action":..,
 * "distance":..,"coor":"lng,lat;lng,lat;.."}]}}.
 */
public class DriveByLatLon {

	private Routes routes = new Routes();

	public Routes getRoutes() {
		return routes;
	}

	/** The route for the map: its whole path and one segment a street, points in degrees times 100000. */
	public RouteObject convertRouteObject() {
		RouteObject route = new RouteObject();
		ArrayList linePath = new ArrayList();
		List segInfos = new ArrayList();
		for (Routes.Item item : routes.item) {
			ArrayList path = item.toPoints();
			RouteObject.SegInfo seg = new RouteObject.SegInfo(item.action, item.streetName);
			seg.setPath(path);
			if (!path.isEmpty()) {
				seg.setActPoint((Point) path.get(0));
			}
			segInfos.add(seg);
			linePath.addAll(path);
		}
		route.setLinePath(linePath);
		route.setSegInfos(segInfos);
		route.setDis(routes.distance);
		route.setTime(routes.time);
		if (!linePath.isEmpty()) {
			route.setMLon(((Point) linePath.get(0)).x);
			route.setMLat(((Point) linePath.get(0)).y);
		}
		return route;
	}

	public static class Routes {
		private int time;
		private double distance;
		private List<Item> item = new ArrayList<Item>();

		public List<Item> getItem() {
			return item;
		}

		public static class Item {
			private String streetName;
			private int action;
			private String coor;

			public String getStreetName() {
				return streetName;
			}

			ArrayList toPoints() {
				ArrayList points = new ArrayList();
				if (coor != null) {
					for (String pair : coor.split(";")) {
						String[] lngLat = pair.split(",");
						if (lngLat.length == 2) {
							points.add(new Point((int) Math.round(Double.parseDouble(lngLat[0]) * 100000),
									(int) Math.round(Double.parseDouble(lngLat[1]) * 100000)));
						}
					}
				}
				return points;
			}
		}
	}
}

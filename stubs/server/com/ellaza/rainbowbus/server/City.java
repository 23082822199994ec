package com.ellaza.rainbowbus.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement server (test code, not the app): the made-up city 虹城 that the server answers from.
 * Its stations, lines and places are read from stubs/server/data; distances, keyword matches, line
 * routes, transfer plans and bus positions are computed from them.
 */
final class City {
	/** Metres a minute. */
	static final double BUS_SPEED = 333, SUBWAY_SPEED = 583, WALK_SPEED = 70;
	/** Longest walk to or from a station, in metres; minutes lost at a change. */
	static final int WALK_LIMIT = 1500, CHANGE_MINUTES = 3;

	static final class Stop {
		final String name;
		final double lon, lat;

		Stop(String name, double lon, double lat) {
			this.name = name;
			this.lon = lon;
			this.lat = lat;
		}
	}

	/** One direction of a line; back is the other one. */
	static final class Line {
		String common, kind, pinyin, company, first, last, fare;
		int interval;
		final List<Stop> stops = new ArrayList<Stop>();
		Line back;

		String name() {
			return common + "(" + stops.get(0).name + "-" + stops.get(stops.size() - 1).name + ")";
		}

		/** Metres along the line from stop 0 to each stop. */
		double[] along() {
			double[] at = new double[stops.size()];
			for (int i = 1; i < at.length; i++) {
				at[i] = at[i - 1] + distance(stops.get(i - 1), stops.get(i));
			}
			return at;
		}

		int minutes(int from, int to) {
			double[] at = along();
			return (int) Math.round((at[to] - at[from]) / ("地铁".equals(kind) ? SUBWAY_SPEED : BUS_SPEED));
		}

		int index(String stop) {
			for (int i = 0; i < stops.size(); i++) {
				if (stops.get(i).name.equals(stop)) {
					return i;
				}
			}
			return -1;
		}
	}

	static final class Place {
		String id, name, type, address, phone, code;
		double lon, lat;
	}

	/** A ride on one line from stop index from to stop index to. */
	static final class Ride {
		final Line line;
		final int from, to;

		Ride(Line line, int from, int to) {
			this.line = line;
			this.from = from;
			this.to = to;
		}
	}

	final Map<String, Stop> stops = new LinkedHashMap<String, Stop>();
	final List<Line> lines = new ArrayList<Line>();
	final List<Place> places = new ArrayList<Place>();

	City() {
		for (String[] s : table("stations.txt")) {
			stops.put(s[0], new Stop(s[0], Double.parseDouble(s[1]), Double.parseDouble(s[2])));
		}
		for (String[] s : table("lines.txt")) {
			Line go = line(s), back = line(s);
			for (String name : s[8].split(",")) {
				go.stops.add(stops.get(name));
				back.stops.add(0, stops.get(name));
			}
			go.back = back;
			back.back = go;
			lines.add(go);
			lines.add(back);
		}
		for (String[] s : table("places.txt")) {
			Place p = new Place();
			p.id = s[0];
			p.name = s[1];
			p.type = s[2];
			p.address = s[3];
			p.phone = s[4];
			p.lon = Double.parseDouble(s[5]);
			p.lat = Double.parseDouble(s[6]);
			p.code = s[7];
			places.add(p);
		}
	}

	private static Line line(String[] s) {
		Line l = new Line();
		l.common = s[0];
		l.kind = s[1];
		l.pinyin = s[2];
		l.company = s[3];
		l.first = s[4];
		l.last = s[5];
		l.interval = Integer.parseInt(s[6]);
		l.fare = s[7];
		return l;
	}

	/** The rows of a data file, split at '|', without comments and blank lines. */
	static List<String[]> table(String file) {
		List<String[]> rows = new ArrayList<String[]>();
		try {
			for (String line : Files.readAllLines(Paths.get("stubs/server/data", file), StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty() && !line.startsWith("#")) {
					rows.add(line.split("\\|", -1));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return rows;
	}

	static JSONObject obj(Object... keysAndValues) {
		return with(new JSONObject(), keysAndValues);
	}

	static JSONObject with(JSONObject o, Object... keysAndValues) {
		try {
			for (int i = 0; i < keysAndValues.length; i += 2) {
				o.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
			return o;
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	static String lonLat(double lon, double lat) {
		return String.format(Locale.ROOT, "%.5f,%.5f", lon, lat);
	}

	static double distance(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	static double distance(Stop a, Stop b) {
		return distance(a.lon, a.lat, b.lon, b.lat);
	}

	/** The line named exactly, or the first direction of a line with that common name. */
	Line line(String name) {
		for (Line l : lines) {
			if (l.name().equals(name) || l.common.equals(name)) {
				return l;
			}
		}
		return null;
	}

	/** One direction of each line whose name holds the keyword. */
	List<Line> linesLike(String keyword) {
		List<Line> found = new ArrayList<Line>();
		for (int i = 0; i < lines.size(); i += 2) {
			if (lines.get(i).name().contains(keyword)) {
				found.add(lines.get(i));
			}
		}
		return found;
	}

	List<Line> linesThrough(String stop) {
		List<Line> found = new ArrayList<Line>();
		for (Line l : lines) {
			if (l.index(stop) >= 0) {
				found.add(l);
			}
		}
		return found;
	}

	/** Stations within range metres of the point, nearest first. */
	List<Stop> near(double lon, double lat, double range) {
		List<Stop> found = new ArrayList<Stop>();
		for (Stop s : stops.values()) {
			if (distance(lon, lat, s.lon, s.lat) <= range) {
				found.add(s);
			}
		}
		found.sort(Comparator.comparingDouble(s -> distance(lon, lat, s.lon, s.lat)));
		return found;
	}

	/** First and last bus at stop i as "HH:mm-HH:mm". */
	static String hours(Line l, int i) {
		int minutes = l.minutes(0, i);
		return LocalTime.parse(l.first).plusMinutes(minutes) + "-" + LocalTime.parse(l.last).plusMinutes(minutes);
	}

	/** The times as labelled texts, in the form "label:HH:mm-HH:mm" and "label:N分钟" that the line screens parse. */
	JSONObject information(Line l) {
		double km = l.along()[l.stops.size() - 1] / 1000;
		return obj("interval_time", "发车间隔:" + l.interval + "分钟", "rush_time", "高峰间隔:" + Math.max(2, l.interval / 2) + "分钟",
				"orig_time", "起点站首末车时间:" + hours(l, 0), "dest_time", "终点站首末车时间:" + hours(l, l.stops.size() - 1),
				"month_ticket", "否", "company", l.company,
				"rule", "单一票价" + l.fare + "元", "air_conditioner", "是",
				"length", String.format(Locale.ROOT, "%.1f", km), "card", "可刷卡", "carfare", l.fare);
	}

	/** A line as the keyword search lists it, with both directions' information. */
	JSONObject lineItem(Line l) {
		return obj("name", l.name(), "oppositeName", l.back.name(), "commonName", l.common,
				"information", information(l), "oppositeInformation", information(l.back));
	}

	/** A line's stations with times and its polyline. */
	JSONObject route(Line l, String city) {
		JSONArray items = new JSONArray(), polyline = new JSONArray();
		StringBuilder points = new StringBuilder();
		for (int i = 0; i < l.stops.size(); i++) {
			Stop s = l.stops.get(i);
			int cost = l.minutes(0, i);
			items.put(obj("name", s.name, "route", l.name(), "directionality", lines.indexOf(l) % 2 + "",
					"index", i + 1 + "", "unitcost", cost + "", "stationTime", hours(l, i),
					"stationlatlon", lonLat(s.lon, s.lat)));
			points.append(i == 0 ? "" : ";").append(lonLat(s.lon, s.lat));
		}
		polyline.put(obj("linelatlon", points.toString()));
		Stop a = l.stops.get(0), b = l.stops.get(l.stops.size() - 1);
		JSONObject route = obj("stations", obj("item", items), "information", information(l),
				"totaldistance", String.format(Locale.ROOT, "%.1f", l.along()[l.stops.size() - 1] / 1000),
				"oppositeName", l.back.name(), "oppositeStartStation", b.name, "oppositeEndStation", a.name,
				"commonName", l.common, "pinyinName", l.pinyin, "line", polyline);
		return obj("city", city, "parameters", obj("city", city, "keyword", l.name()), "route", route,
				"mapinfo", obj("center", lonLat((a.lon + b.lon) / 2, (a.lat + b.lat) / 2),
						"scale", zoom(Math.max(Math.abs(a.lon - b.lon), Math.abs(a.lat - b.lat))) + ""));
	}

	static int zoom(double span) {
		return span > 0.1 ? 11 : span > 0.05 ? 12 : span > 0.02 ? 13 : 14;
	}

	/** Full names of the lines through a station, comma-separated. */
	String lineNames(Stop s) {
		StringBuilder names = new StringBuilder();
		for (Line l : linesThrough(s.name)) {
			names.append(names.length() == 0 ? "" : ",").append(l.name());
		}
		return names.toString();
	}

	/** Minutes a ride takes and metres walked in a plan of these rides from o to d. */
	private static int[] cost(double olon, double olat, double dlon, double dlat, List<Ride> rides) {
		Stop in = rides.get(0).line.stops.get(rides.get(0).from);
		Ride last = rides.get(rides.size() - 1);
		Stop out = last.line.stops.get(last.to);
		double walk = distance(olon, olat, in.lon, in.lat) + distance(out.lon, out.lat, dlon, dlat);
		int minutes = (int) Math.round(walk / WALK_SPEED) + CHANGE_MINUTES * (rides.size() - 1);
		for (Ride r : rides) {
			minutes += r.line.minutes(r.from, r.to);
		}
		return new int[] { minutes, (int) Math.round(walk) };
	}

	/**
	 * Transfer plans from o to d: direct rides and rides with one change at a station both lines
	 * pass, walking at most WALK_LIMIT to and from the stations. The fastest plan of each
	 * sequence of lines is kept, at most five; sort "1" orders by fewest changes, "2" by least
	 * walking, anything else by time.
	 */
	List<List<Ride>> plans(double olon, double olat, double dlon, double dlat, String sort) {
		Map<String, List<Ride>> best = new LinkedHashMap<String, List<Ride>>();
		for (Line a : lines) {
			for (int i = 0; i < a.stops.size(); i++) {
				Stop in = a.stops.get(i);
				if (distance(olon, olat, in.lon, in.lat) > WALK_LIMIT) {
					continue;
				}
				for (int j = i + 1; j < a.stops.size(); j++) {
					Stop out = a.stops.get(j);
					if (distance(out.lon, out.lat, dlon, dlat) <= WALK_LIMIT) {
						keep(best, olon, olat, dlon, dlat, List.of(new Ride(a, i, j)));
					}
					for (Line b : lines) {
						int m = b.index(out.name);
						for (int n = m + 1; m >= 0 && !b.common.equals(a.common) && n < b.stops.size(); n++) {
							Stop end = b.stops.get(n);
							if (distance(end.lon, end.lat, dlon, dlat) <= WALK_LIMIT) {
								keep(best, olon, olat, dlon, dlat, List.of(new Ride(a, i, j), new Ride(b, m, n)));
							}
						}
					}
				}
			}
		}
		List<List<Ride>> found = new ArrayList<List<Ride>>(best.values());
		// A change is no plan when staying on the first line gets there as fast.
		found.removeIf(p -> {
			List<Ride> stay = best.get(p.get(0).line.name() + ">");
			return p.size() == 2 && stay != null && cost(olon, olat, dlon, dlat, stay)[0] <= cost(olon, olat, dlon, dlat, p)[0];
		});
		Comparator<List<Ride>> byTime = Comparator.comparingInt(p -> cost(olon, olat, dlon, dlat, p)[0]);
		if ("1".equals(sort)) {
			found.sort(Comparator.<List<Ride>>comparingInt(List::size).thenComparing(byTime));
		} else if ("2".equals(sort)) {
			found.sort(Comparator.<List<Ride>>comparingInt(p -> cost(olon, olat, dlon, dlat, p)[1]).thenComparing(byTime));
		} else {
			found.sort(byTime);
		}
		return found.size() > 5 ? found.subList(0, 5) : found;
	}

	private static void keep(Map<String, List<Ride>> best, double olon, double olat, double dlon, double dlat,
			List<Ride> plan) {
		StringBuilder key = new StringBuilder();
		for (Ride r : plan) {
			key.append(r.line.name()).append('>');
		}
		List<Ride> old = best.get(key.toString());
		if (old == null || cost(olon, olat, dlon, dlat, plan)[0] < cost(olon, olat, dlon, dlat, old)[0]) {
			best.put(key.toString(), plan);
		}
	}

	/** A walk as the plan lists it: distance, words and the straight path. */
	private static JSONObject walk(double lon1, double lat1, double lon2, double lat2, String to) {
		long metres = Math.round(distance(lon1, lat1, lon2, lat2));
		return obj("distance", metres == 0 ? "0.0" : metres + "", "desc", "步行" + metres + "米到" + to,
				"value", lonLat(lon1, lat1) + ";" + lonLat(lon2, lat2));
	}

	/** Whether a bus runs now, and the minutes until the next one leaves stop i. */
	static int[] service(Line l, int i) {
		int now = LocalTime.now().toSecondOfDay() / 60;
		int at = LocalTime.parse(l.first).toSecondOfDay() / 60 + l.minutes(0, i);
		int end = LocalTime.parse(l.last).toSecondOfDay() / 60 + l.minutes(0, i);
		int wait = now < at ? at - now : (l.interval - (now - at) % l.interval) % l.interval;
		return new int[] { now >= at - l.interval && now <= end ? 1 : 0, wait };
	}

	/** One plan in the form the transfer parser reads; its distance in km, as the plan lists show it. */
	JSONObject plan(double olon, double olat, double dlon, double dlat, List<Ride> rides, String night) {
		JSONArray details = new JSONArray(), walks = new JSONArray(), paths = new JSONArray();
		StringBuilder names = new StringBuilder(), groups = new StringBuilder(), words = new StringBuilder();
		double lon = olon, lat = olat, metres = 0, minLon = Math.min(olon, dlon), maxLon = Math.max(olon, dlon);
		double minLat = Math.min(olat, dlat), maxLat = Math.max(olat, dlat);
		int fare = 0;
		for (Ride r : rides) {
			Stop in = r.line.stops.get(r.from), out = r.line.stops.get(r.to);
			JSONObject w = walk(lon, lat, in.lon, in.lat, in.name + "站");
			walks.put(w);
			words.append(words.length() == 0 ? w.optString("desc") : ",在" + in.name + "站换乘");
			words.append(",乘坐").append(r.line.name()).append("经过").append(r.to - r.from).append("站到")
					.append(out.name).append("站");
			StringBuilder path = new StringBuilder(), group = new StringBuilder("[");
			for (int k = r.from; k <= r.to; k++) {
				Stop s = r.line.stops.get(k);
				path.append(k == r.from ? "" : ";").append(lonLat(s.lon, s.lat));
				group.append(k == r.from ? "" : ",").append('"').append(s.name).append(';').append(lonLat(s.lon, s.lat)).append('"');
				minLon = Math.min(minLon, s.lon);
				maxLon = Math.max(maxLon, s.lon);
				minLat = Math.min(minLat, s.lat);
				maxLat = Math.max(maxLat, s.lat);
			}
			paths.put(obj("value", path.toString()));
			groups.append(groups.length() == 0 ? "" : ":").append(group).append(']');
			names.append(names.length() == 0 ? "" : ":").append(r.line.name());
			StringBuilder merged = new StringBuilder();
			for (Line other : lines) {
				int a = other.index(in.name), b = other.index(out.name);
				if (other != r.line && a >= 0 && b == a + r.to - r.from && !other.common.equals(r.line.common)) {
					merged.append(merged.length() == 0 ? "" : ";").append(other.common).append(',').append(other.name());
				}
			}
			int[] service = service(r.line, r.from);
			JSONObject detail = obj("shortname", r.line.common, "type", r.line.kind, "isDriving", service[0] == 1,
					"driveTime", service[1] + "", "value", "\"" + r.from + ":" + in.name + ";" + lonLat(in.lon, in.lat)
							+ "\",\"" + r.to + ":" + out.name + ";" + lonLat(out.lon, out.lat) + "\"");
			details.put(merged.length() == 0 ? detail : with(detail, "mergeLine", merged.toString()));
			metres += w.optDouble("distance") + r.line.along()[r.to] - r.line.along()[r.from];
			fare += Integer.parseInt(r.line.fare);
			lon = out.lon;
			lat = out.lat;
		}
		JSONObject end = walk(lon, lat, dlon, dlat, "终点");
		walks.put(end);
		words.append(',').append(end.optString("desc"));
		metres += end.optDouble("distance");
		return obj("busrate", fare + "", "time", cost(olon, olat, dlon, dlat, rides)[0] + "", "isNight", night,
				"distance", String.format(Locale.ROOT, "%.1f", metres / 1000), "texiCost", taxi(olon, olat, dlon, dlat),
				"routezoom", zoom(Math.max(maxLon - minLon, maxLat - minLat)) + "",
				"routecenter", lonLat((minLon + maxLon) / 2, (minLat + maxLat) / 2), "detail", words.toString(),
				"line", names.toString(), "linedetails", details, "walkroutes", walks, "routelatlons", paths,
				"station", groups.toString());
	}

	/** Taxi fare in yuan: 13 for the first 3 km, 2.3 for each km after. */
	static String taxi(double olon, double olat, double dlon, double dlat) {
		double km = distance(olon, olat, dlon, dlat) / 1000;
		return Math.round(13 + Math.max(0, km - 3) * 2.3) + "";
	}

	/** Where the buses of a line are now: each bus leaves the first stop every interval minutes. */
	JSONArray buses(Line l, double nowMinutes) {
		JSONArray found = new JSONArray();
		double[] at = l.along();
		double speed = "地铁".equals(l.kind) ? SUBWAY_SPEED : BUS_SPEED;
		int first = LocalTime.parse(l.first).toSecondOfDay() / 60, last = LocalTime.parse(l.last).toSecondOfDay() / 60;
		for (int leave = first; leave <= last; leave += l.interval) {
			double x = (nowMinutes - leave) * speed;
			if (x < 0 || x >= at[at.length - 1]) {
				continue;
			}
			int i = 0;
			while (at[i + 1] <= x) {
				i++;
			}
			Stop a = l.stops.get(i), b = l.stops.get(i + 1);
			double f = (x - at[i]) / (at[i + 1] - at[i]);
			String here = lonLat(a.lon + (b.lon - a.lon) * f, a.lat + (b.lat - a.lat) * f);
			Stop nearest = f < 0.5 ? a : b;
			found.put(obj("rb_lon", here.split(",")[0], "rb_lat", here.split(",")[1], "nextStation", b.name,
					"nextStaIndex", i + 1, "nextDistance", (int) Math.round(at[i + 1] - x),
					"nextStaLonlat", lonLat(b.lon, b.lat), "nearLonlat", lonLat(nearest.lon, nearest.lat),
					"isArrived", Math.round(at[i + 1] - x) < 30, "realLonlat", here));
		}
		return found;
	}

	/** Metres along the line to the point of the line nearest to (lon, lat). */
	static double position(Line l, double lon, double lat) {
		double[] at = l.along();
		double best = Double.MAX_VALUE, where = 0;
		for (int i = 0; i + 1 < at.length; i++) {
			Stop a = l.stops.get(i), b = l.stops.get(i + 1);
			double dx = b.lon - a.lon, dy = b.lat - a.lat;
			double f = Math.max(0, Math.min(1, ((lon - a.lon) * dx + (lat - a.lat) * dy) / (dx * dx + dy * dy)));
			double d = distance(lon, lat, a.lon + dx * f, a.lat + dy * f);
			if (d < best) {
				best = d;
				where = at[i] + f * (at[i + 1] - at[i]);
			}
		}
		return where;
	}
}

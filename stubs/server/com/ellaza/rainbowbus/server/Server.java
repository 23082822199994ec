package com.ellaza.rainbowbus.server;

import static com.ellaza.rainbowbus.server.City.distance;
import static com.ellaza.rainbowbus.server.City.lonLat;
import static com.ellaza.rainbowbus.server.City.obj;
import static com.ellaza.rainbowbus.server.City.with;

import com.ellaza.rainbowbus.server.City.Line;
import com.ellaza.rainbowbus.server.City.Place;
import com.ellaza.rainbowbus.server.City.Ride;
import com.ellaza.rainbowbus.server.City.Stop;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replacement server (test code, not the app) for the servers that the app calls
 * (mobilebus.example, 203.0.113.10, wireless.example, uc.service.example, data.maps.example, ...).
 * start() listens on a free loopback port and sets the system property rainbowbus.server, so the
 * app's HTTP code sends http://HOST/PATH?Q to url()/HOST/PATH?Q. Each endpoint computes its answer
 * from the request and the made-up city in stubs/server/data, in the format that the app's parser
 * reads; users, posts, comments, favourites and reports live in memory until stop().
 */
public final class Server {

	interface Handler {
		Object answer(Req r) throws Exception;
	}

	/** A request: host, path, and the parameters of the query, form or multipart body. */
	static final class Req {
		String host, path, rest = "", token, body = "";
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();

		String get(String key) {
			String value = params.get(key);
			return value == null ? "" : value;
		}

		String need(String key) {
			String value = get(key).trim();
			if (value.isEmpty()) {
				throw new Fail(0, "缺少参数" + key);
			}
			return value;
		}
	}

	/** A refused request: status 0 answers the error JSON with 200, another status answers that status. */
	static final class Fail extends RuntimeException {
		final int status;

		Fail(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	static final class User {
		String id, account, password, nickname, sex, phone, signature, often, icon = "", imei = "";
		boolean backedUp;
	}

	static final class Post {
		String id, uid, city, line, poi, lon, lat, time, text, img = "", route = "", sign = "", imei = "";
		int praises, views;
	}

	static final class Comment {
		String id, post, uid, time, text, type = "1";
	}

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final Map<String, Handler> routes = new HashMap<String, Handler>();
	private static HttpServer http;
	private static String url, before;
	static City city;
	static final Map<String, User> users = new LinkedHashMap<String, User>();
	static final Map<String, String> tokens = new HashMap<String, String>();
	static final List<Post> posts = new ArrayList<Post>();
	static final List<Comment> comments = new ArrayList<Comment>();
	static final Map<String, List<JSONObject>> favorites = new HashMap<String, List<JSONObject>>();
	static final Map<String, byte[]> images = new HashMap<String, byte[]>();
	static final List<JSONObject> reports = new ArrayList<JSONObject>();
	static final Set<String> guardians = new HashSet<String>();
	static final Map<String, String> codes = new HashMap<String, String>();
	static final Map<String, Set<LocalDate>> signings = new HashMap<String, Set<LocalDate>>();
	/** Users in the cash-back wall, and user+day of each day's ride report; users paid for the offer's download. */
	static final Set<String> wall = new HashSet<String>(), paid = new HashSet<String>();
	/** Who invited each invited user; the name each inviter saved with their invite info. */
	static final Map<String, String> invitedBy = new HashMap<String, String>(), inviters = new HashMap<String, String>();
	/** The followed lines (or users) of each user, as "type:id". */
	static final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();

	/** Starts the server once, loads the data and sets rainbowbus.server; returns url(). */
	public static synchronized String start() {
		if (http == null) {
			try {
				load();
				http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
				http.createContext("/", Server::serve);
				http.start();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			url = "http://127.0.0.1:" + http.getAddress().getPort();
			before = System.getProperty("rainbowbus.server");
			System.setProperty("rainbowbus.server", url);
		}
		return url;
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
			if (before == null) {
				System.clearProperty("rainbowbus.server");
			} else {
				System.setProperty("rainbowbus.server", before);
			}
		}
	}

	public static String url() {
		return url;
	}

	private static void load() {
		city = new City();
		users.clear();
		tokens.clear();
		posts.clear();
		comments.clear();
		favorites.clear();
		images.clear();
		reports.clear();
		guardians.clear();
		codes.clear();
		signings.clear();
		wall.clear();
		paid.clear();
		invitedBy.clear();
		inviters.clear();
		follows.clear();
		for (String[] s : City.table("users.txt")) {
			User u = new User();
			u.id = s[0];
			u.account = s[1];
			u.password = s[2];
			u.nickname = s[3];
			u.sex = s[4];
			u.phone = s[5];
			u.signature = s[6];
			u.often = s[7];
			users.put(u.id, u);
		}
		for (String[] s : City.table("posts.txt")) {
			Post p = new Post();
			p.id = s[0];
			p.uid = s[1];
			p.city = rows("city").get(0)[1];
			p.line = s[2];
			p.poi = s[3];
			p.lon = s[4];
			p.lat = s[5];
			p.time = s[6];
			p.text = s[7];
			p.praises = Integer.parseInt(s[8]);
			posts.add(p);
		}
		for (String[] s : City.table("comments.txt")) {
			Comment c = new Comment();
			c.id = s[0];
			c.post = s[1];
			c.uid = s[2];
			c.time = s[3];
			c.text = s[4];
			comments.add(c);
		}
		if (routes.isEmpty()) {
			routes();
		}
	}

	private static void add(Handler handler, String... keys) {
		for (String key : keys) {
			routes.put(key, handler);
		}
	}

	/** The endpoints by host and path; a key ending in '/' takes every path below it. */
	private static void routes() {
		String bus = "mobilebus.example/rainbowbus/", app = "mobilebus.example/busapp/";
		String admin = "203.0.113.10/rainbowbus_admin/", appAdmin = "203.0.113.10/app_admin/";
		add(Server::nearStations, bus + "getNearStationByLonLat.json");
		add(Server::nearLines, "mobilebus.example/bus/getNearLinesByLonlat.json");
		add(Server::route, bus + "getRouteByRouteName.json", "mobile.transit-maps.example/transit/getRouteByRouteName.json");
		add(Server::linesThrough, bus + "getRouteByStationName.json");
		add(Server::lines, bus + "getRouteNamesByKeyword.json");
		add(Server::stations, bus + "getStationByKeyword.json");
		add(Server::suggest, bus + "getSuggestByKeyword.json");
		add(Server::lineSuggest, "wireless.example/api/suggest/getSuggestByline.json");
		add(Server::stationSuggest, "wireless.example/api/suggest/getSuggestBystation.json");
		add(Server::transfer, bus + "getBusBigCity.json",
				"203.0.113.115/rainbowbus_admin/api/subway/getBusTransfersByLonLat.do");
		add(Server::entrances, bus + "getSubwayEntrance.json");
		add(Server::search, "wireless.example/search/");
		add(Server::weather, "src.wireless.example/weather/");
		add(Server::buses, appAdmin + "api/realTimeBus/getRTBBusLocationInfo.do",
				"www.transit-app.example/transit_admin/api/realTimeBus/getRTBBusLocationInfo.do");
		add(Server::busDistance, appAdmin + "api/realTimeBus/getRealTimeBusForClientSingle.do",
				"www.transit-app.example/transit_admin/api/realTimeBus/getRealTimeBusForClientSingle.do");
		add(Server::supportedLines, appAdmin + "api/realTimeBus/supportBusesForClient.do");
		add(Server::realtimeCities, appAdmin + "api/realTimeBus/supportCitiesForClient.do");
		add(r -> version(tracked("")) + "", "api.example/rtbus/dataVer.json");
		add(Server::realtimeLines, "api.example/rtbus/routeList.json");
		add(Server::realtimeInfo, "api.example/rtbus/realTime.json");
		add(Server::login, "uc.service.example/user/auth");
		add(Server::register, "uc.service.example/user/register");
		add(Server::imeiLogin, "uc.service.example/user/imei_auth");
		add(Server::userInfo, "uc.service.example/user/info/", "uc.service.example/user/other_info/");
		add(Server::password, "uc.service.example/user/password/");
		add(Server::uploadIcon, "uc.service.example/user/upload/icon");
		add(r -> image(r.rest), "uc.service.example/icon/", "mobilebus.example/busapp/img/");
		add(Server::phoneLogin, appAdmin + "api/newuser/userLogin.do");
		add(Server::signUpCode, admin + "api/newuser/getPhoneCode.do");
		add(Server::signUp, appAdmin + "api/newuser/registerUser.do");
		add(r -> said(users.values().stream().anyMatch(u -> u.phone.equals(r.need("phone"))), "邀请人存在", "没有这个邀请人"),
				appAdmin + "api/newuser/isPhoneBackup.do");
		add(r -> said(!user(r.need("userid")).phone.isEmpty(), "已绑定手机", "未绑定手机"), appAdmin + "api/newuser/isUserBindPhone.do");
		add(Server::passwordCode, appAdmin + "api/newuser/sendSMS_Old.do");
		add(Server::updateUser, appAdmin + "api/newuser/updateUser.do");
		add(Server::newPassword, appAdmin + "api/newuser/findpassword.do");
		add(Server::backup, admin + "api/newuser/isBackup.do", admin + "api/newuser/synchroUser.do");
		add(Server::postList, admin + "busCircle/bus_content/listJson.do", appAdmin + "busCircle/bus_content/listJson.do");
		add(Server::postView, app + "bus_content/view.htm");
		add(Server::postSave, admin + "busCircle/bus_content/save.do");
		add(Server::postDelete, admin + "busCircle/bus_content/del.do");
		add(Server::commentList, "mobilebus.example/busCircle/bus_review/listJson.do");
		add(Server::commentSave, admin + "busCircle/bus_review/save.do");
		add(Server::commentDelete, admin + "busCircle/bus_review/del.do");
		add(Server::messages, "mobile.service.example/busapp/bus_review/listByUidNotice.htm");
		add(Server::notice, app + "bus_notice/viewNotice.htm");
		add(Server::favoritesUpload, "uc.example/favorites/batchall");
		add(Server::favoritesDownload, "uc.example/favorites/get/");
		add(Server::advert, app + "bus_adv/findAdv.htm");
		add(Server::launch, "transit.example/busapp/bus_indexAdv/listJson.htm");
		add(r -> launchPicture(r.rest), "rs.transit.example/mobilebus/");
		add(Server::homeNotice, "life.example/w/rainbowbus/rainbowbusPage1.jsp");
		add(Server::noticePage, "life.example/w/rainbowbus/notice.html");
		add(Server::version, "www.portal.example/app_admin/api/version/isVersionUp.do");
		add(Server::correction, app + "bus_correction/save.htm");
		add(Server::report, "api.example/api/discoverError/commit.do", "api.example/api/ugc/correctError/commit.do");
		add(Server::reports, "api.example/api/discoverError/queryByCity.do", "api.example/api/discoverError/queryById.do",
				"api.example/api/ugc/correctError/queryByLine.do");
		add(Server::guardian, "admin.example/api/ugc/register.do", "admin.example/api/ugc/queryInfo.do");
		add(Server::honor, "api.example/api/honor/query.do");
		add(Server::faceIcon, "api.example/api/user/saveFaceIcon.do");
		add(Server::sendCode, admin + "api/app/sendSMS.do");
		add(Server::bindPhone, appAdmin + "api/app/binding.do");
		add(Server::signing, appAdmin + "api/invite/signing.do");
		add(Server::tasks, appAdmin + "api/limitedtask/getLimitedTaskList.do");
		add(Server::offer, appAdmin + "api/subwaydata/getIndexAdvertisementView.do");
		add(Server::yixin, appAdmin + "api/cumulation/yixin.do");
		add(Server::cumulation, appAdmin + "api/cumulation/submit.do", appAdmin + "api/cumulation/start.do");
		add(Server::invite, appAdmin + "api/invite/activate.do", appAdmin + "api/invite/signInVip.do",
				appAdmin + "api/invite/saveInviteInfo.do");
		add(Server::follow, "api.example/api/user/saveFollow.do");
		add(Server::green, app + "bus_green/info.htm");
		add(Server::greenRanks, app + "bus_green/range.htm", app + "bus_green/rangeCity.htm");
		add(r -> taskPicture(r.rest), "203.0.113.10/app_admin/upload/task/");
		add(Server::newPhoneCode, appAdmin + "api/newuser/sendSMS_New.do");
		add(r -> said(r.get("checkCode").equals(codes.get(r.need("phone"))), "验证成功", "验证码错误"),
				appAdmin + "api/newuser/validatePhone.do");
		add(Server::weibo, "mobile.service.example/busapp/bus_weibo/findWeibo.htm");
		add(r -> rows("switch").stream().filter(s -> s[1].equals(r.need("pram"))).findFirst()
				.orElseThrow(() -> new Fail(404, "404"))[2], "portal.example/w/gpsOffLineActivities");
		add(Server::subwayCities, app + "bus_subway/findByCity.htm");
		add(r -> subwayZip(r.need("city")), app + "bus_subway/viewPhoto.htm");
		add(r -> subwayHtml5(r.need("city")), "203.0.113.115/rainbowbus_admin/api/subwaydata/subway_html5.zip");
		add(Server::subwayStation, "203.0.113.115/rainbowbus_admin/api/subway/getStationDetail.do");
		add(Server::subwayLines, "203.0.113.115/rainbowbus_admin/api/subway/getSubwayLine.do");
		add(Server::subwayView, "203.0.113.115/rainbowbus_admin/api/subwaydata/getSubwayView.do");
		add(Server::offlineMap, "data.maps.example/");
	}

	private static void serve(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] out;
		String type = "application/json; charset=utf-8";
		try {
			Req r = request(ex);
			Handler h = routes.get(r.host + r.path);
			for (String key = r.host + r.path; h == null && key.indexOf('/') > 0; ) {
				key = key.substring(0, key.lastIndexOf('/'));
				h = routes.get(key + "/");
				r.rest = (r.host + r.path).substring(key.length() + 1);
			}
			if (h == null) {
				throw new Fail(404, "no such endpoint");
			}
			Object answer = h.answer(r);
			out = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
			if (answer instanceof byte[]) {
				type = "application/octet-stream";
			} else if (answer instanceof String) {
				type = answer.toString().startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
			}
		} catch (Fail f) {
			status = f.status == 0 ? 200 : f.status;
			out = error(f.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/**
	 * The error answer: the keys that the app's parsers check for success (code, status, result)
	 * all say no, the message stands under both names they read, and data is empty.
	 */
	static JSONObject error(String message) {
		return obj("code", "400", "msg", message, "message", message, "status", "false", "result", "0",
				"data", new JSONArray());
	}

	/** Reads /HOST/PATH?Q (or /HOST/PATH&Q, as some of the app's addresses are written) and the body. */
	private static Req request(HttpExchange ex) throws IOException {
		Req r = new Req();
		String query = ex.getRequestURI().getRawQuery();
		String raw = ex.getRequestURI().getRawPath() + (query == null ? "" : "?" + query);
		int q = raw.indexOf('?') < 0 ? raw.indexOf('&') : raw.indexOf('?');
		String path = q < 0 ? raw : raw.substring(0, q);
		int slash = path.indexOf('/', 1);
		r.host = slash < 0 ? path.substring(1) : path.substring(1, slash);
		r.path = slash < 0 ? "/" : decode(path.substring(slash));
		if (q >= 0) {
			form(r, raw.substring(q + 1));
		}
		r.token = ex.getRequestHeaders().getFirst("token");
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String text = new String(body, StandardCharsets.ISO_8859_1);
		if (type.startsWith("multipart/form-data")) {
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
			for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n"), name = part.indexOf("name=\"");
				if (head < 0 || name < 0 || name > head) {
					continue;
				}
				String key = part.substring(name + 6, part.indexOf('"', name + 6));
				byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				if (part.substring(0, head).contains("filename=")) {
					r.files.put(key, value);
				} else {
					r.params.put(key, new String(value, StandardCharsets.UTF_8));
				}
			}
		} else if (type.startsWith("application/x-www-form-urlencoded")) {
			form(r, text);
		} else {
			r.body = new String(body, StandardCharsets.UTF_8);
		}
		return r;
	}

	private static void form(Req r, String query) {
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				r.params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	/** "lon,lat" in degrees, or scaled by 100000. */
	static double[] point(String text) {
		String[] s = text.split(",");
		try {
			double lon = Double.parseDouble(s[0].trim()), lat = Double.parseDouble(s[1].trim());
			return lon > 1000 ? new double[] { lon / 100000, lat / 100000 } : new double[] { lon, lat };
		} catch (RuntimeException e) {
			throw new Fail(0, "坐标有误:" + text);
		}
	}

	static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	// ---- lines, stations, places ----

	static Object nearStations(Req r) {
		String c = r.need("city");
		double[] p = point(r.need("strlonlat"));
		JSONArray found = new JSONArray();
		for (Stop s : held(c) ? city.near(p[0], p[1], number(r.get("range"), 1000)) : List.<Stop>of()) {
			found.put(obj("name", s.name, "stationLonlat", lonLat(s.lon, s.lat),
					"distance", Math.round(distance(p[0], p[1], s.lon, s.lat)) + "", "routeNames", city.lineNames(s)));
		}
		return obj("city", c, "parameters", obj("city", c), "stations", obj("station", found));
	}

	/** The lines through the stations within range (the app sends the point as "lon,lat"), each at its nearest one. */
	static Object nearLines(Req r) {
		String c = r.need("city");
		double[] p = point(r.need("strlatlon"));
		JSONArray found = new JSONArray();
		Set<String> seen = new HashSet<String>();
		for (Stop s : held(c) ? city.near(p[0], p[1], number(r.get("range"), 1000)) : List.<Stop>of()) {
			for (Line l : city.linesThrough(s.name)) {
				if (seen.add(l.name())) {
					found.put(obj("stationName", s.name, "routeName", l.name(), "commonName", l.common));
				}
			}
		}
		return obj("parameters", obj("city", c), "lines", obj("item", found));
	}

	static Object route(Req r) {
		String c = r.need("city");
		Line l = held(c) ? city.line(r.need("keyword")) : null;
		if (l == null) {
			throw new Fail(0, "没有线路" + r.get("keyword"));
		}
		return city.route(l, c);
	}

	static Object linesThrough(Req r) {
		String c = r.need("city");
		JSONArray found = new JSONArray();
		for (Line l : held(c) ? city.linesThrough(r.need("keyword")) : List.<Line>of()) {
			found.put(obj("name", l.name(), "startstation", l.stops.get(0).name,
					"endstation", l.stops.get(l.stops.size() - 1).name, "opposite_name", l.back.name(),
					"common_name", l.common, "pinyin_name", l.pinyin));
		}
		return obj("parameters", obj("city", c), "info", obj("detail", found));
	}

	static Object lines(Req r) {
		String c = r.need("city");
		JSONArray found = new JSONArray();
		for (Line l : held(c) ? city.linesLike(r.need("keyword")) : List.<Line>of()) {
			found.put(city.lineItem(l));
		}
		if (found.length() == 0) {
			throw new Fail(0, "没有线路" + r.get("keyword"));
		}
		return obj("city", c, "parameters", obj("city", c), "routes", obj("count", found.length(), "item", found));
	}

	static Object stations(Req r) {
		String c = r.need("city"), keyword = r.need("keyword");
		JSONArray found = new JSONArray();
		for (Stop s : held(c) ? city.stops.values() : List.<Stop>of()) {
			if (s.name.contains(keyword)) {
				JSONArray items = new JSONArray();
				for (Line l : city.linesThrough(s.name)) {
					items.put(obj("line_name", l.name(), "line_start_station", l.stops.get(0).name,
							"line_end_station", l.stops.get(l.stops.size() - 1).name, "line_latlon", lonLat(s.lon, s.lat),
							"opposite_name", l.back.name(), "common_name", l.common, "pinyin_name", l.pinyin,
							"address", c + s.name, "linetype", l.kind));
				}
				found.put(obj("name", s.name, "item", items));
			}
		}
		if (found.length() == 0) {
			throw new Fail(0, "没有站点" + keyword);
		}
		return obj("city", c, "parameters", obj("city", c), "stations", obj("station", found));
	}

	/** Places, then stations, of the city asked for whose names hold the keyword. */
	static Object suggest(Req r) {
		String c = r.need("city"), keyword = r.need("keyword");
		JSONArray found = new JSONArray();
		if (!held(c)) {
			return obj("parameters", obj("city", c), "keyword", found);
		}
		for (Place p : city.places) {
			if (p.name.contains(keyword)) {
				found.put(obj("value", p.name, "city", c, "lonlat", lonLat(p.lon, p.lat), "poiId", p.id, "address", p.address));
			}
		}
		int id = 10000;
		for (Stop s : city.stops.values()) {
			id++;
			if (s.name.contains(keyword)) {
				found.put(obj("value", s.name + "站", "city", c, "lonlat", lonLat(s.lon, s.lat), "poiId", id + "",
						"address", city.lineNames(s)));
			}
		}
		return obj("parameters", obj("city", c), "keyword", found);
	}

	static Object lineSuggest(Req r) {
		String c = r.need("city");
		JSONArray found = new JSONArray();
		for (Line l : held(c) ? city.linesLike(r.need("keyword")) : List.<Line>of()) {
			found.put(obj("value", l.common, "start", l.stops.get(0).name, "end", l.stops.get(l.stops.size() - 1).name));
		}
		return obj("parameters", obj("city", c), "keyword", found);
	}

	static Object stationSuggest(Req r) {
		String c = r.need("city"), keyword = r.need("keyword");
		JSONArray found = new JSONArray();
		for (Stop s : held(c) ? city.stops.values() : List.<Stop>of()) {
			if (s.name.contains(keyword)) {
				found.put(obj("value", s.name, "area", c));
			}
		}
		return obj("parameters", obj("city", c), "keyword", found);
	}

	static Object transfer(Req r) {
		String c = r.need("city");
		double[] o = point(r.need("orig")), d = point(r.need("dest"));
		JSONArray items = new JSONArray();
		int fastest = 0;
		List<List<Ride>> plans = new ArrayList<List<Ride>>(held(c) ? city.plans(o[0], o[1], d[0], d[1], r.get("sort")) : List.<List<Ride>>of());
		// The subway map asks for plans that ride the subway only.
		if ("onlysubway".equals(r.get("sort"))) {
			plans.removeIf(plan -> plan.stream().anyMatch(ride -> !"地铁".equals(ride.line.kind)));
		}
		for (List<Ride> plan : plans) {
			JSONObject item = city.plan(o[0], o[1], d[0], d[1], plan, "1".equals(r.get("sign")) ? "1" : "0");
			if (items.length() > 0 && item.optInt("time") < items.optJSONObject(fastest).optInt("time")) {
				fastest = items.length();
			}
			items.put(item);
		}
		return obj("parameters", obj("city", c), "minitem", fastest + "",
				"bus", obj("taxiCost", City.taxi(o[0], o[1], d[0], d[1]), "item", items));
	}

	/** The station of that name, also when it is written with 站 at the end. */
	static Stop stop(String name) {
		Stop s = city.stops.get(name);
		return s == null && name.endsWith("站") ? city.stops.get(name.substring(0, name.length() - 1)) : s;
	}

	/** The entrances of a subway station: one each side, named by the places near it. */
	static Object entrances(Req r) {
		String c = r.need("city"), name = r.need("station");
		Stop s = held(c) ? stop(name) : null;
		StringBuilder lines = new StringBuilder();
		for (Line l : s == null ? new ArrayList<Line>() : city.linesThrough(s.name)) {
			if ("地铁".equals(l.kind) && lines.indexOf(l.common) < 0) {
				lines.append(lines.length() == 0 ? "" : ",").append(l.common);
			}
		}
		if (lines.length() == 0) {
			throw new Fail(0, name + "不是地铁站");
		}
		JSONArray found = new JSONArray();
		char gate = 'A';
		for (Place p : city.places) {
			if (distance(s.lon, s.lat, p.lon, p.lat) < 800) {
				found.put(obj("entranceName", gate++ + "口", "poi", p.name, "line", lines.toString()));
			}
		}
		return obj("parameters", obj("city", c), "station", s.name, "subway", obj("entrance", found));
	}

	/**
	 * Place search as pipe-delimited text in the city ct: tp 1 finds places and stations named like
	 * q; tp 2 finds the places whose type code is one of type's (comma-separated) within m metres of
	 * the point cp, nearest first, with distance and direction. Coordinates go both ways in the app's digit code.
	 */
	static Object search(Req r) {
		String c = r.need("ct");
		List<String[]> rows = new ArrayList<String[]>();
		if (!held(c)) {
			// Another city: the server holds no places or stations there.
		} else if ("2".equals(r.get("tp"))) {
			double[] center = point(undigits(r.need("cp")));
			List<String> types = java.util.Arrays.asList(r.get("type").split(","));
			List<Place> near = new ArrayList<Place>(city.places);
			near.removeIf(p -> !types.contains(p.code) || distance(center[0], center[1], p.lon, p.lat) > number(r.get("m"), 3000));
			near.sort(Comparator.comparingDouble(p -> distance(center[0], center[1], p.lon, p.lat)));
			for (Place p : near) {
				rows.add(row(p.name, p.type, p.address, p.phone, p.lon, p.lat, center, p.id, "0"));
			}
		} else {
			String q = r.need("q");
			for (Place p : city.places) {
				if (p.name.contains(q) || p.type.contains(q)) {
					rows.add(row(p.name, p.type, p.address, p.phone, p.lon, p.lat, null, p.id, "0"));
				}
			}
			for (Stop s : city.stops.values()) {
				if (s.name.contains(q)) {
					rows.add(row(s.name + "站", "公交站", c + s.name, " ", s.lon, s.lat, null, "0", "1"));
				}
			}
		}
		int count = Math.min(rows.size(), number(r.get("rn"), 20));
		StringBuilder text = new StringBuilder("|$#|" + count + "|" + rows.size() + "|0|14|");
		text.append("name|type|address|telephone|description|lonlat|moreinfo|distance|direction|rating|comments|nid")
				.append("|oilprice|isstation");
		for (String[] row : rows.subList(0, count)) {
			for (String field : row) {
				text.append('|').append(field.replace('|', ' '));
			}
		}
		return text.append("|#$|").toString();
	}

	private static String[] row(String name, String type, String address, String phone, double lon, double lat,
			double[] center, String id, String isStation) {
		String metres = "", direction = "";
		if (center != null) {
			metres = Math.round(distance(center[0], center[1], lon, lat)) + "";
			double angle = Math.toDegrees(Math.atan2(lon - center[0], lat - center[1]));
			String[] directions = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };
			direction = directions[(int) Math.round((angle + 360) % 360 / 45) % 8];
		}
		return new String[] { name, type, address, phone, type, digits(lon) + "," + digits(lat), "", metres, direction, "4",
				"0", id, "0", isStation };
	}

	/** The app's code (com.ellaza.android.tools.Utils) for the digits of a coordinate scaled by 100000. */
	static final String DIGITS = "abefnmklgh";

	static String digits(double degrees) {
		StringBuilder code = new StringBuilder();
		for (char d : String.format("%08d", Math.round(degrees * 100000)).toCharArray()) {
			code.append(DIGITS.charAt(d - '0'));
		}
		return code.toString();
	}

	static String undigits(String code) {
		StringBuilder text = new StringBuilder();
		for (char ch : code.toCharArray()) {
			text.append(DIGITS.indexOf(ch) < 0 ? ch : (char) ('0' + DIGITS.indexOf(ch)));
		}
		return text.toString();
	}

	/**
	 * The weather of the city (ct) by day from its list in app.txt; the third day stands in the
	 * "yesterday" fields when yesterday=1.
	 */
	static Object weather(Req r) {
		String c = r.need("ct");
		List<String[]> days = rows("weather");
		days.removeIf(day -> !day[1].equals(c));
		if (days.isEmpty()) {
			throw new Fail(0, "没有" + c + "的天气");
		}
		int today = (int) (LocalDate.now().toEpochDay() % days.size());
		String[] before = days.get((today + ("1".equals(r.get("yesterday")) ? 2 : days.size() - 1)) % days.size());
		String[] now = days.get(today), next = days.get((today + 1) % days.size());
		return obj("code", "200", "msg", "ok", "today", now[3], "today_Weather", now[2], "tomorrow", next[3],
				"tomorrow_Weather", next[2], "yesterday", before[3], "yesterday_Weather", before[2]);
	}

	/** Whether c is the made-up city whose lines, stations and places the server holds. */
	static boolean held(String c) {
		return rows("city").get(0)[1].equals(c);
	}

	static List<String[]> rows(String kind) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] row : City.table("app.txt")) {
			if (row[0].equals(kind)) {
				found.add(row);
			}
		}
		return found;
	}

	// ---- real-time buses ----

	static Line realtimeLine(Req r) {
		Line l = held(r.need("cityName")) ? city.line(r.need("lineName")) : null;
		if (l == null) {
			throw new Fail(0, "没有线路" + r.get("lineName"));
		}
		return l;
	}

	/** The buses of the line now; none on a line whose buses the server does not track. */
	static Object buses(Req r) {
		Line l = realtimeLine(r);
		LocalTime now = LocalTime.now();
		boolean kept = tracked(r.get("cityName")).stream().anyMatch(t -> t[2].equals(l.common));
		return obj("status", "success", "message", l.name(), "data", kept ? city.buses(l, now.toSecondOfDay() / 60.0) : new JSONArray());
	}

	/** The realtime rows of app.txt (city, line, day) of the city c, or of every city when c is empty. */
	static List<String[]> tracked(String c) {
		List<String[]> found = rows("realtime");
		found.removeIf(t -> !c.isEmpty() && !t[1].equals(c));
		return found;
	}

	/** The version of a list of tracked lines: the newest day that one of them changed, 0 for none. */
	static int version(List<String[]> lines) {
		return lines.stream().mapToInt(t -> Integer.parseInt(t[3])).max().orElse(0);
	}

	/** The lines of the city whose buses the server tracks, each way, by short and full name. */
	static Object supportedLines(Req r) {
		JSONArray found = new JSONArray();
		for (String[] t : tracked(r.get("city"))) {
			for (Line l : city.lines) {
				if (l.common.equals(t[2])) {
					found.put(obj("rbSimpleName", l.common, "matchName", l.name()));
				}
			}
		}
		return obj("status", String.valueOf(found.length() > 0), "message", found.length() > 0 ? "" : r.get("city") + "未开通实时公交",
				"supportCount", found.length(), "supportBuses", found);
	}

	/** Whether the city asked for has lines with real-time buses; updateDay is the version of their list. */
	static Object realtimeCities(Req r) {
		String c = r.need("city");
		List<String[]> lines = tracked(c);
		if (lines.isEmpty()) {
			return obj("status", "error", "message", c + "未开通实时公交", "supportCities", new JSONArray());
		}
		return obj("status", "success", "message", "", "supportCities",
				new JSONArray().put(obj("cityName", c, "updateDay", version(lines) + "")));
	}

	/** The lines whose buses the server tracks, each way, with the day each changed and the list's version. */
	static Object realtimeLines(Req r) {
		JSONArray routes = new JSONArray();
		for (String[] t : tracked("")) {
			for (Line l : city.lines) {
				if (l.common.equals(t[2])) {
					routes.put(obj("longName", l.name(), "dataVer", t[3]));
				}
			}
		}
		return obj("dataVer", version(tracked("")), "routes", routes);
	}

	/** How far, along the line, the bus at busLocation is from currentStation, and in how many minutes it arrives. */
	static Object busDistance(Req r) {
		Line l = realtimeLine(r);
		int stop = l.index(r.need("currentStation"));
		if (stop < 0) {
			throw new Fail(0, l.name() + "不经过" + r.get("currentStation"));
		}
		double[] bus = point(r.need("busLocation"));
		double metres = l.along()[stop] - City.position(l, bus[0], bus[1]);
		if (metres < 0) {
			throw new Fail(0, "车辆已过站");
		}
		double speed = "地铁".equals(l.kind) ? City.SUBWAY_SPEED : City.BUS_SPEED;
		return obj("status", "success", "message", l.name(), "data",
				new JSONArray().put(obj("distance", Math.round(metres) + "", "duration", (int) Math.ceil(metres / speed) + "")));
	}

	/**
	 * The buses of the line (route) still before the station, nearest first: metres, stops and
	 * minutes to go, and the stops from the one each bus last passed to the station.
	 */
	static Object realtimeInfo(Req r) throws Exception {
		Line l = city.line(r.need("route"));
		int stop = l == null ? -1 : l.index(r.need("station"));
		if (stop < 0) {
			throw new Fail(0, r.get("route") + "不经过" + r.get("station"));
		}
		double[] at = l.along();
		JSONArray buses = city.buses(l, LocalTime.now().toSecondOfDay() / 60.0), found = new JSONArray();
		for (int i = 0; i < buses.length(); i++) {
			int next = buses.getJSONObject(i).getInt("nextStaIndex");
			if (next <= stop) {
				double metres = at[stop] - at[next] + buses.getJSONObject(i).getInt("nextDistance");
				JSONArray stops = new JSONArray();
				for (int k = next - 1; k <= stop; k++) {
					stops.put(obj("id", k + 1, "name", l.stops.get(k).name, "middleFlag", k >= next && k < stop, "currentFlag", k == stop));
				}
				found.put(obj("distance", Math.round(metres) + "", "stations", stop - next + 1 + "", "minustes",
						(int) Math.ceil(metres / ("地铁".equals(l.kind) ? City.SUBWAY_SPEED : City.BUS_SPEED)) + "",
						"routeInfo", l.name(), "direction", l.stops.get(l.stops.size() - 1).name, "busAllOver", false,
						"locations", obj("location", stops)));
			}
		}
		return obj("busInfos", obj("busInfo", found));
	}

	// ---- users ----

	static User byAccount(String account) {
		for (User u : users.values()) {
			if (u.account.equals(account) || u.phone.equals(account)) {
				return u;
			}
		}
		return null;
	}

	static String token(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.id);
		return token;
	}

	/** The user the token was given to; status 401 otherwise. */
	static User signedIn(String token, String uid) {
		User u = users.get(tokens.get(token));
		if (u == null || !uid.isEmpty() && !u.id.equals(uid)) {
			throw new Fail(401, "401");
		}
		return u;
	}

	/** Account and password; status 1001 for an unknown account, 1002 for a wrong password. */
	static Object login(Req r) {
		User u = byAccount(r.need("account"));
		if (u == null) {
			throw new Fail(1001, "1001");
		}
		if (!u.password.equals(r.get("password"))) {
			throw new Fail(1002, "1002");
		}
		return obj("token", token(u), "user_id", u.id);
	}

	/** Account and password, nickname in the token header; status 409 when the account exists. */
	static Object register(Req r) {
		String account = r.need("account"), password = r.need("password");
		if (byAccount(account) != null) {
			throw new Fail(409, "409");
		}
		return obj("code", "200", "user_id", newUser(account, password, r.token == null ? account : r.token).id);
	}

	static User newUser(String account, String password, String nickname) {
		User u = new User();
		u.id = String.valueOf(1001 + users.size());
		u.account = account;
		u.password = password;
		u.nickname = nickname;
		u.sex = u.phone = u.signature = u.often = "";
		users.put(u.id, u);
		return u;
	}

	/** One temporary user a device: the same IMEI gets the same user again. */
	static Object imeiLogin(Req r) {
		String imei = r.need("imei");
		User u = null;
		for (User each : users.values()) {
			u = imei.equals(each.imei) ? each : u;
		}
		if (u == null) {
			u = newUser("imei_" + imei, UUID.randomUUID().toString(), "乘客" + (1001 + users.size()));
			u.imei = imei;
		}
		return obj("token", token(u), "user_id", u.id, "nickname", u.nickname, "account", u.account, "type", "imei");
	}

	/** GET info/{uid} or other_info/{uid} reads a user; POST info/ with the token header changes one. */
	static Object userInfo(Req r) {
		if (r.rest.isEmpty()) {
			User u = signedIn(r.token, "");
			u.nickname = r.params.getOrDefault("nickname", u.nickname);
			u.sex = r.params.getOrDefault("sex", u.sex);
			u.signature = r.params.getOrDefault("signature", u.signature);
			u.often = r.params.getOrDefault("often_place", u.often);
			if (r.params.containsKey("password")) {
				u.password = r.need("password");
			}
			return obj("code", "200", "msg", "ok");
		}
		User u = users.get(r.rest);
		if (u == null) {
			throw new Fail(404, "404");
		}
		return obj("account", u.account, "nickname", u.nickname, "sex", u.sex, "signature", u.signature,
				"often_place", u.often, "icon", u.icon);
	}

	/** The token header, the old password and the new one; status 1002 for a wrong old password. */
	static Object password(Req r) {
		User u = signedIn(r.token, "");
		if (!u.password.equals(r.get("password"))) {
			throw new Fail(1002, "1002");
		}
		u.password = r.need("new_password");
		return obj("code", "200", "msg", "ok");
	}

	static Object uploadIcon(Req r) {
		User u = signedIn(r.token, "");
		byte[] icon = r.files.get("icon");
		if (icon == null) {
			throw new Fail(0, "没有头像");
		}
		images.put(u.id + ".png", icon);
		u.icon = "http://uc.service.example/icon/" + u.id + ".png";
		return obj("code", "200", "icon_url", u.icon);
	}

	static Object image(String name) {
		byte[] image = images.get(name);
		if (image == null) {
			throw new Fail(404, "404");
		}
		return image;
	}

	/** Phone (or account) and password, answered in the newer user API's form. */
	static Object phoneLogin(Req r) {
		User u = byAccount(r.need("tel"));
		if (u == null || !u.password.equals(r.get("password"))) {
			throw new Fail(0, "手机号或密码不对");
		}
		JSONObject user = obj("email", u.account, "headpic", u.icon, "imei", u.imei, "lastlogintime", now(),
				"olduserid", u.id, "password", "", "realname", u.nickname, "remorks", u.signature, "sex", u.sex,
				"stemfrom", "android", "tel", u.phone, "telmodel", "", "token", token(u), "userid", u.id,
				"username", u.nickname);
		return obj("status", "true", "message", "登录成功", "data", obj("user", user));
	}

	/** isBackup tells whether a user's data were synchronized; synchroUser marks them so. */
	static Object backup(Req r) {
		User u = users.get(r.params.containsKey("userid") ? r.need("userid") : r.need("olduserid"));
		if (u == null) {
			throw new Fail(0, "没有用户");
		}
		if (r.path.endsWith("synchroUser.do")) {
			u.backedUp = true;
		}
		return obj("status", u.backedUp + "", "message", u.backedUp ? "已备份" : "未备份");
	}

	// ---- forum ----

	static Post post(String id) {
		for (Post p : posts) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		throw new Fail(0, "没有帖子" + id);
	}

	/** A post under the keys of the list, detail and owner parsers. */
	static JSONObject post(Post p, String c) {
		User u = users.get(p.uid);
		int count = 0;
		for (Comment each : comments) {
			count += each.post.equals(p.id) ? 1 : 0;
		}
		return obj("id", p.id, "u_id", p.uid, "uid", p.uid, "city", p.city.isEmpty() ? c : p.city, "line", p.line,
				"poi", p.poi, "lon", p.lon, "lat", p.lat, "up_time", p.time, "upTime", p.time, "img", p.img,
				"img_des", p.text, "imgDes", p.text, "nick_name", u.nickname, "nickName", u.nickname,
				"user_icon", u.icon, "user_imei", p.imei, "browse_num", p.views + "", "zn", p.praises, "pn", count,
				"route_name", p.route, "sign_name", p.sign);
	}

	/** Newest first (most praised first with ishot), of one city, one line or one user when asked, by page. */
	static Object postList(Req r) {
		List<Post> found = new ArrayList<Post>();
		for (Post p : posts) {
			if ((r.get("line").isEmpty() || r.get("line").equals(p.line)) && (r.get("uid").isEmpty() || r.get("uid").equals(p.uid))
					&& (r.get("city").isEmpty() || r.get("city").equals(p.city))) {
				found.add(p);
			}
		}
		found.sort(Comparator.comparing((Post p) -> p.time).reversed());
		if ("true".equals(r.get("ishot"))) {
			found.sort(Comparator.comparingInt((Post p) -> p.praises).reversed());
		}
		JSONArray page = new JSONArray();
		int size = number(r.get("pageSize"), 10), first = (Math.max(1, number(r.get("page"), 1)) - 1) * size;
		for (int i = first; i < found.size() && i < first + size; i++) {
			page.put(post(found.get(i), r.get("city")));
		}
		return obj("rowCounts", found.size(), "result", page);
	}

	static Object postView(Req r) {
		Post p = post(r.need("id"));
		p.views++;
		return obj("result", post(p, ""));
	}

	static Object postSave(Req r) {
		User u = signedIn(r.need("token"), r.need("user_id"));
		Post p = new Post();
		p.id = String.valueOf(posts.isEmpty() ? 1 : Integer.parseInt(posts.get(posts.size() - 1).id) + 1);
		p.uid = u.id;
		p.city = r.get("city");
		p.line = r.get("line");
		p.poi = r.get("poi");
		p.lon = r.get("lon");
		p.lat = r.get("lat");
		p.text = r.need("img_des");
		p.route = r.get("routeName");
		p.sign = r.get("signName");
		p.imei = r.get("user_imei");
		p.time = now();
		if (r.files.containsKey("imgFile")) {
			images.put(p.id + ".png", r.files.get("imgFile"));
			p.img = "http://mobilebus.example/busapp/img/" + p.id + ".png";
		}
		posts.add(p);
		return obj("code", "200", "msg", p.id);
	}

	static Object postDelete(Req r) {
		Post p = post(r.need("id"));
		signedIn(r.need("token"), p.uid);
		posts.remove(p);
		comments.removeIf(c -> c.post.equals(p.id));
		return obj("code", "200", "msg", "删除成功");
	}

	/**
	 * A comment under the keys of the comment list and the message list: nick_name, u_id and
	 * user_icon are the writer, c_* the post's author (cid is the post), the rest is the post.
	 */
	static JSONObject comment(Comment c) {
		Post p = post(c.post);
		User writer = users.get(c.uid), author = users.get(p.uid);
		return with(post(p, ""), "id", Integer.parseInt(c.id), "cid", c.post, "c_u_id", p.uid,
				"c_nick_name", author.nickname, "c_user_icon", author.icon, "u_id", c.uid, "uid", c.uid,
				"nick_name", writer.nickname, "nickName", writer.nickname, "user_icon", writer.icon, "ct_dt", c.time,
				"review", c.text, "type", c.type);
	}

	static Object commentList(Req r) {
		String post = r.need("cid");
		post(post);
		List<Comment> found = new ArrayList<Comment>();
		for (Comment c : comments) {
			if (c.post.equals(post)) {
				found.add(c);
			}
		}
		return page(found, r);
	}

	private static JSONObject page(List<Comment> found, Req r) {
		JSONArray page = new JSONArray();
		int size = number(r.get("pageSize"), 10), first = (Math.max(1, number(r.get("page"), 1)) - 1) * size;
		for (int i = first; i < found.size() && i < first + size; i++) {
			page.put(comment(found.get(i)));
		}
		return obj("rowCounts", found.size(), "result", page);
	}

	/** Type 0 is a praise, which grows the post's praises; any other type is a comment, kept with the post. */
	static Object commentSave(Req r) {
		User u = signedIn(r.need("token"), r.need("uid"));
		Post p = post(r.need("cid"));
		if ("0".equals(r.get("type"))) {
			p.praises++;
			return obj("code", "200", "msg", "点赞成功");
		}
		Comment c = new Comment();
		c.id = String.valueOf(comments.isEmpty() ? 1 : Integer.parseInt(comments.get(comments.size() - 1).id) + 1);
		c.post = r.get("cid");
		c.uid = u.id;
		c.text = r.need("review");
		c.type = r.get("type");
		c.time = now();
		comments.add(c);
		return obj("code", "200", "msg", "评论成功");
	}

	static Object commentDelete(Req r) {
		User u = signedIn(r.need("token"), r.need("uid"));
		if (!comments.removeIf(c -> c.id.equals(r.get("id")) && c.uid.equals(u.id))) {
			throw new Fail(0, "没有这条评论");
		}
		return obj("code", "200", "msg", "删除成功");
	}

	/** The comments that others wrote on the user's posts, newest first. */
	static Object messages(Req r) {
		String uid = r.need("c_u_id");
		List<Comment> found = new ArrayList<Comment>();
		for (Comment c : comments) {
			if (!c.uid.equals(uid) && posts.stream().anyMatch(p -> p.id.equals(c.post) && p.uid.equals(uid))) {
				found.add(0, c);
			}
		}
		return page(found, r);
	}

	/** The city's microblog: the forum posts, newest first, ten a page. */
	static Object weibo(Req r) {
		List<Post> found = new ArrayList<Post>(posts);
		found.sort(Comparator.comparing((Post p) -> p.time).reversed());
		JSONArray page = new JSONArray();
		for (int i = (Math.max(1, number(r.get("Page"), 1)) - 1) * 10, last = i + 10; i < found.size() && i < last; i++) {
			Post p = found.get(i);
			User u = users.get(p.uid);
			page.put(obj("id", Long.parseLong(p.id), "text", p.text, "createdt", p.time, "userId", Long.parseLong(u.id),
					"userScreenName", u.nickname, "userAvatarLarge", u.icon, "likeCount", p.praises, "resendTimes", 0,
					"thumbnailpic", p.img, "bmiddlepic", p.img, "originalpic", p.img));
		}
		return page;
	}

	/** result 1 when others commented on the user's posts. */
	static Object notice(Req r) {
		String uid = r.need("uid");
		for (Comment c : comments) {
			for (Post p : posts) {
				if (p.id.equals(c.post) && p.uid.equals(uid) && !c.uid.equals(uid)) {
					return obj("code", "200", "result", "1");
				}
			}
		}
		return obj("code", "200", "result", "0");
	}

	// ---- green travel ----

	/** Grams of CO2 saved for each km ridden by bus instead of by car; grams a tree takes up in a year. */
	static final double SAVED_A_KM = 150, TREE_A_YEAR = 18000;

	/** Km ridden by the user on the lines of the city c, from the bus card records of rides.txt. */
	static double ridden(String uid, String c) {
		double km = 0;
		for (String[] ride : held(c) ? City.table("rides.txt") : List.<String[]>of()) {
			for (Line l : city.lines) {
				int from = l.index(ride[3]), to = l.index(ride[4]);
				if (ride[0].equals(uid) && l.common.equals(ride[2]) && from >= 0 && from < to) {
					km += (l.along()[to] - l.along()[from]) / 1000;
				}
			}
		}
		return km;
	}

	/** 1 + the number of users who rode farther in the city c (every city when c is null). */
	static int rank(String uid, String c) {
		double mine = c == null ? ridden(uid, rows("city").get(0)[1]) : ridden(uid, c);
		int rank = 1;
		for (String other : users.keySet()) {
			rank += (c == null ? ridden(other, rows("city").get(0)[1]) : ridden(other, c)) > mine ? 1 : 0;
		}
		return rank;
	}

	/** A user's green travel in the city c: CO2 saved by the rides there, the trees that takes up, the last ride's day. */
	static JSONObject greenOf(User u, String c) {
		double carbon = ridden(u.id, c) * SAVED_A_KM;
		String last = "";
		for (String[] ride : City.table("rides.txt")) {
			last = ride[0].equals(u.id) && ride[1].compareTo(last) > 0 ? ride[1] : last;
		}
		return obj("uid", u.id, "city", c, "nick_name", u.nickname, "user_icon", u.icon, "up_dt", last,
				"carbon_num", String.format(java.util.Locale.ROOT, "%.0f", carbon),
				"tree_num", String.format(java.util.Locale.ROOT, "%.2f", carbon / TREE_A_YEAR));
	}

	/** info.htm: the user's green travel with the rank of all users and in the city asked. */
	static Object green(Req r) {
		User u = user(r.need("uid"));
		String c = r.need("city");
		return obj("code", "200", "msg", "ok", "rank", rank(u.id, null), "cityRank", rank(u.id, c), "result",
				with(greenOf(u, rows("city").get(0)[1]), "city", c));
	}

	/** range.htm (every city) and rangeCity.htm (the city asked): the users who rode, most CO2 saved first, from rank 1. */
	static Object greenRanks(Req r) {
		String c = r.path.endsWith("rangeCity.htm") ? r.need("city") : rows("city").get(0)[1];
		List<User> riders = new ArrayList<User>(users.values());
		riders.removeIf(u -> ridden(u.id, c) == 0);
		riders.sort(Comparator.comparingDouble((User u) -> ridden(u.id, c)).reversed());
		JSONArray found = new JSONArray();
		for (User u : riders) {
			found.put(greenOf(u, c));
		}
		return obj("code", "200", "msg", "ok", "range", 1, "result", found);
	}

	// ---- favourites ----

	/** add, modify and del (JSON arrays) for the user of the token; answers each item's id and error code. */
	static Object favoritesUpload(Req r) throws Exception {
		User u = signedIn(r.token, "");
		List<JSONObject> mine = favorites.computeIfAbsent(u.id, k -> new ArrayList<JSONObject>());
		JSONArray added = new JSONArray(), modified = new JSONArray();
		JSONArray add = new JSONArray(r.get("add").isEmpty() ? "[]" : r.get("add"));
		for (int i = 0; i < add.length(); i++) {
			JSONObject item = add.getJSONObject(i);
			item.put("id", u.id + "_" + (mine.size() + 1) + "_" + System.nanoTime() % 100000);
			mine.add(item);
			added.put(obj("index", item.optString("index"), "id", item.getString("id"), "error_code", "0", "error_msg", ""));
		}
		JSONArray modify = new JSONArray(r.get("modify").isEmpty() ? "[]" : r.get("modify"));
		for (int i = 0; i < modify.length(); i++) {
			JSONObject item = modify.getJSONObject(i);
			boolean found = mine.removeIf(f -> f.optString("id").equals(item.optString("id")));
			if (found) {
				mine.add(item);
			}
			modified.put(obj("id", item.optString("id"), "error_code", found ? "0" : "1", "error_msg", found ? "" : "没有这项"));
		}
		JSONArray del = new JSONArray(r.get("del").isEmpty() ? "[]" : r.get("del"));
		StringBuilder unknown = new StringBuilder();
		for (int i = 0; i < del.length(); i++) {
			Object id = del.get(i) instanceof JSONObject ? del.getJSONObject(i).opt("id") : del.get(i);
			if (!mine.removeIf(f -> f.optString("id").equals(String.valueOf(id)))) {
				unknown.append(unknown.length() == 0 ? "没有这项:" : ",").append(id);
			}
		}
		return obj("code", "200", "msg", obj("add", added, "modify", modified, "del",
				obj("error_code", unknown.length() == 0 ? "0" : "1", "error_msg", unknown.toString())));
	}

	/** get/{token}/{uid}/{categories joined by '|'} */
	static Object favoritesDownload(Req r) {
		String[] part = r.rest.split("/");
		if (part.length < 2) {
			throw new Fail(0, "缺少参数");
		}
		User u = signedIn(part[0], part[1]);
		JSONArray found = new JSONArray();
		for (JSONObject f : favorites.getOrDefault(u.id, new ArrayList<JSONObject>())) {
			if (part.length < 3 || ("|" + part[2] + "|").contains("|" + f.optString("category") + "|")) {
				found.put(obj("id", f.optString("id"), "pid", f.optString("pid"), "name", f.optString("name"),
						"description", f.optString("description"), "address", f.optString("address"),
						"city", f.optString("city"), "phone", f.optString("phone"), "lon", f.optString("lon"),
						"lat", f.optString("lat"), "poi_type", f.optString("poi_type"), "self_flag", f.optInt("self_flag"),
						"often_name", f.optString("often_name"), "is_station", f.optInt("is_station"),
						"usetime", f.optString("usetime"), "use_product", f.optString("use_product")));
			}
		}
		return obj("limit", "100", "timespan", System.currentTimeMillis() + "", "result", found);
	}

	// ---- notices, adverts, version, corrections ----

	/** Whether today lies between the row's last two fields, its first and last day. */
	static boolean running(String[] row) {
		String today = LocalDate.now().toString();
		return row[row.length - 2].compareTo(today) <= 0 && today.compareTo(row[row.length - 1]) <= 0;
	}

	/** The running advert of the line or place asked for, else "{}". */
	static Object advert(Req r) {
		String c = r.need("cityName");
		for (String[] a : rows("advert")) {
			if (held(c) && running(a) && (a[2].equals(r.get("lineName")) || a[3].equals(r.get("poiName")))) {
				Stop s = city.stops.get(a[3]);
				return obj("result", obj("id", a[1], "cityName", c, "lineName", a[2], "poiName", a[3], "advTitle", a[4],
						"advContent", a[5], "startDt", a[6], "endDt", a[7], "advType", r.params.containsKey("poiName") ? "2" : "1",
						"lonlats", s == null ? "" : lonLat(s.lon, s.lat)));
			}
		}
		return "{}";
	}

	/** The launch picture running today in the city (or in every city), for the screen size asked for. */
	static Object launch(Req r) {
		String c = r.need("city"), size = r.need("size");
		for (String[] l : rows("launch")) {
			if (running(l) && (l[2].isEmpty() || l[2].equals(c))) {
				return obj("code", "200", "img", "launch" + l[1] + "_" + size + ".png");
			}
		}
		throw new Fail(0, c + "没有开屏图");
	}

	/** launchID_iWIDTH_HEIGHT.png: a picture of that size in the colour of launch row ID. */
	static Object launchPicture(String name) throws IOException {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("launch(\\d+)_i(\\d+)_(\\d+)\\.png").matcher(name);
		for (String[] l : rows("launch")) {
			if (m.matches() && l[1].equals(m.group(1))) {
				return picture(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), l[3]);
			}
		}
		throw new Fail(404, "404");
	}

	/** A PNG of that size in one colour. */
	static byte[] picture(int width, int height, String colour) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.decode(colour));
		g.fillRect(0, 0, width, height);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static Object homeNotice(Req r) {
		boolean any = rows("advert").stream().anyMatch(Server::running);
		return obj("isNew_android", any ? 1 : 0, "url_android", rows("notice").get(0)[1]);
	}

	static Object noticePage(Req r) {
		StringBuilder page = new StringBuilder("<html><body>");
		for (String[] a : rows("advert")) {
			if (running(a)) {
				page.append("<h3>").append(a[4]).append("</h3><p>").append(a[5]).append("</p>");
			}
		}
		return page.append("</body></html>").toString();
	}

	/** resultCode 1: newest; 2: a newer version exists; 4: older than the oldest one still served. */
	static Object version(Req r) {
		String[] v = rows("version").get(0);
		String mine = r.need("version");
		String code = newer(v[1], mine) ? newer(v[2], mine) ? "4" : "2" : "1";
		return obj("resultCode", code, "appUrl", v[3]);
	}

	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = number(i < x.length ? x[i] : "0", 0) - number(i < y.length ? y[i] : "0", 0);
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	/** Answers "1" for a correction with a city and a description, kept with the reports; "0" otherwise. */
	static Object correction(Req r) {
		if (r.get("city").isEmpty() || r.get("description").isEmpty()) {
			return "0";
		}
		reports.add(obj("kind", "correction", "id", reports.size() + 1 + "", "city", r.get("city"), "line", r.get("line"),
				"type", r.get("type"), "description", r.get("description"), "contact", r.get("contact"), "time", now()));
		return "1";
	}

	/** A line-data report or correction posted as JSON; kept with an id and the time. */
	static Object report(Req r) throws Exception {
		JSONObject report;
		try {
			report = new JSONObject(r.body);
		} catch (Exception e) {
			throw new Fail(0, "内容不是JSON");
		}
		report.put("id", reports.size() + 1 + "").put("time", now())
				.put("kind", r.path.contains("correctError") ? "correctError" : "discoverError");
		reports.add(report);
		return obj("status", "success", "message", report.getString("id"));
	}

	/** Reports of a city, of a line, or one by id. */
	static Object reports(Req r) {
		JSONArray found = new JSONArray();
		for (JSONObject report : reports) {
			boolean byLine = r.path.contains("queryByLine");
			if (r.path.endsWith("queryById.do") ? report.optString("id").equals(r.need("id"))
					: byLine ? report.optString("kind").equals("correctError") && report.toString().contains(r.need("lineName"))
							: report.optString("kind").equals("discoverError") && report.toString().contains(r.need("city"))) {
				found.put(report);
			}
		}
		if (r.path.endsWith("queryById.do")) {
			if (found.length() == 0) {
				throw new Fail(0, "没有这条报错");
			}
			return obj("status", "success", "message", "", "data", obj("reportErrorInfo", found.opt(0)));
		}
		return obj("status", "success", "message", "", "data",
				obj(r.path.contains("queryByLine") ? "correntErrorSet" : "discoverErrorSet", found));
	}

	/** register.do makes a user a line-data guardian; queryInfo.do answers resultCode 1 for one, 0 otherwise. */
	static Object guardian(Req r) {
		String id = r.need("userId");
		if (r.path.endsWith("register.do")) {
			r.need("telephone");
			guardians.add(id);
		}
		return obj("status", "success", "message", "", "data", obj("resultCode", guardians.contains(id) ? 1 : 0));
	}

	/** The users whose corrections of the line were kept, with how many each. */
	static Object honor(Req r) throws Exception {
		String line = r.need("lineName");
		Map<String, JSONObject> byUser = new LinkedHashMap<String, JSONObject>();
		for (JSONObject report : reports) {
			if ("correctError".equals(report.optString("kind")) && line.equals(report.optString("lineName"))) {
				JSONObject honor = byUser.computeIfAbsent(report.optString("userId"),
						id -> obj("userId", id, "nickname", report.optString("nickname"), "count", 0));
				honor.put("count", honor.getInt("count") + 1);
			}
		}
		return obj("status", "success", "message", "", "data", obj("honorSet", new JSONArray(byUser.values())));
	}

	static Object faceIcon(Req r) {
		user(r.need("userId")).icon = URLDecoder.decode(r.get("faceIcon"), StandardCharsets.UTF_8);
		return obj("status", "success", "message", "");
	}

	static User user(String id) {
		User u = users.get(id);
		if (u == null) {
			throw new Fail(0, "用户不存在");
		}
		return u;
	}

	/** The code last sent by SMS to the phone (what its owner reads), null when none is pending. */
	public static String sentCode(String phone) {
		return codes.get(phone);
	}

	/**
	 * Sends (keeps) a new six-digit code for binding the phone to the user: resultCode 1, else -2
	 * for an unknown user and 2 for a phone bound to another user.
	 */
	static Object sendCode(Req r) {
		String phone = r.need("phone");
		User u = users.get(r.get("userId")), owner = byAccount(phone);
		if (u == null || owner != null && owner != u) {
			return obj("status", false, "message", u == null ? "用户不存在" : "手机已经被绑定", "data", obj("resultCode", u == null ? -2 : 2));
		}
		send(phone);
		return obj("status", true, "message", "发送成功", "data", obj("resultCode", 1));
	}

	/** Sends (keeps) a new six-digit code for the phone. */
	static String send(String phone) {
		String code = String.format("%06d", new java.util.Random().nextInt(1000000));
		codes.put(phone, code);
		return code;
	}

	/** An answer of the phone-user API: status true with the first message, false with the second. */
	static JSONObject said(boolean ok, String yes, String no) {
		return obj("status", ok, "message", ok ? yes : no);
	}

	/** A sign-up code for a phone that no user has yet; data is the id of the account it makes. */
	static Object signUpCode(Req r) {
		String phone = r.need("phone");
		User u = byAccount(phone);
		if (u != null && !u.phone.isEmpty()) {
			return said(false, "", "手机号已注册");
		}
		u = u != null ? u : newUser(phone, UUID.randomUUID().toString(), "乘客" + (1001 + users.size()));
		send(phone);
		return with(said(true, "发送成功", ""), "data", u.id);
	}

	/** With the code sent to its phone, the account made for it gets its password and the phone. */
	static Object signUp(Req r) {
		User u = user(r.need("userId"));
		boolean right = r.get("checkCode").equals(codes.get(u.account));
		if (right) {
			codes.remove(u.account);
			u.phone = u.account;
			u.password = r.need("password");
		}
		return said(right, "注册成功", "验证码错误");
	}

	/** A new nickname (username) and sex for the user; or a new phone with the code sent to it. */
	static Object updateUser(Req r) {
		User u = user(r.need("userid"));
		if (r.params.containsKey("phone")) {
			String phone = r.need("phone");
			boolean right = r.get("checkCode").equals(codes.get(phone));
			if (right) {
				codes.remove(phone);
				u.phone = phone;
			}
			return said(right, "手机号已更换", "验证码错误");
		}
		u.nickname = r.params.getOrDefault("username", u.nickname);
		u.sex = r.params.getOrDefault("sex", u.sex);
		return said(true, "修改成功", "");
	}

	/** A code for a new phone that no other user has. */
	static Object newPhoneCode(Req r) {
		String phone = r.need("phone");
		boolean free = byAccount(phone) == null;
		if (free) {
			send(phone);
		}
		return said(free, "验证码已发送", "此号码已经绑定别的用户");
	}

	/** A code for the phone of a user who has forgotten the password. */
	static Object passwordCode(Req r) {
		User u = byAccount(r.need("phone"));
		boolean known = u != null && u.phone.equals(r.get("phone"));
		if (known) {
			send(u.phone);
		}
		return said(known, "验证码已发送", "手机号未注册");
	}

	/** With the code sent to the phone, a new password is set and sent to the phone. */
	static Object newPassword(Req r) {
		User u = byAccount(r.need("phone"));
		boolean right = u != null && r.get("checkCode").equals(codes.get(r.get("phone")));
		if (right) {
			u.password = send(r.get("phone"));
		}
		return said(right, "新密码已发送至手机", "验证码错误");
	}

	/** Binds the phone to the user when the code is the one sent to it; the password then logs in by phone. */
	static Object bindPhone(Req r) {
		String phone = r.need("phone");
		User u = users.get(r.get("userId")), owner = byAccount(phone);
		if (u == null || owner != null && owner != u || !r.get("checkCode").equals(codes.get(phone))) {
			return obj("status", false, "message", u == null ? "用户不存在" : owner != null && owner != u ? "此号码已经绑定别的用户" : "验证码错误",
					"data", obj("resultCode", u == null ? -2 : owner != null && owner != u ? 2 : -1));
		}
		codes.remove(phone);
		u.phone = phone;
		if (!r.get("password").isEmpty()) {
			u.password = r.get("password");
		}
		return obj("status", true, "message", "绑定成功", "data", obj("resultCode", 1));
	}

	/** The daily sign-in: the run of days up to today; the 14th makes a VIP (3), a second sign-in that day answers 7. */
	static Object signing(Req r) {
		String id = user(r.need("userId")).id;
		boolean again = !signings.computeIfAbsent(id, k -> new HashSet<LocalDate>()).add(LocalDate.now());
		int run = run(id);
		return obj("status", "success", "message", "", "data", obj("resultCode", again ? 7 : run == 14 ? 3 : 1, "continuationDay", run));
	}

	/** Days in a row up to today that the user signed in. */
	static int run(String id) {
		int run = 0;
		for (LocalDate d = LocalDate.now(); signings.getOrDefault(id, Set.of()).contains(d); d = d.minusDays(1)) {
			run++;
		}
		return run;
	}

	/**
	 * saveInviteInfo.do keeps the name an inviter goes by; activate.do: the user activates the key
	 * of their invite link (the inviter's id), once (status error for a key of no user);
	 * signInVip.do signs the user in for the day and tells whether that made a VIP: 14 days in a
	 * row, or a friend who activated the user's key.
	 */
	static Object invite(Req r) {
		User u = user(r.need("userId"));
		if (r.path.endsWith("activate.do")) {
			String key = r.need("key");
			if (!users.containsKey(key)) {
				return obj("status", "error", "message", "邀请码" + key + "无效");
			}
			String state = key.equals(u.id) ? "owner" : invitedBy.putIfAbsent(u.id, key) == null ? "success" : "existed";
			return obj("status", "success", "message", "success".equals(state) ? "帮助" + inviters.getOrDefault(key, users.get(key).nickname) + "激活成功" : "",
					"data", obj("activeStatus", state));
		}
		if (r.path.endsWith("saveInviteInfo.do")) {
			inviters.put(u.id, r.get("nickname").isEmpty() ? u.nickname : r.get("nickname"));
			return obj("status", "success", "message", "", "data", obj("saveStatus", "success"));
		}
		signings.computeIfAbsent(u.id, k -> new HashSet<LocalDate>()).add(LocalDate.now());
		return obj("status", "success", "message", "", "data",
				obj("isVip", String.valueOf(run(u.id) >= 14 || invitedBy.containsValue(u.id))));
	}

	/** The offer's download reported by the user: paid once, then answered as paid already. */
	static Object yixin(Req r) {
		boolean first = paid.add(user(r.need("userId")).id);
		return obj("status", first ? "success" : "false", "message", first ? "补助已领取" : "已经领取过");
	}

	/** Keeps a line (type 0) or user the user follows; a second follow of it is answered as followed already. */
	static Object follow(Req r) {
		User u = user(r.need("userId"));
		boolean added = follows.computeIfAbsent(u.id, k -> new LinkedHashSet<String>()).add(r.get("type") + ":" + r.need("followId"));
		return obj("status", "success", "message", (added ? "关注成功" : "已经关注") + r.get("followId"),
				"data", obj("followCount", follows.get(u.id).size()));
	}

	/**
	 * The cash-back wall: submit.do is the day's ride report, resultCode 1 the first time a day and
	 * 4 after; start.do takes the user in, 1 (2 when in already).
	 */
	static Object cumulation(Req r) {
		boolean submit = r.path.endsWith("submit.do");
		String key = user(r.need("userId")).id + (submit ? " " + LocalDate.now() : "");
		return obj("status", "success", "message", "", "data", obj("resultCode", wall.add(key) ? 1 : submit ? 4 : 2));
	}

	/** The time-limited tasks running today, in the city asked for or in every city. */
	static Object tasks(Req r) {
		JSONArray items = new JSONArray();
		String today = LocalDate.now().toString();
		for (String[] t : rows("task")) {
			if (t[8].compareTo(today) <= 0 && today.compareTo(t[9]) <= 0 && (t[10].isEmpty() || t[10].equals(r.get("city")))) {
				items.put(obj("lipinid", t[1], "name", t[2], "picurl", "http://203.0.113.10/app_admin/upload/task/" + t[1] + ".png",
						"vailddate", t[9], "onlinedate", t[8], "count", "0", "salecount", "0", "demo", t[2], "isopen", "1",
						"platmm", "android", "cityname", t[10], "channel", "", "type", t[4], "price", t[6], "url", t[3],
						"tasktype", t[4], "tasklabel", t[5]));
			}
		}
		return obj("items", items);
	}

	/** ID.png: the picture of task ID, in its colour. */
	static Object taskPicture(String name) throws IOException {
		for (String[] t : rows("task")) {
			if (name.equals(t[1] + ".png")) {
				return picture(160, 60, t[7]);
			}
		}
		throw new Fail(404, "404");
	}

	/** The app whose download earns a subsidy in the user's city; new unless the user was paid for it. */
	static Object offer(Req r) {
		for (String[] o : rows("offer")) {
			if (o[3].isEmpty() || o[3].equals(r.get("city"))) {
				return obj("message", "", "status", "success", "url_android", o[2],
						"isNew_android", paid.contains(r.get("userId")) ? "0" : "1", "androidSummary", o[1], "androidIconUrl", "");
			}
		}
		throw new Fail(0, r.get("city") + "没有补助");
	}

	// ---- subway ----

	static List<Line> subways() {
		List<Line> found = new ArrayList<Line>();
		for (int i = 0; i < city.lines.size(); i += 2) {
			if ("地铁".equals(city.lines.get(i).kind)) {
				found.add(city.lines.get(i));
			}
		}
		return found;
	}

	/** The subway row of app.txt of the city (city, day, map version, stations version); status 0 error for a city without one. */
	static String[] subway(String c) {
		for (String[] s : rows("subway")) {
			if (s[1].equals(c)) {
				return s;
			}
		}
		throw new Fail(0, c + "没有地铁");
	}

	/** The city with its subway map's date when that map changed after strUpdateDt. */
	static Object subwayCities(Req r) {
		String c = r.need("city");
		JSONArray found = new JSONArray();
		for (String[] subway : rows("subway")) {
			if (subway[1].equals(c) && subway[2].compareTo(r.get("strUpdateDt")) > 0) {
				found.put(obj("id", subway[3], "updateDt", subway[2], "city", c));
			}
		}
		return found;
	}

	/** A zip of CITY/index.html: the subway lines drawn as SVG from the stations' coordinates. */
	static Object subwayZip(String c) throws IOException {
		subway(c);
		StringBuilder svg = new StringBuilder("<html><body><h3>" + c + "地铁</h3><svg width='600' height='400'>");
		for (Line l : subways()) {
			StringBuilder points = new StringBuilder();
			for (Stop s : l.stops) {
				int x = (int) ((s.lon - 116.35) * 5000), y = (int) ((39.95 - s.lat) * 5000);
				points.append(x).append(',').append(y).append(' ');
				svg.append("<circle cx='").append(x).append("' cy='").append(y).append("' r='5'/><text x='").append(x + 6)
						.append("' y='").append(y - 6).append("'>").append(s.name).append("</text>");
			}
			svg.append("<polyline fill='none' stroke='red' stroke-width='3' points='").append(points).append("'/>");
		}
		return zip(c + "/index.html", svg.append("</svg></body></html>").toString().getBytes(StandardCharsets.UTF_8));
	}

	static byte[] zip(String name, byte[] content) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(content);
			zip.closeEntry();
		}
		return out.toByteArray();
	}

	/**
	 * The zip of the subway page PINYIN.html: the lines drawn from the stations' coordinates, and a
	 * script that hands stations, start and end, walks and the user's nearest station to the app
	 * through launcher:// links, and shows the plans the app hands back.
	 */
	static Object subwayHtml5(String c) throws IOException {
		subway(c);
		String pinyin = c;
		for (String[] map : rows("map")) {
			pinyin = map[1].equals(c) ? map[2] : pinyin;
		}
		StringBuilder svg = new StringBuilder(), stations = new StringBuilder();
		for (Line l : subways()) {
			StringBuilder points = new StringBuilder();
			for (Stop s : l.stops) {
				int x = (int) ((s.lon - 116.35) * 5000), y = (int) ((39.95 - s.lat) * 5000);
				points.append(x).append(',').append(y).append(' ');
				svg.append("<g onclick=\"jsPopStation('").append(s.name).append("')\"><circle cx=\"").append(x)
						.append("\" cy=\"").append(y).append("\" r=\"6\"/><text x=\"").append(x + 8).append("\" y=\"")
						.append(y - 8).append("\">").append(s.name).append("</text></g>\n");
				stations.append(stations.length() == 0 ? "" : ",").append('"').append(s.name).append("\":[")
						.append(s.lon).append(',').append(s.lat).append(']');
			}
			svg.insert(0, "<polyline fill=\"none\" stroke=\"red\" stroke-width=\"4\" points=\"" + points.toString().trim()
					+ "\"/>\n");
		}
		String page = SUBWAY_PAGE.replace("CITY", c).replace("SVG", svg).replace("STATIONS", stations);
		return zip(pinyin + ".html", page.getBytes(StandardCharsets.UTF_8));
	}

	static final String SUBWAY_PAGE = """
			<!DOCTYPE html>
			<html><head><meta charset="utf-8"><title>CITY地铁</title></head><body>
			<p id="info"></p>
			<p id="menu" hidden><button onclick="go('inf')">简介</button> <button onclick="pick(0)">起点</button> \
			<button onclick="pick(1)">终点</button> <button onclick="go('walk')">步行</button></p>
			<svg width="600" height="400">
			SVG</svg>
			<script>
			var stations = {STATIONS}, sel, ends = [], plans = [];
			function json(n) { return JSON.stringify({name: encodeURIComponent(n), lon: String(stations[n][0]), lat: String(stations[n][1])}); }
			function go(kind, value) { location.href = 'launcher://' + kind + '/' + (value || json(sel)); }
			function show(text) { document.getElementById('info').textContent = text; }
			function jsPopStation(n) { if (stations[n]) { sel = n; show(n); document.getElementById('menu').hidden = false; } }
			function jsPopLine(n) { show(n); }
			function pick(i) { ends[i] = sel; if (ends[0] && ends[1]) go('stations', '[' + json(ends[0]) + ',' + json(ends[1]) + ']'); }
			function jsSetStart(n) { sel = n; pick(0); }
			function jsSetEnd(n) { sel = n; pick(1); }
			function jsSetLocation(p) {
				var best, min;
				for (var n in stations) {
					var d = Math.pow(stations[n][0] - p.lon, 2) + Math.pow(stations[n][1] - p.lat, 2);
					if (best == null || d < min) { best = n; min = d; }
				}
				go('station', json(best));
			}
			function jsSetInit() { sel = null; ends = []; show(''); }
			function jsCallback(r) { plans = r && r.bus ? r.bus.item : []; if (plans.length) jsSelectPlan(0); else go('empty', '{}'); }
			function jsSelectPlan(i) { show(plans[i].detail); }
			</script></body></html>
			""";

	/**
	 * A subway station's lines, each way with its last station and the first and last train there,
	 * and its four exits (one each corner, about 50 m out) with the places within 800 m on that side.
	 */
	static Object subwayStation(Req r) {
		String c = r.need("city");
		Stop s = held(c) ? stop(r.need("station")) : null;
		JSONArray stops = new JSONArray(), exits = new JSONArray();
		for (Line l : s == null ? new ArrayList<Line>() : subways()) {
			if (l.index(s.name) < 0) {
				continue;
			}
			JSONArray child = new JSONArray();
			for (Line way : new Line[] { l, l.back }) {
				int minutes = way.minutes(0, way.index(s.name));
				child.put(obj("name", s.name, "subwayname", way.common, "cityname", c, "srartaddress",
						way.stops.get(way.stops.size() - 1).name + "方向", "starttime",
						LocalTime.parse(way.first).plusMinutes(minutes).toString(), "endtime",
						LocalTime.parse(way.last).plusMinutes(minutes).toString()));
			}
			stops.put(obj("child", child));
		}
		if (stops.length() == 0) {
			throw new Fail(0, r.get("station") + "不是地铁站");
		}
		String[] corners = { "东北", "东南", "西南", "西北" };
		for (int i = 0; i < 4; i++) {
			double east = i < 2 ? 1 : -1, north = i == 0 || i == 3 ? 1 : -1;
			JSONArray buildings = new JSONArray();
			for (Place p : city.places) {
				if ((p.lon - s.lon) * east >= 0 && (p.lat - s.lat) * north >= 0 && distance(s.lon, s.lat, p.lon, p.lat) < 800) {
					buildings.put(obj("name", p.name));
				}
			}
			exits.put(obj("exitname", (char) ('A' + i) + "口", "exitdirection", corners[i], "longitude",
					s.lon + east * 0.0004 + "", "latitude", s.lat + north * 0.0003 + "", "building", buildings));
		}
		return obj("subwaystop", stops, "subexit", exits);
	}

	static Object subwayLines(Req r) {
		subway(r.need("city"));
		JSONArray found = new JSONArray();
		for (Line l : subways()) {
			JSONArray names = new JSONArray();
			for (Stop s : l.stops) {
				names.put(s.name);
			}
			found.put(obj("name", l.common, "stations", names));
		}
		return found;
	}

	/** type 1: the versions; 2: the stations with their lines; 3: where the map's zip is. */
	static Object subwayView(Req r) {
		String c = r.need("cityname"), version = subway(c)[3], stations = subway(c)[4];
		if ("2".equals(r.get("type"))) {
			JSONArray pois = new JSONArray();
			Set<String> seen = new HashSet<String>();
			for (Line l : subways()) {
				for (Stop s : l.stops) {
					Set<String> names = new LinkedHashSet<String>();
					for (Line through : city.linesThrough(s.name)) {
						if ("地铁".equals(through.kind)) {
							names.add(through.common);
						}
					}
					if (seen.add(s.name)) {
						pois.put(obj("name", s.name, "lon", s.lon + "", "lat", s.lat + "", "ischanged", names.size() > 1,
								"iswc", false, "lines", new JSONArray(names), "items", new JSONArray()));
					}
				}
			}
			return obj("subwayversion", stations, "subwayjson", obj("city", c, "pois", pois));
		}
		if ("3".equals(r.get("type"))) {
			return obj("svgversion", version, "svgurl", "http://203.0.113.115/rainbowbus_admin/api/subwaydata/subway_html5.zip?city="
					+ URLEncoder.encode(c, StandardCharsets.UTF_8));
		}
		return obj("svgversion", version, "subwayversion", stations);
	}

	// ---- offline maps ----

	/** pack.jsn lists the map files of app.txt; any other name is that file, made from the city's stations. */
	static Object offlineMap(Req r) throws IOException {
		String name = r.rest.substring(r.rest.lastIndexOf('/') + 1);
		if (name.equals("pack.jsn")) {
			String base = "http://data.maps.example/" + r.rest.substring(0, r.rest.length() - name.length());
			JSONArray pack = new JSONArray();
			for (String[] m : rows("map")) {
				JSONArray files = new JSONArray(), urls = new JSONArray(), versions = new JSONArray(), sizes = new JSONArray();
				for (String suffix : new String[] { ".mvf", ".pvf", ".zip" }) {
					files.put(m[2] + suffix);
					urls.put(base + m[2] + suffix);
					versions.put(m[3]);
					sizes.put(((byte[]) mapFile(m[2] + suffix)).length);
				}
				pack.put(obj("name", m[1], "files", files, "urls", urls, "versions", versions, "datalens", sizes));
			}
			return pack;
		}
		return mapFile(name);
	}

	static Object mapFile(String name) throws IOException {
		String file = name.substring(0, Math.max(0, name.lastIndexOf('.')));
		if (name.equals("all.zip")) {
			// The whole country's pack holds every other map's .pvf file; the app unzips it into its map folder.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(out)) {
				for (String[] m : rows("map")) {
					if (!m[2].equals("all")) {
						zip.putNextEntry(new ZipEntry(m[2] + ".pvf"));
						zip.write((byte[]) mapFile(m[2] + ".pvf"));
						zip.closeEntry();
					}
				}
			}
			return out.toByteArray();
		}
		for (String[] m : rows("map")) {
			if (m[2].equals(file)) {
				// A city's map data: "TITLE VERSION", then "NAME LON,LAT" for each of its stations and places.
				StringBuilder data = new StringBuilder(m[1] + " " + m[3] + "\n");
				for (Stop s : held(m[1]) ? city.stops.values() : List.<Stop>of()) {
					data.append(s.name).append(' ').append(lonLat(s.lon, s.lat)).append('\n');
				}
				for (Place p : held(m[1]) ? city.places : List.<Place>of()) {
					data.append(p.name).append(' ').append(lonLat(p.lon, p.lat)).append('\n');
				}
				byte[] bytes = data.toString().getBytes(StandardCharsets.UTF_8);
				return name.endsWith(".zip") ? zip(file + ".mvf", bytes) : bytes;
			}
		}
		throw new Fail(404, "404");
	}
}

package com.ellaza.rainbowbus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.ellaza.rainbowbus.action.AcCityList;
import com.ellaza.rainbowbus.db.DBCityModel;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

/**
 * Static helpers shared by the screens: toasts, the current city, network and location state,
 * text colouring, coordinates (degrees times 100000) and request cache keys.
 */
public class AppUtils {

	/** Preferences file that MainActivity also opens as its preferences. */
	public static final String PREFS = "rainbowbus";
	public static final String DEFAULT_CITY = "虹城";

	private static int savedWifiState = -1;

	protected static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void showToast(Context context, CharSequence text, int duration) {
		if (context != null && text != null) {
			Toast.makeText(context, text, duration).show();
		}
	}

	// ---- current city ----

	public static String getCityName(Context context) {
		return prefs(context).getString("cityName", DEFAULT_CITY);
	}

	/** The code of a city in the city list, 0 when it is not there. */
	public static int getCityCode(Context context, String cityName) {
		DBCityModel city = AcCityList.getCityModelByCityName(context, cityName);
		return city == null ? 0 : Integer.parseInt(city.getpCode());
	}

	public static void saveCityName(Context context, String city) {
		if (!isEmpty(city)) {
			prefs(context).edit().putString("cityName", city).commit();
		}
	}

	/** The located city: the screens save the city of each fix as the current city. */
	public static String getLocationCityName(Context context) {
		return prefs(context).getString("cityName", "");
	}

	public static boolean hasLocationCity(Context context) {
		return !isEmpty(getLocationCityName(context));
	}

	public static void saveLatitude(Context context, String latitude) {
		prefs(context).edit().putString("latitude", latitude).commit();
	}

	public static void saveLongitude(Context context, String longitude) {
		prefs(context).edit().putString("longitude", longitude).commit();
	}

	/** Remembers the id of the last bus-data update shown for the city. */
	public static void saveCityUpdate(Context context, String city, Object updateId) {
		prefs(context).edit().putString("busUpdate_" + city, String.valueOf(updateId)).commit();
	}

	public static boolean isRealtimeSupported(Context context) {
		return "true".equals(context.getSharedPreferences("Realtime", Context.MODE_PRIVATE).getString("isrealtimeline", "false"));
	}

	// ---- start and end points ----

	public static void saveSearchPoint(Context context, OUTPoiObject poi, boolean isStart) {
		String key = isStart ? "searchStartPoint" : "searchEndPoint";
		prefs(context).edit().putString(key, poi == null ? null : new Gson().toJson(poi)).commit();
	}

	public static OUTPoiObject loadSearchPoint(Context context, boolean isStart) {
		String json = prefs(context).getString(isStart ? "searchStartPoint" : "searchEndPoint", null);
		if (isEmpty(json)) {
			return null;
		}
		try {
			return new Gson().fromJson(json, OUTPoiObject.class);
		} catch (Exception e) {
			return null;
		}
	}

	/** The user's last saved location as a start point, null before the first fix. */
	public static OUTPoiObject poiObjectCallback(Context context) {
		String lat = prefs(context).getString("latitude", null);
		String lon = prefs(context).getString("longitude", null);
		if (isEmpty(lat) || isEmpty(lon)) {
			return null;
		}
		OUTPoiObject poi = new OUTPoiObject();
		poi.setName("我的位置");
		poi.setAddress("我的位置");
		poi.setLon((int) (Double.parseDouble(lon) * 100000));
		poi.setLat((int) (Double.parseDouble(lat) * 100000));
		poi.setCity(getCityName(context));
		poi.setCityName(poi.getCity());
		return poi;
	}

	/** {city, address} of a place by reverse geocoding; {"", ""} when nothing is found. */
	public static String[] getCityAndAddress(Context context, double lat, double lon) {
		String[] result = new String[] { "", "" };
		try {
			List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(lat, lon, 1);
			if (list != null && !list.isEmpty()) {
				Address address = list.get(0);
				result[0] = address.getLocality() == null ? "" : address.getLocality();
				result[1] = address.getAddressLine(0) == null ? "" : address.getAddressLine(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// ---- device and network ----

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImei(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (Exception e) {
			// no permission or no telephony
		}
		if (isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	/** 0 without a connection, 1 on Wi-Fi, 2 on a mobile network. */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static boolean isNetworkAvailable(Context context) {
		return getNetworkType(context) != 0;
	}

	public static boolean isGpsEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static boolean isNetworkEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/** Whether any location provider is on. */
	public static boolean isEnabled(Context context) {
		return isGpsEnabled(context) || isNetworkEnabled(context);
	}

	/** The location mode of the settings: 0 off, else on (3 and 4 also use Wi-Fi). */
	public static int getLocationMode(Context context) {
		return prefs(context).getInt("locationMode", 1);
	}

	/** 2 when street view is to be opened for a place. */
	public static int getRequestMode(Context context) {
		return prefs(context).getInt("requestMode", 1);
	}

	public static int getWifiState(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm == null ? WifiManager.WIFI_STATE_UNKNOWN : wm.getWifiState();
	}

	public static void switchWifi(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wm != null) {
			wm.setWifiEnabled(!wm.isWifiEnabled());
		}
	}

	/** Turns Wi-Fi on for locating, remembering the state to restore. */
	public static void enableWifiLocation(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wm != null) {
			savedWifiState = wm.isWifiEnabled() ? 1 : 0;
			wm.setWifiEnabled(true);
		}
	}

	public static void restoreWifi(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wm != null && savedWifiState != -1) {
			wm.setWifiEnabled(savedWifiState == 1);
			savedWifiState = -1;
		}
	}

	/** Leaves the remembered states behind when the app closes. */
	public static void releaseResources(Context context) {
		savedWifiState = -1;
	}

	public static String getSinaUrl(Context context) {
		return "http://mobilebus.example/";
	}

	// ---- text ----

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0 || "null".equals(s);
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean isValid(String s) {
		return !isEmpty(s);
	}

	public static String highlight(String text, String color) {
		return "<font color=\"" + color + "\">" + text + "</font>";
	}

	public static String highlight(String text, String color, boolean bold) {
		return bold ? "<b>" + highlight(text, color) + "</b>" : highlight(text, color);
	}

	public static String urlEncode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "utf-8");
		} catch (Exception e) {
			return s;
		}
	}

	public static boolean isUrl(String s) {
		return s != null && (s.startsWith("http://") || s.startsWith("https://"));
	}

	public static String getFileNameFromUrl(String url) {
		if (url == null) {
			return "";
		}
		return url.substring(url.lastIndexOf('/') + 1);
	}

	public static boolean isEmail(String s) {
		return s != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", s);
	}

	public static boolean isQqNumber(String s) {
		return s != null && Pattern.matches("^[1-9]\\d{4,10}$", s);
	}

	public static boolean isMobileNumber(String s) {
		return s != null && Pattern.matches("^1\\d{10}$", s);
	}

	public static boolean isPhoneNumber(String s) {
		return s != null && Pattern.matches("^(0\\d{2,3}-?)?\\d{7,8}$", s);
	}

	public static boolean isTelNumber(String s) {
		return isMobileNumber(s) || isPhoneNumber(s);
	}

	/** A line name is letters, digits or Chinese characters, with brackets and dashes. */
	public static boolean isValidLineName(String s) {
		return s != null && Pattern.matches("^[\\w\\u4e00-\\u9fa5()（）-]{1,30}$", s);
	}

	/** MD5 of the text, as lower-case hex. */
	public static String sign(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** A "yyyy-MM-dd HH:mm:ss" time as the age of a post; "" when it cannot be read. */
	public static String formatTime(String time) {
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
			long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
			if (minutes < 1) {
				return "刚刚";
			} else if (minutes < 60) {
				return minutes + "分钟前";
			} else if (minutes < 24 * 60) {
				return minutes / 60 + "小时前";
			}
			return new SimpleDateFormat("MM-dd HH:mm").format(date);
		} catch (Exception e) {
			return "";
		}
	}

	// ---- sizes and images ----

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}

	// ---- coordinates: degrees times 100000 ----

	/** Distance in metres between two points given in degrees. */
	public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
		double r1 = Math.toRadians(lat1);
		double r2 = Math.toRadians(lat2);
		double a = Math.sin((r1 - r2) / 2);
		double b = Math.sin(Math.toRadians(lon1 - lon2) / 2);
		return 2 * 6378137.0 * Math.asin(Math.sqrt(a * a + Math.cos(r1) * Math.cos(r2) * b * b));
	}

	/** "350米" or "1.2公里". */
	public static String formatDistance(int meters) {
		if (meters < 1000) {
			return meters + "米";
		}
		return String.format("%.1f公里", meters / 1000.0);
	}

	public static String formatDistance(int lon, int lat, Location location) {
		if (location == null) {
			return "";
		}
		return formatDistance((int) getDistance(lon / 100000.0, lat / 100000.0, location.getLongitude(), location.getLatitude()));
	}

	/** "lon,lat" in degrees to a point in degrees times 100000. */
	public static Point parsePoint(String lonLat) {
		Point point = new Point();
		if (lonLat != null) {
			String[] parts = lonLat.split(",");
			if (parts.length >= 2) {
				point.x = (int) Math.round(Double.parseDouble(parts[0].trim()) * 100000);
				point.y = (int) Math.round(Double.parseDouble(parts[1].trim()) * 100000);
			}
		}
		return point;
	}

	public static String pointToString(Point point) {
		return point.x / 100000.0 + "," + point.y / 100000.0;
	}

	/** Bounds of the points; top is the largest y, as the map's world rectangles are. */
	public static Rect getBoundingRect(List points) {
		Rect rect = new Rect(Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
		for (Object o : points) {
			Point p = (Point) o;
			rect.left = Math.min(rect.left, p.x);
			rect.right = Math.max(rect.right, p.x);
			rect.top = Math.max(rect.top, p.y);
			rect.bottom = Math.min(rect.bottom, p.y);
		}
		return rect;
	}

	public static Point getCenterPoint(List points) {
		Rect rect = getBoundingRect(points);
		return new Point((rect.left + rect.right) / 2, (rect.top + rect.bottom) / 2);
	}

	/** {x, y} of the middle of the box, for a world centre. */
	public static int[] getCenterPoint(int minLat, int minLon, int maxLat, int maxLon) {
		return new int[] { (minLon + maxLon) / 2, (minLat + maxLat) / 2 };
	}

	/** Zoom level (0..18) at which the box in degrees fills a screen of the given size. */
	public static int getZoomLevel(int width, int height, double minLat, double minLon, double maxLat, double maxLon) {
		double spanX = Math.max(Math.abs(maxLon - minLon), 1e-6);
		double spanY = Math.max(Math.abs(maxLat - minLat), 1e-6);
		// At zoom z a 256-pixel tile spans 360 / 2^z degrees.
		double zx = Math.log(width * 360.0 / (256 * spanX)) / Math.log(2);
		double zy = Math.log(height * 180.0 / (256 * spanY)) / Math.log(2);
		int zoom = (int) Math.floor(Math.min(zx, zy));
		return Math.max(0, Math.min(18, zoom));
	}

	/** Bearing in degrees (0 north, clockwise) from the first point to the second. */
	public static float calculateAngle(int lon1, int lat1, int lon2, int lat2) {
		double dx = (lon2 - lon1) * Math.cos(Math.toRadians(lat1 / 100000.0));
		double dy = lat2 - lat1;
		double angle = Math.toDegrees(Math.atan2(dx, dy));
		return (float) (angle < 0 ? angle + 360 : angle);
	}

	// ---- requests ----

	private static String joinParams(List params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Object o : params) {
				String k;
				String v;
				if (o instanceof KeyValuePair) {
					k = ((KeyValuePair) o).getKey();
					v = ((KeyValuePair) o).getValue();
				} else if (o instanceof NameValuePair) {
					k = ((NameValuePair) o).getName();
					v = ((NameValuePair) o).getValue();
				} else {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(urlEncode(k)).append('=').append(urlEncode(v));
			}
		}
		return sb.toString();
	}

	/** url?params, the url itself without parameters. */
	public static String buildUrl(List params, String url) {
		String query = joinParams(params);
		if (query.length() == 0) {
			return url;
		}
		return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
	}

	/** Cache key of a POST answer: the full address marked with the method. */
	public static String buildKey(List params, String url, int method) {
		return method + ":" + buildUrl(params, url);
	}
}

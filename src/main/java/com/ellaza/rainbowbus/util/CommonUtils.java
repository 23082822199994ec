package com.ellaza.rainbowbus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * The helpers of AppUtils under the name the older screens use (they hand on to AppUtils), with
 * the picture and share helpers that only these screens call.
 */
public class CommonUtils {

	public static void showToast(Context context, CharSequence text, int duration) {
		AppUtils.showToast(context, text, duration);
	}

	public static String getCityName(Context context) {
		return AppUtils.getCityName(context);
	}

	public static String getCity(Context context) {
		return AppUtils.getCityName(context);
	}

	public static String getCurrentCity(Context context) {
		return AppUtils.getCityName(context);
	}

	public static String getCurrentCityName(Context context) {
		return AppUtils.getCityName(context);
	}

	public static void saveCityName(Context context, String city) {
		AppUtils.saveCityName(context, city);
	}

	public static String getImei(Context context) {
		return AppUtils.getImei(context);
	}

	public static String getVersionName(Context context) {
		return AppUtils.getVersionName(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return AppUtils.isNetworkAvailable(context);
	}

	public static boolean isEmpty(String s) {
		return AppUtils.isEmpty(s);
	}

	public static boolean isValid(String s) {
		return AppUtils.isValid(s);
	}

	public static boolean isUrl(String s) {
		return AppUtils.isUrl(s);
	}

	public static boolean isValidUrl(String s) {
		return AppUtils.isUrl(s);
	}

	public static boolean isEmail(String s) {
		return AppUtils.isEmail(s);
	}

	public static boolean isQqNumber(String s) {
		return AppUtils.isQqNumber(s);
	}

	public static boolean isQQNumber(String s) {
		return AppUtils.isQqNumber(s);
	}

	public static boolean isMobileNumber(String s) {
		return AppUtils.isMobileNumber(s);
	}

	public static boolean isPhoneNumber(String s) {
		return AppUtils.isPhoneNumber(s);
	}

	public static String urlEncode(String s) {
		return AppUtils.urlEncode(s);
	}

	public static String highlight(String text, String color) {
		return AppUtils.highlight(text, color);
	}

	public static String highlightText(String text, String color) {
		return AppUtils.highlight(text, color);
	}

	public static String colorText(String text, String color) {
		return AppUtils.highlight(text, color);
	}

	public static String formatTime(long time) {
		return AppUtils.formatTime(time);
	}

	public static String formatTime(String time) {
		return AppUtils.formatTime(time);
	}

	public static String formatDistance(int meters) {
		return AppUtils.formatDistance(meters);
	}

	public static String formatDistance(int lon, int lat, Location location) {
		return AppUtils.formatDistance(lon, lat, location);
	}

	/** Distance in metres between two points given in degrees. */
	public static float getDistance(double lon1, double lat1, double lon2, double lat2) {
		return (float) AppUtils.getDistance(lon1, lat1, lon2, lat2);
	}

	public static double calcDistance(double lon1, double lat1, double lon2, double lat2) {
		return AppUtils.getDistance(lon1, lat1, lon2, lat2);
	}

	public static int computeZoomLevel(int width, int height, double minLat, double minLon, double maxLat, double maxLon) {
		return AppUtils.getZoomLevel(width, height, minLat, minLon, maxLat, maxLon);
	}

	public static void toast(Context context, CharSequence text, int duration) {
		AppUtils.showToast(context, text, duration);
	}

	public static String toColorHtml(String text, String color) {
		return AppUtils.highlight(text, color);
	}

	public static String formatColorText(String text, String color) {
		return AppUtils.highlight(text, color);
	}

	public static String formatColorHtml(String text, String color, boolean bold) {
		return AppUtils.highlight(text, color, bold);
	}

	/** The located city marked as such: "北京市(定位城市)". */
	public static String getCityDisplayName(String city, String mark) {
		return AppUtils.highlight(city + mark, "#0978FC");
	}

	public static String getPackageKey(Context context) {
		return AppUtils.getCityName(context);
	}

	public static void saveLastPoint(Context context, OUTPoiObject poi, boolean isStart) {
		AppUtils.saveSearchPoint(context, poi, isStart);
	}

	public static boolean isRemoteUrl(String s) {
		return AppUtils.isUrl(s);
	}

	public static boolean isPhone(String s) {
		return AppUtils.isTelNumber(s);
	}

	public static boolean isQQ(String s) {
		return AppUtils.isQqNumber(s);
	}

	public static boolean isMsn(String s) {
		return AppUtils.isEmail(s);
	}

	/** A Fetion number is 9 digits, or the mobile number it is bound to. */
	public static boolean isFetion(String s) {
		return s != null && (Pattern.matches("^\\d{9}$", s) || AppUtils.isMobileNumber(s));
	}

	public static String[] reverseGeocode(Context context, double lat, double lon) {
		return AppUtils.getCityAndAddress(context, lat, lon);
	}

	public static String[] getCityByLocation(Context context, double lat, double lon) {
		return AppUtils.getCityAndAddress(context, lat, lon);
	}

	public static String[] getAddressByLatLon(Context context, double lat, double lon) {
		return AppUtils.getCityAndAddress(context, lat, lon);
	}

	/** Bearing in degrees from the first point to the second, both in degrees times 100000. */
	public static double getAzimuth(int lon1, int lat1, int lon2, int lat2) {
		return AppUtils.calculateAngle(lon1, lat1, lon2, lat2);
	}

	public static int[] computeCenter(int minLat, int minLon, int maxLat, int maxLon) {
		return AppUtils.getCenterPoint(minLat, minLon, maxLat, maxLon);
	}

	public static int getFileKey(String url) {
		return url == null ? 0 : url.hashCode();
	}

	public static String getShareContent(Context context) {
		return AppConfig.inviteMessage;
	}

	/** The app icon saved as a picture to share. */
	public static String getShareImagePath(Context context) {
		File file = new File(AppConfig.imageCacheDir, "share_icon.png");
		if (!file.exists()) {
			try {
				file.getParentFile().mkdirs();
				Drawable icon = context.getPackageManager().getApplicationIcon(context.getPackageName());
				FileOutputStream out = new FileOutputStream(file);
				drawableToBitmap(icon).compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (Exception e) {
				return null;
			}
		}
		return file.getAbsolutePath();
	}

	/**
	 * Saves the picture at url into dir (the image cache when null), scaled down to at most
	 * maxSize pixels a side; returns the file's path, null on failure.
	 */
	public static String downloadImage(String url, String dir, int maxSize) {
		try {
			File file = new File(dir == null ? AppConfig.imageCacheDir : dir, String.valueOf(getFileKey(url)) + ".jpg");
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(com.ellaza.rainbowbus.http.HttpTask.serverUrl(url)).openConnection();
			InputStream in = conn.getInputStream();
			String tmp = file.getAbsolutePath() + ".tmp";
			FileOutputStream tmpOut = new FileOutputStream(tmp);
			ImageUtils.copyStream(in, tmpOut);
			in.close();
			tmpOut.close();
			Bitmap bitmap = ImageUtils.decodeScaledBitmap(tmp, maxSize, maxSize);
			new File(tmp).delete();
			if (bitmap == null) {
				return null;
			}
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** A white card with the text written on it, for a post without a picture. */
	public static Drawable createTextDrawable(Context context, String text) {
		int width = AppConfig.screenWidth;
		int height = width / 2;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		drawText(canvas, text, width, height);
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/** The picture with the text written across its lower part. */
	public static Drawable createCaptionedDrawable(String text, Bitmap picture, Context context, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height + height / 4, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(picture, 0, 0, null);
		canvas.translate(0, height);
		drawText(canvas, text, width, height / 4);
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	public static Drawable createImageBg(String text, Bitmap picture, Context context, int width, int height) {
		return createCaptionedDrawable(text, picture, context, width, height);
	}

	private static void drawText(Canvas canvas, String text, int width, int height) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(Math.max(12, height / 4));
		float y = paint.getTextSize() * 1.5f;
		int start = 0;
		while (start < text.length() && y < height) {
			int count = paint.breakText(text, start, text.length(), true, width - 20, null);
			canvas.drawText(text, start, start + Math.max(1, count), 10, y, paint);
			start += Math.max(1, count);
			y += paint.getTextSize() * 1.3f;
		}
	}
}

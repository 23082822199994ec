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
 * The picture, share and text helpers that only the older screens call.
 */
public class CommonUtils {

	/** Distance in metres between two points given in degrees. */
	public static float getDistance(double lon1, double lat1, double lon2, double lat2) {
		return (float) AppUtils.getDistance(lon1, lat1, lon2, lat2);
	}

	/** The located city marked as such: "北京市(定位城市)". */
	public static String getCityDisplayName(String city, String mark) {
		return AppUtils.highlight(city + mark, "#0978FC");
	}

	/** A Fetion number is 9 digits, or the mobile number it is bound to. */
	public static boolean isFetion(String s) {
		return s != null && (Pattern.matches("^\\d{9}$", s) || AppUtils.isMobileNumber(s));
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
			String tmp = file.getAbsolutePath() + ".tmp";
			try {
				InputStream in = conn.getInputStream();
				try {
					FileOutputStream tmpOut = new FileOutputStream(tmp);
					try {
						ImageUtils.copyStream(in, tmpOut);
					} finally {
						tmpOut.close();
					}
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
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

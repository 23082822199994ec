/*
 * Decides whether a cached splash image may be shown at startup, and keeps that image and its
 * metadata up to date. The metadata lives in five default SharedPreferences keys: the file name,
 * the md5, the day the config was saved, and the start and end dates of the display window.
 * saveStartPngConfig reads a JSON config. It reuses a cached image whose md5 matches; otherwise it
 * clears the image and, on a same-day condition, records the new metadata and starts a background
 * download to pagename.png. shouldShowStartPng later accepts the image only if the file's md5
 * matches and today falls inside the window.
 */
package com.ellaza.rainbowbus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import com.ellaza.rainbowbus.net.ResultCallback;

public class SplashManager {
	public static boolean enabled = true;
	/**
	 * Each shouldShowStartPng call resets this to true, and checkStartPng sets it to false when
	 * the md5 matches and a network is connected.
	 */
	private static boolean showStartPng = true;
	static Context appContext = null;
	private Handler handler = new SplashHandler(this);
	private static String pngUrl = null;
    private static String todayDate = null;
	
	protected ResultCallback callback = new SplashCallback(this);
	private static SplashManager instance = null;
	
	/**
	 * Creates the shared instance on the first call; later calls return the same object.
	 */
	public static SplashManager getInstance() {
		if (null == instance)
			instance = new SplashManager();
		
		return instance;
	}
	
	/**
     * 清除启动画面信息
     */
    @SuppressWarnings("deprecation")
    private static void clearStartPng(Context context, String imgFile) {
        // 首先清楚文件
        try {
            // The file is deleted only when a name is given and it exists in the app's files dir;
            // the five keys are blanked either way, and commit writes them before returning. Any
            // exception is swallowed.
            if (!AppUtils.isEmpty(imgFile)) {
                File file = context.getFileStreamPath(imgFile);
                if (file.exists()) {
                    context.deleteFile(imgFile);
                }
            }
            // 然后清楚存储在preference中的信息
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("mapbar_start_png", "");
            editor.putString("start_png_md5", "");
            editor.putString("mapbar_start_png_start_date", "");
            editor.putString("mapbar_start_png_start_time_date", "");
            editor.putString("mapbar_start_png_end_time_date", "");
            editor.commit();
        } catch (Exception e) {

        }
    }
    
    /**
     * 验证启动画面是否合法
     */
    private boolean checkStartPng(Context context, String imgFile, String md5,
            String todayDate, String startDate, String endDate) {

        int validPeriod = -1; // -1:无效，0：尚未生效，1：有效，2：已过期
        // A missing or unreadable file gives a null md5, which takes the mismatch branch: the file
        // and keys are cleared and the method returns false.
        String md5FromImgStr = computeFileMd5(context, imgFile);
        if (AppUtils.isEmpty(md5FromImgStr)
                || !md5.equalsIgnoreCase(md5FromImgStr)) {
            if (!AppUtils.isEmpty(imgFile)) {
                clearStartPng(context, imgFile);
            }
        } else {

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            String todayTime = format.format(new Date());

            // If any date fails to parse, validPeriod stays -1 and the method returns false
            // without clearing anything.
            try {

                // 转换服务器返回的各个时间
                Date startTimeDate = format.parse(startDate);
                Date endTimeDate = format.parse(endDate);

                // 今天的时间
                Date todayTimeDate = format.parse(todayTime);

                // Dates have day precision, so the window is inclusive at both ends. Today equal
                // to endDate gives eBase 0 and still counts as valid; the day after gives eBase 1
                // with sBase >= 0 and so reaches the expired branch.
                int sBase = todayTimeDate.compareTo(startTimeDate);
                int eBase = todayTimeDate.compareTo(endTimeDate);

                // 在这期间就是可以显示的
                if (sBase >= 0 && eBase <= 0) {
                    validPeriod = 1;
                } else {
                    if (sBase < 0) { // 现在还没到生效时间
                        validPeriod = 0;
                    } else { // 已经过了，将存储的信息取消
                        validPeriod = 2;
                        clearStartPng(context, imgFile);
                    }
                }

            } catch (ParseException e) { // 时间转换出错的时候不显示
            }

            // 如果当前有网络那么不显示,否则就要显示
            if (isNetworkConnected(context)) {
                showStartPng = false;
            }
        }
        return validPeriod == 1;
    }
    
    /**
     * 存储下载的图片的信息，供下一启动时使用
     */
    final void saveStartPngConfig(Context context, String jsonStr) {
        // Input that AppUtils.isEmpty accepts returns at once and leaves the stored metadata and
        // image as they are.
        if (AppUtils.isEmpty(jsonStr)) {
            return;
        }

        String md5 = "";
        String startTime = "";
        String endTime = "";
        JSONObject jsonObject = null;
        // Fields read before a JSON error keep their values and later ones stay empty. An empty
        // md5 never equals a computed hash, so such input falls to the else branch.
        try {
            jsonObject = new JSONObject(jsonStr);
            md5 = jsonObject.getString("md5");
            startTime = jsonObject.getString("startDate");
            endTime = jsonObject.getString("endDate");
        } catch (Exception e) {
        }

        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);

        // A cached image whose md5 matches the new config keeps its file; only the metadata is
        // rewritten with the new window.
        if (isStartPngCached(context, md5)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("mapbar_start_png", "pagename.png");
            editor.putString("start_png_md5", md5);
            editor.putString("mapbar_start_png_start_time_date", startTime);
            editor.putString("mapbar_start_png_end_time_date", endTime);
            editor.putString("mapbar_start_png_start_date", todayDate);
            editor.commit();

        } else {

            // 清除原有的图片
            String imgFile = sp.getString("mapbar_start_png", "");
            if (!AppUtils.isEmpty(imgFile)) {
                clearStartPng(context, imgFile);
            }

            // 判断需不需要下载，原则：除当天以外的meta都不下载
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String today = format.format(new Date());

            // The download runs only when the formatted current date equals todayDate; otherwise
            // the old image is gone and nothing replaces it. Metadata is committed before the
            // thread starts, so the stored md5 describes the file being fetched.
            if (today.equals(todayDate)) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("mapbar_start_png", "pagename.png");
                editor.putString("start_png_md5", md5);
                editor.putString("mapbar_start_png_start_time_date", startTime);
                editor.putString("mapbar_start_png_end_time_date", endTime);
                editor.putString("mapbar_start_png_start_date", todayDate);
                editor.commit();
                downloadStartPng(context, pngUrl);
            }
        }
    }
	
	private boolean isNetworkConnected(Context context) {
		boolean isNetConnected = false;

		// A null active network, or any state other than CONNECTED such as CONNECTING, counts as
		// offline.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			switch (networkInfo.getState()) {
			case CONNECTED:
				isNetConnected = true;
				break;
			default:
				isNetConnected = false;
			}
		}
		return isNetConnected;
	}
	
	/**
     * 下载图片
     */
	private void downloadStartPng(Context context, String url) {
		// Returns at once; the file may not exist until the thread finishes.
		new StartPngDownloader(this, url, context).start();
	}
	
	/**
     * 判断相关信息是否齐全，有效
     */
    private boolean isStartPngCached(Context context, String md5) {

        boolean isPngCached = false;

        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        String imgPath = sp.getString("mapbar_start_png", "");
        String savedMd5 = sp.getString("start_png_md5", "");
        String savedtodayDate = sp.getString("mapbar_start_png_start_date",
                "");
        String savedStartDate = sp.getString(
                "mapbar_start_png_start_time_date", "");
        String savedEndDate = sp.getString("mapbar_start_png_end_time_date",
                "");
        // All five keys must be non-empty. As in checkStartPng, the md5 is matched against the
        // lowercase hex from computeFileMd5 ignoring case.
        if (!(AppUtils.isEmpty(imgPath) || AppUtils.isEmpty(savedMd5)
                || AppUtils.isEmpty(savedtodayDate)
                || AppUtils.isEmpty(savedStartDate) || AppUtils.isEmpty(savedEndDate))) {
            String imgMd5 = computeFileMd5(context, imgPath);

            // A missing file or one whose md5 differs is deleted along with all keys, and the
            // method returns false.
            if (AppUtils.isEmpty(imgMd5) || !md5.equalsIgnoreCase(imgMd5)) {
                if (!AppUtils.isEmpty(imgPath)) {
                    clearStartPng(context, imgPath);
                }
            } else {
                isPngCached = true;
            }
        }
        return isPngCached;
    }
    
    /**
     * 计算给定文件的md5值
     */
    private String computeFileMd5(Context context, String filePathName) {

        // Streams the file through MD5 in 1 KB chunks; any failure, such as a missing file,
        // returns null instead of throwing.
        byte[] buffer = new byte[1024];

        String md5 = null;
        InputStream is = null;

        try {
            is = context.openFileInput(filePathName);

            MessageDigest md = MessageDigest.getInstance("MD5");

            int len = -1;
            while ((len = is.read(buffer)) > 0) {
                md.update(buffer, 0, len);
            }
            is.close();

            byte[] md5Bytes = md.digest();
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < md5Bytes.length; i++) {
                // Masking maps a signed byte to 0-255, and single-digit values get a leading zero
                // so each byte gives two lowercase hex chars: 0x0A yields "0a" and -1 yields "ff",
                // for a 32-char result.
                int val = ((int) md5Bytes[i]) & 0xff;
                if (Integer.toHexString(val & 0xff).length() == 1) {
                    hexValue.append("0").append(Integer.toHexString(val & 0xff));
                } else {
                    hexValue.append(Integer.toHexString(val & 0xff));
                }
            }
            return hexValue.toString();
        } catch (Exception ioe) {
            return md5;
        }
    }
    
    /**
     * 判断是否开屏画面
     */
    public boolean shouldShowStartPng(Context context) {
        // Keeps the context in the package-visible static appContext.
        appContext = context;

        showStartPng = true;

        // 判断是否符合开屏画面要求
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        String savedMd5 = sp.getString("start_png_md5", "");
        String savedtodayDate = sp.getString("mapbar_start_png_start_date",
                "");
        String savedStartDate = sp.getString(
                "mapbar_start_png_start_time_date", "");
        String savedEndDate = sp.getString("mapbar_start_png_end_time_date",
                "");

        // The file-name key is not required here; the fixed name pagename.png, which the
        // downloader writes, is checked instead.
        if (!(AppUtils.isEmpty(savedMd5)
                || AppUtils.isEmpty(savedtodayDate)
                || AppUtils.isEmpty(savedStartDate) || AppUtils.isEmpty(savedEndDate))) {
            // 在有效期的才显示
            return checkStartPng(context, "pagename.png", savedMd5,
                    savedtodayDate, savedStartDate, savedEndDate);

        } else {
            return false;
        }
    }
			
}

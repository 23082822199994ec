/*
 * Gathers static helpers: angle-to-index mapping, phone number checks, percent encoding, distance,
 * speed and time text, a digit-to-letter number code, MD5 hex digests, and file reading, writing,
 * zipping and unzipping. The only shared state is the two letter/digit tables that the static
 * block fills once. getEncryptNum and getLocationNum read these tables as inverses of each other.
 * formatTime builds on formatTime1, and getTime builds on formatDateDefault.
 */
package com.ellaza.android.tools;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 工具类
 * 
 */
public class Utils {
	private static final int BUFF_SIZE = 1048576;

	/**
	 * Maps code letters back to digits; getLocationNum reads it.
	 */
	private static Hashtable locationKey = new Hashtable();

	/**
	 * Maps digits to code letters, the reverse of locationKey; getEncryptNum reads it.
	 */
	private static Hashtable decryptionKey = new Hashtable();
	static {
		locationKey.put("a", "0");
		locationKey.put("b", "1");
		locationKey.put("e", "2");
		locationKey.put("f", "3");
		locationKey.put("n", "4");
		locationKey.put("m", "5");
		locationKey.put("k", "6");
		locationKey.put("l", "7");
		locationKey.put("g", "8");
		locationKey.put("h", "9");
		decryptionKey.put("0", "a");
		decryptionKey.put("1", "b");
		decryptionKey.put("2", "e");
		decryptionKey.put("3", "f");
		decryptionKey.put("4", "n");
		decryptionKey.put("5", "m");
		decryptionKey.put("6", "k");
		decryptionKey.put("7", "l");
		decryptionKey.put("8", "g");
		decryptionKey.put("9", "h");
	}

	public static int angle2ImageID(int angle) {
		// Subtracts the angle from 90, then wraps into [0, 360) with at most one correction each
		// way, so only shifted values in [-360, 720) land in range; angle 0 gives index 9, and
		// angle 100 gives -10, then 350, then index 35.
		angle = 90 - angle;
		if (angle < 0) {
			angle = 360 + angle;
		}
		if (angle >= 360) {
			angle -= 360;
		}
		int imageID = (int) Math.round(angle / 10.0);
		// Values from 355 to 359 round to 36, which wraps to 0, so in-range input yields 0–35.
		if (imageID == 36) {
			imageID = 0;
		}
		return imageID;
	}

	public static int angle2ImageID1(int angle) {
		// Same mapping as angle2ImageID but adds 90 instead: angle -100 gives -10, then 350, then
		// index 35.
		angle = 90 + angle;
		if (angle < 0) {
			angle = 360 + angle;
		}
		if (angle >= 360) {
			angle -= 360;
		}
		int imageID = (int) Math.round(angle / 10.0);
		if (imageID == 36) {
			imageID = 0;
		}
		return imageID;
	}

	public static int angle2ImageID2(int angle) {
		// No rotation here: 185 gives round(18.5) = 19.
		if (angle < 0) {
			angle = 360 + angle;
		}
		if (angle >= 360) {
			angle -= 360;
		}
		int imageID = (int) Math.round(angle / 10.0);
		if (imageID == 36) {
			imageID = 0;
		}
		return imageID;
	}

	public static boolean availMulPhoneNum(String phoneNum) {
		// The trimmed text must be 4 to 16 characters long and use only digits, commas and plus
		// signs, so "+86,123" passes and "12-34" fails.
		if (phoneNum == null || "".equals(phoneNum.trim())
				|| (phoneNum.trim().length()) > 16
				|| phoneNum.trim().length() < 4) {

			return false;
		}

		phoneNum = phoneNum.toLowerCase().trim();
		for (int i = 0; i < phoneNum.length(); i++) {
			char phone = phoneNum.charAt(i);
			if (("0123456789,+").indexOf(phone) == -1) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 取第一个号码，过滤后的电话号码
	 */
	public static String availPhoneNum(String phoneNum) {
		if (phoneNum == null || "".equals(phoneNum.trim())) {

			return null;
		}
		// Keeps only the part before the first "、", then drops every character that is not a digit
		// or plus, so " 12 3-4、567" gives "1234"; input with no digits yields an empty string, not
		// null.
		if (phoneNum.indexOf("、") != -1) {
			phoneNum = phoneNum.split("、")[0];
		}
		phoneNum = phoneNum.toLowerCase().trim();
		StringBuffer tel = new StringBuffer();
		for (int i = 0; i < phoneNum.length(); i++) {
			char phone = phoneNum.charAt(i);
			if (("0123456789+").indexOf(phone) != -1) {
				tel.append(phone);
			}
		}

		return tel.toString();
	}

	/**
	 * 电话号码是否只由数字、逗号和加号组成
	 */
	public static boolean availWholePhoneNum(String phoneNum) {
		// Same character rule as availMulPhoneNum but with no length limit.
		if (phoneNum == null || "".equals(phoneNum.trim())) {

			return false;
		}
		phoneNum = phoneNum.toLowerCase().trim();
		for (int i = 0; i < phoneNum.length(); i++) {
			char phone = phoneNum.charAt(i);
			if (("0123456789,+").indexOf(phone) == -1) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 将大于0xff的字符以及空格和%按UTF-8进行百分号编码
	 */
	public static String encodeUTF8(String message) {
		// Nine output characters per input character cover the worst case of three UTF-8 bytes,
		// each written as %XX; a null message throws here, outside the try.
		StringBuffer sbuf = new StringBuffer(message.length() * 9);

		try {
			for (int i = 0; i < message.length(); i++) {
				char ch = message.charAt(i);
				// Characters 128–255 are copied raw. Only characters above 255, space and percent
				// are encoded, e.g. ' ' becomes %20 and '中' becomes %E4%B8%AD. Every encoded byte
				// is at least 0x20, so toHexString always gives two digits.
				if (ch > 255 || ch == ' ' || ch == '%') {
					byte[] ba = String.valueOf(ch).getBytes("utf-8");

					for (int j = 0; j < ba.length; j++) {
						sbuf.append('%').append(
								Integer.toHexString(ba[j] & 0xff).toUpperCase());
					}
				} else
					sbuf.append(ch);
			}

			return sbuf.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 格式化
	 * */
	public static Calendar formatDate(long time) {
		Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		Date date = new Date(time);
		instance.setTime(date);
		return instance;

	}

	public static Calendar formatDateDefault(long time) {
		Calendar instance = Calendar.getInstance(TimeZone.getDefault());
		Date date = new Date(time);
		instance.setTime(date);
		return instance;

	}

	/**
	 * Chooses the unit by range: 1234 rounds to 1230 and prints 1.23公里, 12345 rounds to 12300 and
	 * prints 12.3公里, and 123456 prints 123公里.
	 */
	public static String formatKM(double dis) {// 精确大于100米公里

		return dis < 100 ? Math.round(dis) + "米"
				: (100 <= dis && dis < 1000) ? (Math.round(dis / 10) * 10)
						+ "米" : (1000 <= dis && dis < 10000) ? (Math
						.round(dis / 10) * 10)
						/ 1000.0 + "公里"
						: (10000 <= dis && dis < 100000) ? (Math.round(dis / 100) * 100)
								/ 1000.0 + "公里"
								: Math.round(dis / 1000) + "公里";

	}

	public static String formatKM(int dis) {
		String rState = "";

		// Zero returns an empty string. Because dis / 10 is integer division here, values are
		// truncated instead of rounded: 1239 gives 1.23公里 and 150999 gives 150公里.
		if (dis == 0) {

		} else if (dis < 100) {
			rState = Math.round(dis) + "米";
		} else if (100 <= dis && dis < 1000) {
			rState = (Math.round(dis / 10) * 10) + "米";
		} else if (1000 <= dis && dis < 10000) {
			rState = (Math.round(dis / 10) * 10) / 1000.0 + "公里";
		} else if (10000 <= dis && dis < 100000) {
			rState = (Math.round(dis / 100) * 100) / 1000.0 + "公里";
		} else {
			rState = Math.round(dis / 1000) + "公里";
		}

		return rState;
	}

	public static String formatKMH(float paramSpeed) {// k/h
		String rSpeed = "";
		// Multiplies meters per second by 3.6 and rounds: 10 gives 36km/h.
		int speed = Math.round(paramSpeed * 3600 / 1000);
		rSpeed = String.valueOf(speed) + "km/h";
		return rSpeed;
	}

	public static String formatKMen(double dis) {// 洋文
		// Same ranges and rounding as formatKM(double), with m and km suffixes.
		return dis < 100 ? Math.round(dis) + "m"
				: (100 <= dis && dis < 1000) ? (Math.round(dis / 10) * 10) + "m"
						: (1000 <= dis && dis < 10000) ? (Math.round(dis / 10) * 10)
								/ 1000.0 + "km"
								: (10000 <= dis && dis < 100000) ? (Math
										.round(dis / 100) * 100)
										/ 1000.0 + "km"
										: Math.round(dis / 1000) + "km";

	}

	public static String formatKMen(int dis) {
		String rState = "";
		// Values below 1000 print as whole meters. Others are rounded to tenths of a kilometer,
		// and ".0" is dropped when the result is whole: 1250 gives 1.3km and 2000 gives 2km.
		if (dis < 1000) {
			rState = dis + "m";
		} else {
			int moduleKM = (int) Math.round(dis * 10.0 / 1000.0);
			if (moduleKM % 10 == 0) {
				rState = moduleKM / 10 + "km";
			} else {
				rState = moduleKM / 10.0 + "km";
			}
		}
		return rState;

	}

	public static String formatSpeed(int paramSpeed) {
		String rSpeed = "";
		// Same conversion as formatKMH, for int input.
		int speed = (int) Math.round(paramSpeed * 3600.0 / 1000);
		rSpeed = String.valueOf(speed) + "km/h";
		return rSpeed;

	}

	public static String formatStr(String str) {

		// Treats the literal text "null" the same as a null reference.
		return str == null || "null".equals(str) ? "" : str;
	}

	/** 时间格式化为小时：分钟:秒 */
	public static String formatTime(int timeSum) {
		// The sign is dropped, and hours are neither capped nor split into days: 3725 gives
		// 01:02:05 and 360000 gives 100:00:00.
		timeSum = Math.abs(timeSum);
		StringBuffer time = new StringBuffer();
		int hour = timeSum / 3600;

		if (hour == 0) {
			time.append("00").append(":");

		}
		if (hour > 0) {
			time.append(formatTime1(hour)).append(":");
		}

		timeSum = timeSum % 3600;
		int minite = timeSum / 60;
		time.append(formatTime1(minite)).append(":");
		time.append(formatTime1(timeSum % 60));
		return time.toString();

	}

	public static String formatTime1(int time) {

		// Pads only values below 10, so negative values are also left unpadded.
		return time < 10 ? "0" + time : "" + time;

	}

	/** 时间格式化为小时：分钟:秒 */

	public static String formatTimeCN(int timeSum) {
		timeSum = Math.abs(timeSum);
		StringBuffer time = new StringBuffer();
		int hour = timeSum / 3600;
		// Adds a day part once hours reach 24; minutes and seconds are not padded. 90061 gives
		// 1天1小时1分1秒 and 59 gives 0小时0分59秒.
		if (hour == 0) {
			time.append("0小时");

		}
		if (hour > 0) {
			int day = hour / 24;
			if (day > 0) {
				time.append(day).append("天").append(hour % 24).append("小时");
			} else {
				time.append(hour % 24).append("小时");
			}

		}
		timeSum = timeSum % 3600;
		int minite = timeSum / 60;
		time.append(minite).append("分");
		time.append(timeSum % 60).append("秒");
		return time.toString();
	}

	public static String getDate(long time, Context con) {

		StringBuffer date = new StringBuffer();

		return date.toString();

	}

	/** 加密数字 */
	public static String getEncryptNum(int num) {
		StringBuffer numSecret = new StringBuffer();
		String str = String.valueOf(num);
		// Pads with "a", the letter for 0, up to eight letters; getLocationNum then parses the
		// leading zeros away, so 19 becomes "aaaaaabh" and decodes back to 19.
		if (str.length() < 8) {
			for (int i = 0; i < 8 - str.length(); i++)
				numSecret.append("a");
		}
		for (int i = 0; i < str.length(); i++) {

			numSecret.append((String) decryptionKey
					.get(String.valueOf(str.charAt(i))));
		}
		return numSecret.toString();
	}

	/** 解密收到的数字 */
	public static int getLocationNum(String secretNum) {
		try {
			StringBuffer numStr = new StringBuffer();

			// A character with no entry makes get return null, which StringBuffer appends as text,
			// so parsing fails and -1 is returned; empty input also gives -1.
			for (int i = 0; i < secretNum.length(); i++) {

				numStr.append((String) locationKey.get(String.valueOf(secretNum
						.charAt(i))));
			}

			return Integer.parseInt(numStr.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Returns the 32-character lowercase hex MD5 of the bytes, or null if hashing fails; calls are
	 * serialized on the class lock.
	 */
	public synchronized static String getMD5(byte[] bytes) {
		String value = null;
		char[] hexDigits = new char[16];
		hexDigits[0] = '0';
		hexDigits[1] = '1';
		hexDigits[2] = '2';
		hexDigits[3] = '3';
		hexDigits[4] = '4';
		hexDigits[5] = '5';
		hexDigits[6] = '6';
		hexDigits[7] = '7';
		hexDigits[8] = '8';
		hexDigits[9] = '9';
		hexDigits[10] = 'a';
		hexDigits[11] = 'b';
		hexDigits[12] = 'c';
		hexDigits[13] = 'd';
		hexDigits[14] = 'e';
		hexDigits[15] = 'f';
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(bytes);
			bytes = md5.digest();
			char[] chars = new char[32];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte b = bytes[i];
				// The byte widens to a sign-extended int, so the mask after the shift keeps only
				// the high nibble.
				chars[k++] = hexDigits[b >>> 4 & 0xf];
				chars[k++] = hexDigits[b & 0xf];

			}

			value = new String(chars);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static String getStringFromTXTFile(File f) {

		String content = null;

		BufferedReader br = null;
		try {
			// Reads with the platform default charset and drops line breaks, so lines are joined
			// with nothing between them; returns null if the file cannot be opened or read.
			br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
			StringBuffer stringBuffer = new StringBuffer();
			String msg = null;
			while ((msg = br.readLine()) != null) {
				stringBuffer.append(msg);

			}
			content = stringBuffer.toString();

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return content;

	}

	public static String getTime(long time) {
		StringBuffer date = new StringBuffer();
		// Gives local hour and minute, each padded to two digits, e.g. 09:05.
		Calendar calendar = formatDateDefault(time);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		if (hour < 10) {
			date.append("0").append(hour);
		} else {

			date.append(hour);
		}
		date.append(":");

		int minute = calendar.get(Calendar.MINUTE);
		if (minute < 10) {
			date.append("0").append(minute);
		} else {

			date.append(minute);
		}
		return date.toString();

	}

	/**
	 * WEEK
	 * */
	public static String getWeekStr(int i) {
		String week = "";
		// 0 gives Sunday through 6 for Saturday; any other value also gives Sunday.
		switch (i) {
		case 0:
			week = "星期天";
			break;
		case 1:
			week = "星期一";
			break;
		case 2:
			week = "星期二";
			break;
		case 3:
			week = "星期三";
			break;
		case 4:
			week = "星期四";
			break;
		case 5:
			week = "星期五";
			break;
		case 6:
			week = "星期六";
			break;

		default:
			week = "星期天";
			break;
		}
		return week;

	}

	public static boolean isStrAvail(String str) {

		return str != null && (!"".equals(str.trim()));
	}

	public static double str2Double(String str) {
		// Null, empty or unparsable text gives 0 instead of throwing.
		double d = 0;
		try {

			if (str != null && (!"".equals(str))) {
				d = Double.parseDouble(str);
			}
		} catch (Exception e) {

		}
		return d;

	}

	public static int str2Int(String str) {
		// Null, empty or unparsable text, including out-of-range numbers, gives 0.
		int i = 0;
		try {
			if (str != null && (!"".equals(str))) {
				i = Integer.parseInt(str);
			}
		} catch (Exception e) {

		}
		return i;

	}

	public static void upZipFile(File zipFile, String folderPath)
			throws IOException {
		ZipFile zfile = new ZipFile(zipFile);
		try {
			Enumeration zList = zfile.entries();
			ZipEntry ze = null;
			// One 1 MiB buffer is reused for every entry.
			byte[] buf = new byte[BUFF_SIZE];
			// The trailing separator makes the prefix check reject sibling folders whose names
			// merely start with the target folder's name.
			String targetDir = new File(folderPath).getCanonicalPath() + File.separator;
			while (zList.hasMoreElements()) {
				ze = (ZipEntry) zList.nextElement();
				File outFile = new File(folderPath + File.separator + ze.getName());
				// entries must not escape the target folder
				if (!outFile.getCanonicalPath().startsWith(targetDir)) {
					// The check runs before anything is written for this entry, but entries
					// extracted earlier stay on disk.
					throw new IOException("Entry is outside of the target dir: " + ze.getName());
				}
				if (ze.isDirectory()) {
					outFile.mkdirs();
					continue;
				}
				// Creates parent folders for each file, because the archive may list a file before
				// its folder entry, or with no folder entry at all.
				File parent = outFile.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				InputStream in = zfile.getInputStream(ze);
				try {
					OutputStream out = new FileOutputStream(outFile);
					try {
						int numRead = 0;
						while ((numRead = in.read(buf)) > 0) {
							out.write(buf, 0, numRead);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			}
		} finally {
			zfile.close();
		}
	}

	public static void writeData(String url, byte[] data) {
		// 获取文件
		File f = new File(url);
		// 获取输出流
		OutputStream stream = null;
		try {
			// FileOutputStream truncates an existing file. For a directory path, createNewFile
			// returns false and opening the stream fails, so nothing is written; errors are
			// printed, never thrown.
			if (!f.exists() || f.isDirectory())
				f.createNewFile();
			stream = new FileOutputStream(f);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (stream != null) {
			try {
				stream.write(data);
				stream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	private static void zipFile(File inFile, ZipOutputStream out, String dirname)
			throws IOException {
		// Joins the parent path and the name with File.separator. Top-level calls pass "", so the
		// entry name is just the file name.
		String entryName = dirname + (dirname.trim().length() == 0 ? "" : File.separator)
				+ inFile.getName();
		// Folders get no entry of their own, only their files do, so empty folders are left out of
		// the archive.
		if (inFile.isDirectory()) {
			File[] files = inFile.listFiles();
			for (File file : files) {

				zipFile(file, out, entryName);

			}
		} else {
			byte[] buffer = new byte[BUFF_SIZE];
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(inFile), BUFF_SIZE);
			try {
				ZipEntry entry = new ZipEntry(entryName);
				out.putNextEntry(entry);
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				in.close();
			}
			out.flush();
			out.closeEntry();
		}

	}

	public static void zipFiles(Collection fileList, File fileOut)
			throws IOException {
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(fileOut), BUFF_SIZE));
		try {
			Iterator itr = fileList.iterator();
			while (itr.hasNext()) {
				File inFile = (File) itr.next();
				zipFile(inFile, out, "");
			}
		} finally {
			// Each listed file or folder sits at the archive root; closing the stream finishes the
			// archive.
			out.close();
		}
	}

	public static void zipFiles(Collection fileList, File fileOut, String comment)
			throws IOException {
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(fileOut), BUFF_SIZE));
		try {
			Iterator itr = fileList.iterator();
			while (itr.hasNext()) {
				File inFile = (File) itr.next();
				zipFile(inFile, out, "");
			}
			// The comment is written when the stream closes, so it has to be set before close.
			out.setComment(comment);
		} finally {
			out.close();
		}
	}
}

/*
 * Static helpers for reading integers from byte arrays in little-endian or big-endian order,
 * splitting and joining 4-bit halves of a byte, and decoding a delta-encoded coordinate buffer
 * into a semicolon-separated "lat,lon" string. The methods share no state; each works only on the
 * array, offset and length it is given, and none checks bounds.
 */
package com.ellaza.android.search.util;

import android.graphics.Point;

/**
 * 解析离线包的byte数据
 */
public class ByteArrayUtil {

	/**
	 * 将整形的二进制byte[](要求为4个字节即32位)转换为一个整形值
	 * 对应的是int标准类型处理函数
	 * 
	 * @param b
	 * @return
	 */
	public static int toInt(byte[] b) {
		int len = b.length;
		int val = 0;
		// Little-endian: byte i lands at bits 8i, so {0x01, 0x02} gives 0x0201 = 513.
		for (int i = 0; i < len; i++)
			val += ((b[i] & 0xff) << i * 8);
		return val;
	}

	/**
	 * 将整形的二进制byte[](要求为4个字节即32位)转换为一个整形值 对应的是int标准类型处理函数
	 * 
	 * @param b
	 * @param n
	 * @return
	 */
	public static int toInt(byte[] b, int n) {
		int val = 0;
		// Big-endian read of four bytes starting at n, e.g. 00 00 01 02 gives 258; n + 3 must lie
		// inside the array.
		val = (((b[n + 0] & 0xff) << 24) + ((b[n + 1] & 0xff) << 16)
				+ ((b[n + 2] & 0xff) << 8) + ((b[n + 3] & 0xff)));
		return val;
	}

	/**
	 * 将整形的二进制byte[](不固定，可以为1个字节、2个字节、3个字节)转换为一个整形值
	 * 对应的是int标准类型处理函数
	 * 
	 * @param b
	 * @return
	 */
	public static int toInt(byte[] b, int n, int lenm) {
		// Big-endian for 2, 3 or 4 bytes; any other length reads just the single unsigned byte at
		// n.
		if (lenm == 2) {
			int a = ((b[n + 0] & 0xff) << 8);
			return a + (b[n + 1] & 0xff);
		} else if (lenm == 3) {
			int a = ((b[n + 0] & 0xff) << 16);
			int c = ((b[n + 1] & 0xff) << 8);
			return a + c + (b[n + 2] & 0xff);
		} else if (lenm == 4) {
			return (((b[n + 0] & 0xff) << 24) + ((b[n + 1] & 0xff) << 16)
					+ ((b[n + 2] & 0xff) << 8) + ((b[n + 3] & 0xff)));
		} else
			return b[n] & 0xff;
	}

	/**
	 * 一个半个字节的字段转换为二个整数，分别做高低4个比特位（对应C操作）
	 * 
	 * @param b
	 * @return
	 */
	public static int[] byteTo2Int(byte b) {
		int[] i = new int[2];
		i[0] = -1;
		i[1] = -1;
		// High nibble goes to index 0 and low nibble to index 1, so 0xA5 gives {10, 5}; the -1
		// presets are always overwritten.
		i[0] = (b & 0xff) >> 4;
		i[1] = (b & 0x0f);
		return i;
	}

	/***
	 * byte[]转换成整型
	 * 
	 * @param buf
	 * @return
	 */
	public static int byte2Int(byte[] buf) {
		int value = 0;
		int len = buf.length;
		// Four or more bytes go straight to the little-endian reader; shorter arrays are padded to
		// four bytes with 0xFF or 0x00 by the sign bit of the last (most significant) byte, so
		// {0xFF} gives -1 and {0x7F} gives 127. An empty array throws
		// ArrayIndexOutOfBoundsException at buf[len - 1].
		if (len >= 4) {
			value = toInt(buf);
		} else {
			byte[] buf2 = new byte[4];
			if (buf[len - 1] < 0) {
				for (int index = len; index < 4; index++) {
					buf2[index] = (byte) 0xFF;
				}
			} else {
				for (int index = len; index < 4; index++) {
					buf2[index] = 0x00;
				}
			}
			for (int index = 0; index < len; index++) {
				buf2[index] = buf[index];
			}
			value = toInt(buf2);
		}
		return value;
	}

	/***
	 * 两个4位整数合成一个字节，i为高4位，j为低4位
	 * 
	 * @param i
	 * @param j
	 * @return
	 */
	public static byte bit2Byte(int i, int j) {
		// e.g. (3, 10) gives 0x3A; the cast keeps only the low 8 bits of the combined value.
		int v = i << 4 | j;
		return (byte) v;
	}

	/**
	 * 将整形的二进制byte[](不固定，可以为1个字节、2个字节、3个字节)转换为一个整形值
	 * i1为起始位置，i2为字节数
	 * 
	 * @param b
	 * @param i1
	 * @param i2
	 * @param style
	 * @return
	 */
	public static int bytes2Int(byte[] b, int i1, int i2, int style) {
		int s = 0;
		// Style 0 reads i2 bytes little-endian from i1; any other style reads them big-endian, so
		// bytes 01 02 give 0x0201 in style 0 and 0x0102 otherwise.
		if (style == 0) {
			for (int i = i2 - 1; i >= 0; i--) { // 直接转换为整数
				s = (b[i1 + i] & 0xff) << i * 8 | s;
			}
		} else { // 主板计算平台输出顺序为由高位向低位输出
			for (int i = i2 - 1; i >= 0; i--) {
				s = (b[i1 + i] & 0xff) << (i2 - 1 - i) * 8 | s;
			}
		}
		return s;
	}

	/***
	 * 将16进制解压数据转换成坐标字符串
	 * 
	 * @param b
	 *            byte[]
	 * @return 以";"分隔的"纬度,经度"字符串
	 */
	public static String deserializes(byte[] b, int zoom) {
		StringBuffer sb = new StringBuffer();
		try {
			int vb = 0;
			int bzoom = zoom;
			// Bytes 2–5 hold the first longitude and 6–9 the first latitude, big-endian in units
			// of 1e-5 degree; from byte 10 on, each signed byte pair is a longitude and latitude
			// delta, scaled by zoom and added to the previous point. A buffer shorter than 10
			// bytes throws here and yields an empty string.
			int fLon = toInt(b, vb + 2);
			int fLat = toInt(b, vb + 6);
			Point firstPoint = new Point(fLon, fLat);

			int lon = 0;
			int lat = 0;
			// Latitude is written before longitude in each pair; e.g. a stored value of 3990000
			// prints as 39.9.
			sb.append(fLat / 100000.0 + "," + fLon / 100000.0);
			// An odd trailing byte makes b[i + 1] throw; the catch then returns the points
			// appended so far.
			for (int i = 10; i < b.length; i = i + 2) {
				Point spoint;
				lon = firstPoint.x + b[i] * bzoom;
				lat = firstPoint.y + b[i + 1] * bzoom;
				spoint = new Point(lon, lat);
				firstPoint = spoint;
				sb.append(";");
				sb.append(lat / 100000.0 + "," + lon / 100000.0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/***
	 * 返回空数组
	 * 
	 * @param num
	 * @return
	 */
	public static byte[] to4bytes(int num) {
		byte[] bs = {};
		return bs;
	}

	public static byte[] to2bytes(int num) {
		byte[] bs = new byte[2];
		// Low byte first, so 0x1234 gives {0x34, 0x12}; bits above 16 are dropped.
		bs[0] = (byte) (num & 0xff);
		int n = num & (0xffff - 0xff);
		n = n >> 8;
		bs[1] = (byte) n;
		return bs;
	}

}

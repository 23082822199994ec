/*
 * Converts between ints and byte arrays in both byte orders, packs and splits the two 4-bit halves
 * of a byte, and turns a packed point list into text. byte2Int, toInt(byte[]), to2bytes and
 * to4bytes use little-endian order. The offset-taking toInt overloads use big-endian order, and
 * deserializes reads its start values with one of them. bytes2Int picks the order by a flag.
 */
package com.ellaza.android.tools;

import android.graphics.Point;

public class ByteArrayUtil {
	public static byte bit2Byte(int bit0, int bit1) {

		// bit0 becomes the high nibble and bit1 the low one; neither is masked, so a bit1 above 15
		// overlaps bit0's bits.
		return (byte) ((bit0 << 4) | bit1);
	}

	public static int byte2Int(byte[] b) {
		int value = 0;
		int len = b.length;
		if (len < 4) {
			byte[] addB = new byte[4];
			// In little-endian order the last byte is the most significant, so its sign decides
			// whether the missing high bytes become -1 (0xFF) or 0; an empty array throws here.
			if (b[len - 1] < 0) {
				for (int i = len; i < 4; i++) {
					addB[i] = -1;
				}

			} else {
				for (int i = len; i < 4; i++) {
					addB[i] = 0;
				}

			}

			for (int i = 0; i < len; i++) {
				addB[i] = b[i];
			}

			value = toInt(addB);

		} else {
			value = toInt(b);
		}
		return value;
	}

	public static int[] byteTo2Int(byte b) {
		int[] bit = { -1, -1 };
		int value = b & 0xFF;
		// Reverses bit2Byte: 0xA5 gives {10, 5}.
		bit[0] = value >> 4;
		bit[1] = value & 0x0f;
		return bit;
	}

	public static int bytes2Int(byte[] b, int off, int len, int order) {
		int i = 0;
		if (order == 0) {
			for (int j = len - 1; j >= 0; j--) {
				// Order 0 puts byte j at bit 8j (little-endian), so {0x01,0x02} gives 513; any
				// other order reverses this and gives 258.
				i = i | (b[off + j] & 0xFF) << (j * 8);
			}

		} else {
			for (int j = len - 1; j >= 0; j--) {
				i = i | (b[off + (len - 1 - j)] & 0xFF) << (j * 8);
			}

		}
		return i;
	}

	public static String deserializes(byte[] bytesPoints, int accurity) {
		StringBuffer pointsBf = new StringBuffer();
		try {

			// Bytes 0 and 1 are skipped; bytes 2–5 and 6–9 hold the big-endian start x and y.
			int x = toInt(bytesPoints, 2);
			int y = toInt(bytesPoints, 6);
			Point startPoint = new Point(x, y);
			pointsBf.append(y / 100000.0 + "," + x / 100000.0);
			// From byte 10 on, each pair of signed bytes times accurity is added to the previous
			// point; x=200000, y=300000, bytes 5,-3, accurity 10 give "3.0,2.0;2.9997,2.0005" (y
			// is printed first). An odd trailing byte throws and is caught, and the text built so
			// far is returned.
			for (int i = 10; i < bytesPoints.length; i += 2) {
				int xi = startPoint.x + bytesPoints[i] * accurity;
				int yi = startPoint.y + bytesPoints[i + 1] * accurity;
				Point nextPoint = new Point(xi, yi);
				pointsBf.append(";");
				pointsBf.append(yi / 100000.0 + "," + xi / 100000.0);
				startPoint = nextPoint;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return pointsBf.toString();

	}

	public static byte[] to2bytes(int num) {
		byte[] byteNum = new byte[2];
		int bit0 = num & 0x0000FF;
		byteNum[0] = (byte) bit0;
		int bit1 = (num & 0xFF00) >> 8;
		byteNum[1] = (byte) bit1;
		return byteNum;
	}

	public static byte[] to4bytes(int num) {
		byte[] byteNum = new byte[4];
		int bit0 = num & 0x000000FF;
		byteNum[0] = (byte) bit0;
		int bit1 = (num & 0x0000FF00) >> 8;
		byteNum[1] = (byte) bit1;
		int bit2 = (num & 0x00FF0000) >> 16;
		byteNum[2] = (byte) bit2;
		int bit3 = (num & 0xFF000000) >> 24;
		byteNum[3] = (byte) bit3;
		return byteNum;
	}

	public static int toInt(byte[] b) {
		int len = b.length;
		int value = 0;
		for (int i = 0; i < len; i++) {
			value += (b[i] & 0xFF) << (8 * i);

		}
		return value;
	}

	public static int toInt(byte[] b, int off) {
		int value = 0;
		value = ((b[off] & 0xFF) << 24) + ((b[off + 1] & 0xFF) << 16)
				+ ((b[off + 2] & 0xFF) << 8) + (b[off + 3] & 0xFF);
		return value;
	}

	public static int toInt(byte[] b, int off, int len) {
		int value1 = -1;
		if (len == 2) {
			value1 = ((b[off] & 0xFF) << 8) + (b[off + 1] & 0xFF);
		} else if (len == 3) {
			value1 = ((b[off] & 0xFF) << 16) + ((b[off + 1] & 0xFF) << 8)
					+ (b[off + 2] & 0xFF);
		} else if (len == 4) {
			value1 = ((b[off] & 0xFF) << 24) + ((b[off + 1] & 0xFF) << 16)
					+ ((b[off + 2] & 0xFF) << 8) + (b[off + 3] & 0xFF);
		} else {
			// Any len other than 2, 3 or 4 reads one unsigned byte.
			value1 = b[off] & 0xFF;
		}

		return value1;
	}
}

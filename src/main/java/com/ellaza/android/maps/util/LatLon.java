/*
 * Shifts integer coordinates, given in hundred-thousandths of the returned unit, between the 84
 * form and an offset form using a sine and cosine correction. encodeFrom84 adds the offsets once;
 * decodeTo84 subtracts them, then recomputes them from that first estimate for a second, closer
 * pass. Both return the y-derived value first, then the x-derived one, each divided by 100000.
 */
package com.ellaza.android.maps.util;

public class LatLon {

	/**
	 * Each helper takes two arguments but reads only the first, so callers choose the input by
	 * argument order.
	 */
	private static double sinScaled(double x, double y) { return Math.sin(x/100000.0);}
	private static double cosScaled(double x, double y) { return Math.cos(x/100000.0);}
	private static double multiply(double x, double y) { return x*y;}
	private static double divideBy18000(double x, double y) { return x/18000.0;}
	private static double divideBy9000(double x, double y) { return x/9000.0;}
	private static double add(double x, double y) { return x+y; }

	/**
	 * Works out to cos(y/100000)*x/18000 + sin(x/100000)*y/9000; for x=18000, y=0 it gives 1.
	 */
	private static double computeLonOffset(double x, double y) {
		return add(multiply(cosScaled(y, x), divideBy18000(x, y)), multiply(sinScaled(x, y), divideBy9000(y, x)));
	}
	private static double computeLatOffset(double x, double y) {
		return add(multiply(sinScaled(y, x), divideBy18000(x, y)), multiply(cosScaled(x, y), divideBy9000(y, x)));
	}

	private static double lonOffsetForDecode(double x, double y) { return computeLonOffset(x, y);}
	private static double latOffsetForDecode(double x, double y) { return computeLatOffset(x, y);}
	private static double lonOffsetForEncode(double x, double y) { return computeLonOffset(x, y);}
	private static double latOffsetForEncode(double x, double y) { return computeLatOffset(x, y);}

    public static double[] decodeTo84(int x, int y) {	// 将偏移后的经纬度解偏移成84经纬度
		double xx = x%36000000;
		double yy = y%36000000;

		int mgLon = (int)(-lonOffsetForDecode(xx, yy) + xx);
		int mgLat = (int)(-latOffsetForDecode(xx, yy) + yy);

		int decodeX = (int)((xx>0?1:-1) + (-lonOffsetForDecode(mgLon, mgLat) + xx));
		int decodeY = (int)((yy>0?1:-1) + (-latOffsetForDecode(decodeX, mgLat) + yy));

		return new double[] { decodeY/100000.0 , decodeX/100000.0 };
	}
	public static double[] encodeFrom84(int x, int y) { //将84经纬度偏移
		double xx = x%36000000;
		double yy = y%36000000;

		// With x=18000, y=0 the longitude offset is 1 and the latitude offset 0, returning {0.0,
		// 0.18001}.
		int mgLon = (int)(lonOffsetForEncode(xx, yy) + xx);
		int mgLat = (int)(latOffsetForEncode(xx, yy) + yy);

		return new double[] { mgLat/100000.0, mgLon/100000.0};
	}

	public static void main(String[] args) {
		double[] point = decodeTo84(11634138, 3997851);
		System.out.println(	point[1]+ "," + point[0] );
		
		
		point = encodeFrom84((int)(point[1]*100000.0), (int)(point[0]*100000.0));
		System.out.println(point[1]+ "," + point[0]);
	}
}

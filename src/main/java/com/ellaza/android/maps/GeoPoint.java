/*
 * GeoPoint holds a latitude and longitude as integer microdegrees. Its constructors clamp latitude
 * and wrap longitude, so the stored values stay in range. It converts to and from MapPoint, which
 * uses units ten times coarser, and to an Android Point with longitude as x. The static
 * toHeadingAngle turns two coordinates into a clockwise heading, and distance gives an approximate
 * distance in metres using a flat-plane formula.
 */
package com.ellaza.android.maps;

import android.graphics.Point;

import com.ellaza.map.MapPoint;

public class GeoPoint {

    /**
     * Indicates actual geographical degrees multiplied by E6, e.g.:<br/>
     * latitudeE6 = 38.987651 * 1e6 = 38987651
     */
    private int latitudeE6;

    /**
     * Indicates actual geographical degrees multiplied by E6, e.g.:<br/>
     * longitudeE6 = 15.453278 * 1e6 = 15453278
     */
    private int longitudeE6;

    /**
     * Meters per microdegree (1E-6 degree) of difference.
     */
    private static double DEGREE_E6_TO_METER = 0.1111;
    
    public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = standardizeLatitude(latitudeE6);
		this.longitudeE6 = standardizeLongitude(longitudeE6);
	}
    
    public GeoPoint(MapPoint mapPoint) {
        // MapPoint values are scaled by 10 here and divided by 10 in getMapPoint, so a round trip
        // drops the last digit: 38987651 becomes 3898765 and comes back as 38987650.
        this(mapPoint.getLatitude() * 10, mapPoint.getLongitude() * 10);
    }
    
    /**
     * Clamps latitude into [-90, 90] degrees.
     */
    private static int standardizeLatitude(int latitudeE6) {
        return Math.min(90 * 1000000, Math.max(-90 * 1000000, latitudeE6));
    }
    
    /**
     * Normalizes longitude into [0, 360) degrees.
     */
    public static int standardizeLongitude(int longitudeE6) {
        longitudeE6 %= 360 * 1000000;
        // Java's % keeps the sign of the dividend, so adding 360e6 is needed; for example,
        // -90000000 becomes 270000000.
        longitudeE6 = (longitudeE6 + 360 * 1000000) % (360 * 1000000);
        return longitudeE6;
    }
    
    /**
     * Converts basic geopoint.
     */
    public MapPoint getMapPoint() {
        return new MapPoint(latitudeE6 / 10, longitudeE6 / 10);
    }
    
    /**
     * 逆时针
     * @param longitudeScaleMin whether the longitude difference is scaled by 0.8
     */
    public static int toHeadingAngle(int startLatitudeE6, int startLongitudeE6,
			int endLatitudeE6, int endLongitudeE6, boolean longitudeScaleMin) {
		double rate;

		double lat_diff = 0.0;
		double lon_diff = 0.0;
		int heading_angle = 0;

		lat_diff = endLatitudeE6 - startLatitudeE6;

		rate = longitudeScaleMin ? 0.8 : 1;
		lon_diff = (endLongitudeE6 - startLongitudeE6) * rate;
		// atan2 measures counterclockwise from east, and negating it makes the angle clockwise. A
		// due-east move gives 0, which becomes 90 below. A due-north move gives -90, which
		// normalizes to 270 and becomes 360.
		heading_angle = -(int) (Math.atan2(lat_diff, lon_diff) / Math.PI * 180 % 360);
		heading_angle = ((heading_angle) % 360 + 360) % 360;
		// 北上
		if (heading_angle > 270) {
			heading_angle = heading_angle - 270;
		} else {
			heading_angle = heading_angle + 90;
		}
		return heading_angle;
	}
    
    /**
     * 实际距离 单位：M
     * @param point 
     * @return 
     */
    public int distance(GeoPoint point){
    	int lat = (this.latitudeE6 + point.latitudeE6)/2;
    	int lon = standardizeLongitude(this.longitudeE6 - point.longitudeE6);
    	// The longitude gap is taken the short way round and scaled by the cosine of the mean
    	// latitude. Points at 10e6 and 350e6 are therefore 20 degrees apart, not 340.
    	double xx = Math.min(lon, 360 * 1000000 - lon) * Math.cos(Math.toRadians(lat/1e6));
    	double yy = (this.latitudeE6 - point.latitudeE6);
    	// Adding 0.5 before the int cast rounds to the nearest metre.
    	double distance = DEGREE_E6_TO_METER * Math.sqrt(xx*xx + yy*yy) + 0.5;
    	return (int)distance;
    }
    

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }
    
    /**
     * 返回在地图上的point
     * @return
     */
    public Point getPoint(){
    	return new Point(this.longitudeE6,this.latitudeE6);
    }

    /**
     * 重写了hashCode()，若两个GeoPoint对象的经纬度相等，则hashCode相等。
     */
    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return "GeoPoint: Latitude: " + latitudeE6 + ", Longitude: "
                + longitudeE6;
    }

}

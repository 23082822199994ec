/*
 * Holds per-level lookup tables for the map's data grid and display zooms, and derives more tables
 * from them once, when the class is initialized. The static block fills SCALE_FACTORS and
 * MAX_LON_RANGE from GRID_SIZES. It then replaces the listed MAP_LON_SCALES and MAP_LAT_SCALES
 * values with scales computed from the grid width picked through VIEW_ZOOMS, the image size in
 * Configs and the step tables in Camera3D. Those two classes are therefore read while this class
 * loads.
 */
package com.ellaza.android.maps.vector.config;

import com.ellaza.android.maps.Camera3D;
import com.ellaza.android.maps.util.Configs;

/**
 * 地图数据格网与显示等级配置.
 */

public class MapDataConfig {
	/**
	 * 格网宽度.
	 */
	public static final double[] GRID_SIZES = new double[] {
		0.002,0.01,0.01,0.01,0.04,0.04,0.2,0.2,
		1,1,4,4,20, 20, 20
	};
	
    /**
     * 地图数据级别.
     */
    public static final int[] GRID_DATA_LEVELS = new int[] {
        0,0,0,0,1,1,2,2,
        3,3,4,4,5,5,5,5
    };
    
    /**
     * viewlevel到gridlevel的映射.
     */
    public static int[] VIEW_ZOOM_INDEX = new int[] {
        0,1,1,1,2,2,3,3,
        4,4,5,5,6,6,6
    };
    
    /**
     * 地图显示等级.
     */
    static public int[] VIEW_ZOOMS = new int[] {
            14,13,12,11,10,9,8,7,6,5,4,3,2,1,1,1,1,1
    };
    
    /**
     * 地图基准等级，低于该值则不显示.
     */
    public static final int[] STD_VIEW_ZOOM_LEVELS = new int[] {
		1,1,1,1,4,4,6,6,8,8,10,10,12,12,12
    };

    /**
     * 地图基准等级，高于该值禁止查看.
     */
    public static final int[] MAX_VIEW_ZOOM_LEVELS = new int[] {
    	3,3,3,3,5,5,7,7,9,9,11,11,14,14,14
    };

    /**
     * 标签渐变比例映射.
     */
    public static int[] LABEL_VIEW_ZOOMS = new int[] {
        VIEW_ZOOMS[0],
        VIEW_ZOOMS[1],
        VIEW_ZOOMS[2],
        VIEW_ZOOMS[3],
        VIEW_ZOOMS[4],
        VIEW_ZOOMS[5],
        VIEW_ZOOMS[6],
        VIEW_ZOOMS[7],
        VIEW_ZOOMS[8],
        VIEW_ZOOMS[9],
        VIEW_ZOOMS[10],
        VIEW_ZOOMS[11],
        VIEW_ZOOMS[12],
        VIEW_ZOOMS[13],
        VIEW_ZOOMS[14],
        VIEW_ZOOMS[15],
        VIEW_ZOOMS[16],
        VIEW_ZOOMS[17]
    };
    
    /**
     * 标签显示等级基准.
     */
    public static final int[] UPPER_VIEW_ZOOM_LEVELS = new int[] {
    		4, 4, 4, 4, 6, 6, 8, 8, 10, 10, 12, 12, 12, 12, 12
    };

   /**
    * 地图显示等级基准.
    */
    public static final int[] UPPER_ZOOM_LEVELS = new int[] {
        -1,-1,-1,2,2, 4, 4, 6, 6,8,  8, 10, 10,11,11
    };

    /**
     * 强制显示等级.
     */
    public static final boolean[] FORCED_ZOOM_LEVELS = new boolean[] {
        false,false,true,false,true,false,true,false,true,false,true,false,false,false,false
    };
    
    /**
     * 点压盖.
     */
    public static int[] MAX_LABELS_PER_GRID = new int[] {24, 48, 96,  24, 48,  24, 48,  24, 48,  24, 48,  24, 48, 96, 256, 512 };
	public static int[] MAP_LON_SCALES;
	public static int[] MAP_LAT_SCALES;
	/**
	 * Holds one entry per GRID_SIZES entry, equal to round(1000 / grid width); width 0.002 gives
	 * 500000 and width 20 gives 50.
	 */
	public static final int[] SCALE_FACTORS;
	public static final int[] MAX_LON_RANGE;
	static {
		SCALE_FACTORS = new int[GRID_SIZES.length];
		MAX_LON_RANGE = new int[GRID_SIZES.length];
        // These literals are only starting values; the loop below overwrites them index by index.
        MAP_LON_SCALES = new int[]{13, 30, 60, 120, 240, 60, 120, 240, 60, 120, 240, 60, 120, 240, 600, 1200, 2400, 6000};
        MAP_LAT_SCALES = new int[]{16, 37, 75, 150, 300, 75, 150, 300, 75, 150, 300, 75, 150, 300, 750, 1500, 3000, 7500};
		try {
			for (int i = 0; i < MAX_LON_RANGE.length; i++) {
				// Counts grid cells across 360 degrees: width 0.002 gives 180000 and width 20
				// gives 18.
				MAX_LON_RANGE[i] = (int)Math.round(360.0 / GRID_SIZES[i]);
				SCALE_FACTORS[i] = (int)Math.round(1000.0 / GRID_SIZES[i]);
			}
			for (int i = 0; i < MAP_LON_SCALES.length; i++) {
				// Entry i uses the grid width at VIEW_ZOOMS[i], so i = 0 reads GRID_SIZES[14] =
				// 20. That width is scaled by 100000 and by 80% of the image width, then divided
				// by twice the camera step for i.
				MAP_LON_SCALES[i] = (int)Math.round(100000.0 * GRID_SIZES[VIEW_ZOOMS[i]] * (double)Configs.imgWidth * 0.8 /
						(double)Camera3D.MAP_LON_STEPS[i] / 2.0);
				MAP_LAT_SCALES[i] = (int)Math.round(100000.0 * GRID_SIZES[VIEW_ZOOMS[i]] * (double)Configs.imgHeight * 0.8 /
						(double)Camera3D.MAP_LAT_STEPS[i] / 2.0);
			}
		} catch(Exception e) {
			// The exception is printed and swallowed, so loading continues with whichever entries
			// were filled before it.
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps a level index from 0 to 17 to its display zoom: 0 gives 14, and 13 through 17 all give
	 * 1; other indexes throw ArrayIndexOutOfBoundsException.
	 */
	public static int getViewZoomLevel(int idLevel) {
		return VIEW_ZOOMS[idLevel];
	}
}

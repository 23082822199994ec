/*
 * Raw Comparator that orders OUTStation objects by ascending getDistance(); for example, distances
 * 120 and 80 sort as 80 then 120. Both arguments are cast, so a non-OUTStation element throws
 * ClassCastException.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.OUTStation;

import java.util.Comparator;

//距离排序
class StationDistanceComparator implements Comparator {  

	final PhAroundStationParserHandler handler;

	StationDistanceComparator(PhAroundStationParserHandler handler) {
		this.handler = handler;
	}
   
	  @Override
	public int compare(Object oj1,Object oj2){
		  return  compareStations((OUTStation)oj1,(OUTStation)oj2);
	  }
      /**
       * Returns -1, 1 or 0 from direct comparisons, so the result does not depend on the size of
       * the gap between distances.
       */
      public int compareStations(OUTStation d1, OUTStation d2) {  
            if ( d1.getDistance() < d2.getDistance() ) {  
                return -1;  
            } else if ((d1.getDistance() > d2.getDistance())) {  
                return 1;  
            } else {  
                return  0;  
            }  
        }  
}

/*
 * Orders OUTStation objects by ascending distance, as StationParser uses when sorting station
 * results.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.jsonobject.OUTStation;

import java.util.Comparator;

class DistanceComparator implements Comparator {
	final StationParser stationParser;

	DistanceComparator(StationParser stationParser) {
		this.stationParser = stationParser;
	}

	/**
	 * Compares with explicit -1/0/1 branches; for distances 120.0 and 80.0 it returns 1, placing
	 * the 80.0 station first.
	 */
	public int compareDistance(OUTStation station1, OUTStation station2) {
		if (station1.getDistance() < station2.getDistance()) {
			return -1;
		} else if (station1.getDistance() > station2.getDistance()) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareDistance((OUTStation) arg0, (OUTStation) arg1);
	}
}

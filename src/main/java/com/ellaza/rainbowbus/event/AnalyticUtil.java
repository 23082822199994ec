package com.ellaza.rainbowbus.event;

/**
 * Holds no members; the event constants are in AnalyticUtil$AnalyticEventID and
 * AnalyticUtil$AnalyticEventName.
 */
public class AnalyticUtil {

}

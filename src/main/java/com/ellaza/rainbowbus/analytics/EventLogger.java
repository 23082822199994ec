package com.ellaza.rainbowbus.analytics;

/**
 * The name one screen imports for StatisticsAgent.
 */
public class EventLogger extends StatisticsAgent {
}

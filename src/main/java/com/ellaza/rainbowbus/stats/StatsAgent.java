package com.ellaza.rainbowbus.stats;

/**
 * The name one screen imports for com.ellaza.rainbowbus.analytics.StatisticsAgent.
 */
public class StatsAgent extends com.ellaza.rainbowbus.analytics.StatisticsAgent {
}

package com.ellaza.rainbowbus.stats;

/**
 * The name one screen imports for com.ellaza.rainbowbus.analytics.StatisticsAgent.
 */
public class StatisticsAgent extends com.ellaza.rainbowbus.analytics.StatisticsAgent {
}

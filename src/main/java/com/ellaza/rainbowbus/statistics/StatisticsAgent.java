package com.ellaza.rainbowbus.statistics;

/**
 * The name some screens import for com.ellaza.rainbowbus.analytics.StatisticsAgent.
 */
public class StatisticsAgent extends com.ellaza.rainbowbus.analytics.StatisticsAgent {
}

package com.ellaza.rainbowbus.jsonobject;

/**
 * Answer of reports4Week/query.do (Gson); nothing reads its fields.
 */
public class DataWeekReport {
}

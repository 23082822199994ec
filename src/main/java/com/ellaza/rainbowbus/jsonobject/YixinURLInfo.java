package com.ellaza.rainbowbus.jsonobject;

/**
 * The Yixin activity page, with the fields of an activity page.
 */
public class YixinURLInfo extends ADdataInfo {
}

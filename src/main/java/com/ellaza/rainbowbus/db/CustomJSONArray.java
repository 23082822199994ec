/*
 * Empty subclass of org.json JSONArray; it has only the implicit no-argument constructor.
 */
package com.ellaza.rainbowbus.db;

import org.json.JSONArray;

public class CustomJSONArray extends JSONArray {


}

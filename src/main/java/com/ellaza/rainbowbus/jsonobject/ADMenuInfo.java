package com.ellaza.rainbowbus.jsonobject;

import java.util.ArrayList;
import java.util.Map;

/**
 * The answer of getLimitedTaskList.do: the gift items of the offer menu, one map of texts an
 * item, which the subsidy page shows as its limited-time tasks.
 */
public class ADMenuInfo extends TimeLimitTask {

	public void setList(ArrayList<Map<String, String>> list) {
		this.items = list;
	}
}

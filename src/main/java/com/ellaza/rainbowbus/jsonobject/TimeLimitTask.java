package com.ellaza.rainbowbus.jsonobject;

import java.util.ArrayList;
import java.util.List;

/**
 * The limited-time tasks of the subsidy page, one map of texts a task.
 */
public class TimeLimitTask {

	protected List items = new ArrayList();

	public List getItems() {
		return items;
	}
}

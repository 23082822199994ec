package com.ellaza.rainbowbus.jsonobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of getRouteTypeByCity.json (Gson): the kinds of lines of a city,
 * {"types":{"type":[{"name":...}]}}. Two kinds are equal when their names are.
 */
public class RouteTypeByCity {

	private Types types = new Types();

	public Types getTypes() {
		return types;
	}

	public class Types {
		private List<Type> type = new ArrayList<Type>();

		public List<Type> getType() {
			return type;
		}
	}

	public class Type {
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Type && String.valueOf(name).equals(String.valueOf(((Type) o).name));
		}

		@Override
		public int hashCode() {
			return String.valueOf(name).hashCode();
		}
	}
}

/*
 * Holds an array of routes with a data version, and returns either the route names or a copy of
 * the routes as a list.
 */
package com.ellaza.rainbowbus.jsonobject;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RealtimeList {
	
	public int dataVer;
	
	public RealtimeList.Routes[] routes;
	
	
	/**
	 * The broad catch covers any exception: if routes is null the result is empty, and with routes
	 * {A, null, C} it returns [A.longName] after printing the stack trace.
	 */
	public List getBusNameList(){
		List list = new ArrayList();
		try {
			for (int i = 0; i < routes.length; i++) {
				RealtimeList.Routes r = routes[i];
				list.add(r.longName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Unlike getBusNameList, this throws NullPointerException when routes is null.
	 */
	public List getRoutes() {
		return new ArrayList(Arrays.asList(this.routes));
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
	

	public static class Routes{
		
			public String longName;
		
			public String dataVer;
			// List this route belongs to
			final transient RealtimeList realtimeList;

			public Routes(RealtimeList realtimeList) {
				this.realtimeList = realtimeList;
			}
		}
}

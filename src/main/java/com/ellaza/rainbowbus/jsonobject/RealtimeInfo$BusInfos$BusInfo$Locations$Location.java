package com.ellaza.rainbowbus.jsonobject;

/**
 * The four public fields can be read or written directly, so the getters and setters are optional.
 */
public class RealtimeInfo$BusInfos$BusInfo$Locations$Location {
			
			/***站点id**/
			public int id;
			/***站点名称**/
			public String name;
			/***该站点是否是始发站**/
			public boolean middleFlag;
			/***该站点是否是车辆当前位置**/
			public boolean currentFlag;
			// Locations object this entry belongs to
			final RealtimeInfo$BusInfos$BusInfo$Locations locations;
			
			/**
			 * Each Location is tied to the Locations container passed in here.
			 */
			public RealtimeInfo$BusInfos$BusInfo$Locations$Location(RealtimeInfo$BusInfos$BusInfo$Locations locations) {
				this.locations = locations;
			}
			
			public int getId() {
				return id;
			}
			public String getName() {
				return name;
			}
			public boolean isCurrentFlag() {
				return currentFlag;
			}
			public boolean isMiddleFlag() {
				return middleFlag;
			}
			public void setCurrentFlag(boolean currentFlag) {
				this.currentFlag = currentFlag;
			}
			public void setId(int id) {
				this.id = id;
			}
			public void setMiddleFlag(boolean middleFlag) {
				this.middleFlag = middleFlag;
			}
			public void setName(String name) {
				this.name = name;
			}
			
			
		}

/*
 * Holds one nearby search result: name, address, phone, rating, price and distance details as
 * get/set pairs over private fields. Location is kept twice, as int lat and lon and as the string
 * lon_lat. The setters store each independently, so nothing keeps the two forms consistent.
 */
package com.ellaza.rainbowbus.jsonobject;

	public class NearbySearchObject {
		private String address;
		private String comment_num;
		private String description;
		private String direction;
		/**
		 * Kept as the raw string; unlike GeoObject, this class strips no unit and parses nothing.
		 */
		private String distance;
		/**
		 * lat and lon are ints with no conversion here, so whatever fills them must already have
		 * turned the coordinates into integers.
		 */
		private int lat;
		private int lon;
		private String lon_lat;
		private String more_info;
		private String name;
		/**
		 * nid is a string identifier for the result, with no format checks.
		 */
		private String nid;
		private String oil_price;
		private String rating_score;
		private String telephone;
		/**
		 * total_num is the only count held as an int; comment_num and rating_score stay strings
		 * and need parsing before use as numbers.
		 */
		private int total_num;
		private String type;
		
		/**
		 * Leaves every string null and every int 0, so unset fields read back as null or 0.
		 */
		public NearbySearchObject(){}
		
		public String getAddress(){return this.address;};
		public String getComment_num(){return this.comment_num;};
		public String getDescription(){return this.description;};
		public String getDirection(){return this.direction;};
		public String getDistance(){return this.distance;};
		public int getLat(){return this.lat;};
		public int getLon(){return this.lon;};
		public String getLon_lat(){return this.lon_lat;};
		public String getMore_info(){return this.more_info;};
		public String getName(){return this.name;};
		public String getNid(){return this.nid;};
		public String getOil_price(){return this.oil_price;};
		public String getRating_score(){return this.rating_score;};
		public String getTelephone(){return this.telephone;};
		public int getTotal_num(){return this.total_num;};
		public String getType(){return this.type;};
		public void setAddress(String address){
			this.address = address;
		};
		public void setComment_num(String comment_num){
			this.comment_num = comment_num;
		};
		public void setDescription(String description){
			this.description = description;
		};
		public void setDirection(String direction){
			this.direction = direction;
		};
		public void setDistance(String distance){
			this.distance = distance;
		};
		public void setLat(int lat){
			this.lat = lat;
		};
		public void setLon(int lon){
			this.lon = lon;
		};
		public void setLon_lat(String lon_lat){
			this.lon_lat = lon_lat;
		};
		public void setMore_info(String more_info){
			this.more_info = more_info;
		};
		public void setName(String name){
			this.name = name;
		};
		public void setNid(String nid){
			this.nid = nid;
		};
		public void setOil_price(String oil_price){
			this.oil_price = oil_price;
		};
		public void setRating_score(String rating_score){
			this.rating_score = rating_score;
		};
		public void setTelephone(String telephone){
			this.telephone = telephone;
		};
		public void setTotal_num(int total_num){
			this.total_num = total_num;
		};
		public void setType(String type){
			this.type = type;
		};
		
		
}

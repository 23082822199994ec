package com.ellaza.rainbowbus.jsonobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable bean for one plaza post. Every text field, including lat and lon, is a String. Only
 * pn and zn are ints.
 */
public class GetUserPlazaContend  implements Parcelable{
	private String  browse_num;//浏览数

	private String  city;//城市
	private String  id;//article id
	private String  img;//图
	private String  imgDes;
	private String  lat;
	private String  line;//公交
	private String  lon;
	private String  route_name;
	private String  sign_name;//签到名称
	private String  nickName;//用户昵称
	private String  poi;
	private String  type;//类型
	private String  uid;//用户id
	private String  upTime;//添加时间
	private String  user_icon;//用户头像
	private String  user_imei;
	private int  pn;//评论数
	private int  zn;//赞数
	/**
	 * Starts as the text "false", so an unset flag is never null.
	 */
	private String isPraise = "false";//是否赞过-----传递过来的时候是String型的
	
	/**
	 * Leaves every field null except isPraise, which is "false", and the counters pn and zn, which
	 * are 0.
	 */
	public GetUserPlazaContend(){};

	 
	/**
	 * Parcel values carry no names. Each read takes the next value in the stream, so inserting,
	 * removing or moving one read shifts every later field.
	 */
	public GetUserPlazaContend(Parcel in){
		this.browse_num = in.readString();this.city = in.readString();this.id = in.readString();this.img = in.readString();this.imgDes = in.readString();
		this.lat = in.readString();this.line = in.readString();this.lon = in.readString();
		this.route_name = in.readString();this.sign_name = in.readString();
		this.nickName = in.readString();this.poi = in.readString();this.type = in.readString();this.uid = in.readString();
		this.upTime = in.readString();this.user_icon = in.readString();
		this.pn = in.readInt();
		this.zn = in.readInt();
		this.isPraise = in.readString();
		this.user_imei = in.readString();
		};
	/**
	 * Parameter order differs from field order: isPraise comes first and user_imei last. Most
	 * parameters are adjacent Strings, so swapped arguments still compile with no error.
	 */
	public GetUserPlazaContend(String isPraise,String route_name,String sign_name,String browse_num, String city,
			String id, String img, String imgDes, String lat, String line,
			String lon, String nickName, int pn, String poi, String type,
			String uid, String upTime, String user_icon, int zn,String user_imei) {
		super();
		this.route_name = route_name; this.sign_name = sign_name;
		this.browse_num = browse_num;
		this.city = city;
		this.id = id;
		this.img = img;
		this.imgDes = imgDes;
		this.lat = lat;
		this.line = line;
		this.lon = lon;
		this.nickName = nickName;
		this.pn = pn;
		this.poi = poi;
		this.type = type;
		this.uid = uid;
		this.upTime = upTime;
		this.user_icon = user_icon;
		this.zn = zn;
		this.user_imei = user_imei;
		this.isPraise = isPraise;
	}

	public String getBrowse_num() {
		return browse_num;
	}
	public String getCity() {
		return city;
	}
	public String getId() {
		return id;
	}
	public String getImg() {
		return img;
	}
	public String getImgDes() {
		return imgDes;
	}
	public String getIsPraise() {
		return isPraise;
	}
	public String getLat() {
		return lat;
	}
	public String getLine() {
		return line;
	}
	public String getLon() {
		return lon;
	}
	public String getNickName() {
		return nickName;
	}
	public int getPn() {
		return pn;
	}
	public String getPoi() {
		return poi;
	}
	public String getRoute_name() {
		return route_name;
	}
	public String getSign_name() {
		return sign_name;
	}
	public String getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}
	public String getUpTime() {
		return upTime;
	}
	public String getUser_icon() {
		return user_icon;
	}

	public String getUser_imei() {
		return user_imei;
	}

 
	public int getZn() {
		return zn;
	}
	

		/**
		 * @param browse_num the browse_num to set
		 */
		public void setBrowse_num(String browse_num) {
			this.browse_num = browse_num;
		}

		/**
		 * @param city the city to set
		 */
		public void setCity(String city) {
			this.city = city;
		}

		/**
		 * @param id the id to set
		 */
		public void setId(String id) {
			this.id = id;
		}

		/**
		 * @param img the img to set
		 */
		public void setImg(String img) {
			this.img = img;
		}

		/**
		 * @param imgDes the imgDes to set
		 */
		public void setImgDes(String imgDes) {
			this.imgDes = imgDes;
		}
		public void setIsPraise(String isPraise) {
			this.isPraise = isPraise;
		}
		/**
		 * @param lat the lat to set
		 */
		public void setLat(String lat) {
			this.lat = lat;
		}

		/**
		 * @param line the line to set
		 */
		public void setLine(String line) {
			this.line = line;
		}

		/**
		 * @param lon the lon to set
		 */
		public void setLon(String lon) {
			this.lon = lon;
		}

		/**
		 * @param nickName the nickName to set
		 */
		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		/**
		 * @param pn the pn to set
		 */
		public void setPn(int pn) {
			this.pn = pn;
		}

		/**
		 * @param poi the poi to set
		 */
		public void setPoi(String poi) {
			this.poi = poi;
		}

		/**
		 * @param route_name the route_name to set
		 */
		public void setRoute_name(String route_name) {
			this.route_name = route_name;
		}

		/**
		 * @param sign_name the sign_name to set
		 */
		public void setSign_name(String sign_name) {
			this.sign_name = sign_name;
		}

		/**
		 * @param type the type to set
		 */
		public void setType(String type) {
			this.type = type;
		}

		/**
		 * @param uid the uid to set
		 */
		public void setUid(String uid) {
			this.uid = uid;
		}

		/**
		 * @param upTime the upTime to set
		 */
		public void setUpTime(String upTime) {
			this.upTime = upTime;
		}

		/**
		 * @param user_icon the user_icon to set
		 */
		public void setUser_icon(String user_icon) {
			this.user_icon = user_icon;
		}

		/**
		 * @param user_imei the user_imei to set
		 */
		public void setUser_imei(String user_imei) {
			this.user_imei = user_imei;
		}

		/**
		 * @param zn the zn to set
		 */
		public void setZn(int zn) {
			this.zn = zn;
		}



		/**
		 * 0 means the parcel holds no special objects such as file descriptors.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Position alone decides where each value lands. The reader gets the values strictly in
		 * the order they are written here.
		 */
		@Override
		public void writeToParcel(Parcel dest, int arg1) {
				dest.writeString(browse_num);
				dest.writeString(city);
				dest.writeString(id);
				dest.writeString(img);
				dest.writeString(imgDes);
				dest.writeString(lat);
				dest.writeString(line);
				dest.writeString(lon);
				dest.writeString(route_name);
				dest.writeString(sign_name);
				dest.writeString(nickName);
				dest.writeString(poi);
				dest.writeString(type);
				dest.writeString(uid);
				dest.writeString(upTime);
				dest.writeString(user_icon);
				dest.writeInt(pn);
				dest.writeInt(zn);
				dest.writeString(isPraise);
				dest.writeString(user_imei);
			
		}
	    /**
	     * Android looks up this public static field by name to rebuild instances from a Parcel.
	     * Renaming it breaks unparcelling.
	     */
	    public static final Parcelable.Creator CREATOR = new GetUserPlazaContendCreator();

}

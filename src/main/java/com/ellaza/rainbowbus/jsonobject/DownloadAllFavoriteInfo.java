package com.ellaza.rainbowbus.jsonobject;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites of one category downloaded from the server, with the server's timespan of them.
 */
public class DownloadAllFavoriteInfo {

	private String type;
	private String limit;
	private String timespan;
	private ArrayList<UploadFavoriteInfo> mDownFavoriteInfos = new ArrayList<UploadFavoriteInfo>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getTimespan() {
		return timespan;
	}

	public void setTimespan(String timespan) {
		this.timespan = timespan;
	}

	public ArrayList<UploadFavoriteInfo> getmDownFavoriteInfos() {
		return mDownFavoriteInfos;
	}

	public void setmDownFavoriteInfos(List<UploadFavoriteInfo> list) {
		this.mDownFavoriteInfos = new ArrayList<UploadFavoriteInfo>(list);
	}
}

package com.ellaza.rainbowbus.jsonobject;

import java.util.ArrayList;
import java.util.List;

/**
 * One favourites upload: the user's token and the items added, changed and deleted.
 */
public class UploadAllFavoriteInfo {

	private String token;
	private List<UploadFavoriteInfo> mAddFavoriteInfos = new ArrayList<UploadFavoriteInfo>();
	private List<UploadFavoriteInfo> mModifyFavoriteInfos = new ArrayList<UploadFavoriteInfo>();
	private List<UploadFavoriteInfo> mDelFavoriteInfos = new ArrayList<UploadFavoriteInfo>();

	public void setToken(String token) {
		this.token = token;
	}

	public List<UploadFavoriteInfo> getmAddFavoriteInfos() {
		return mAddFavoriteInfos;
	}

	public void setmAddFavoriteInfos(List<UploadFavoriteInfo> list) {
		this.mAddFavoriteInfos = list;
	}

	public List<UploadFavoriteInfo> getmModifyFavoriteInfos() {
		return mModifyFavoriteInfos;
	}

	public void setmModifyFavoriteInfos(List<UploadFavoriteInfo> list) {
		this.mModifyFavoriteInfos = list;
	}

	public List<UploadFavoriteInfo> getmDelFavoriteInfos() {
		return mDelFavoriteInfos;
	}

	public void setmDelFavoriteInfos(List<UploadFavoriteInfo> list) {
		this.mDelFavoriteInfos = list;
	}
}

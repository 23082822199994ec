package com.ellaza.rainbowbus.user;

public interface FmUserPicturePreviewFragment$OnRefreshAfterPreview {
	/** 描述：刷新上一个fragment */
	void refreshAfterPreview(boolean isRefresh);
}

package com.ellaza.rainbowbus.fragments;

import com.ellaza.rainbowbus.jsonobject.OUTStation;

import java.util.HashMap;

public interface BaseFragment$OnCallBackListener {
	/**
	 * FmKeywordsSearchFragment reads size 0 as open line detail and -1 as open passline.
	 */
	void onCallBackListener(OUTStation bean,int size,HashMap data);
}

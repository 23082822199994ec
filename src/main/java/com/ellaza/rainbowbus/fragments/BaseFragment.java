package com.ellaza.rainbowbus.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.rainbowbus.action.ActionCallback;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import java.util.HashMap;

/**
 * Subclasses supply the layout id and initView. The layout is inflated without attaching, then
 * passed to initView.
 */
public abstract class BaseFragment extends Fragment implements ActionCallback {

	public View viewRoot; // 当前视图

	public String text = "";

	public BaseFragment.OnCallBackListener onCallBackListener;

	public abstract int getContentView();

	public abstract void initView(View mainView);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// No arguments leave text empty. A bundle lacking "text" yields null.
		text = bundle != null ? bundle.getString("text") : "";
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		viewRoot = inflater.inflate(getContentView(), container, false);
		initView(viewRoot);
		return viewRoot;
	}

	public void setOnCallBackListener(BaseFragment.OnCallBackListener onCallBackListener) {
		this.onCallBackListener = onCallBackListener;
	}

	public interface OnCallBackListener {
		/**
		 * FmKeywordsSearchFragment reads size 0 as open line detail and -1 as open passline.
		 */
		void onCallBackListener(OUTStation bean,int size,HashMap data);
	}
}

package com.ellaza.rainbowbus.share.bundle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;

import java.util.HashMap;

/**
 * Opened after a weibo account was authorised for sharing: says which one ("type" of the "map"
 * argument, sina or tencent) is now bound.
 */
public class BundleShareFragment extends AbstractFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		txtTitleCenter.setText(R.string.start_bundle_share);
		HashMap map = getArguments() == null ? null : (HashMap) getArguments().getSerializable("map");
		if (map != null) {
			TextView bound = new TextView(getActivity());
			bound.setText("sina".equals(map.get("type")) ? R.string.start_bundle_sina : R.string.start_bundle_tencent);
			((LinearLayout) view.findViewById(R.id.frag_root_content_layout)).addView(bound);
		}
		return view;
	}
}

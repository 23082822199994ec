package com.ellaza.rainbowbus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.ellaza.rainbowbus.fragments.AbstractFragment;

/**
 * The real-map page: the street view under the title bar.
 */
public class TestFragment extends AbstractFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		txtTitleCenter.setText(R.string.start_real_map);
		LinearLayout content = (LinearLayout) view.findViewById(R.id.frag_root_content_layout);
		content.addView(new PanoramaView(getActivity(), null), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return view;
	}
}

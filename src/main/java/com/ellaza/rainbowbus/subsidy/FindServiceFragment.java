package com.ellaza.rainbowbus.subsidy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;

/**
 * The find-service page: its title bar and footer.
 */
public class FindServiceFragment extends AbstractFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		txtTitleCenter.setText(R.string.start_find_service);
		showMenuFooter();
		return view;
	}
}

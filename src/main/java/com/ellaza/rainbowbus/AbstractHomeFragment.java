/*
 * Home-screen fragment base that shows or hides the subway button from a stored preference
 * whenever the fragment is shown or hidden. On back press, while visible, it asks the fragment
 * manager to add the transfer fragment.
 */
package com.ellaza.rainbowbus;

import android.view.View;

import com.ellaza.rainbowbus.fragments.AbstractFragment;

public class AbstractHomeFragment extends AbstractFragment {

	public void checkMenuSubwayShow() {
		// A missing key defaults to true, so the button stays visible until the preference is
		// stored as false.
		boolean isSubwayMenuShow = mMainActivity.preferences.getBoolean("menu_subway_show", true);
		if (isSubwayMenuShow) {
			btnSubway.setVisibility(View.VISIBLE);
		} else {
			btnSubway.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPress() {
		MyFragmentManager mMyFragmentUtils = getMyFragmentManager();
		// Does nothing while the fragment is hidden.
		if (this.isVisible()) {
			mMyFragmentUtils.addFragmentOfTransfer();
		}
	}
	
	// fragment显示或隐藏时刷新地铁菜单的显示状态
	@Override  
    public void onHiddenChanged(boolean hidden) {  
        super.onHiddenChanged(hidden);  
        checkMenuSubwayShow();
    }  
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
}

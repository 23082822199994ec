/*
 * Builds its view from the base class, then fills it with the subsidy_tip_page layout and hides
 * the footer menu.
 */
package com.ellaza.rainbowbus.subsidy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.rainbowbus.AbstractHomeFragment;
import com.ellaza.rainbowbus.R;

public class SubsidyHomeFragment extends AbstractHomeFragment implements
        View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(view, R.layout.subsidy_tip_page);
        // showMenuFooter is overridden below to hide the bottom bar, its background and the menu
        // footer, so calling it here leaves all three gone.
        showMenuFooter();
        initViews(view);
        initData();
        initListeners();
        return view;
    }

    private void initViews(View view) {

    }

    private void initData() {

    }

    private void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPress() {
        // Back goes through the base class's onClickListenerBack.
        onClickListenerBack();
    }

    @Override
    public void showMenuFooter() {
        abstract_main_bottom_rl.setVisibility(View.GONE);
        llMenuFooterBG.setVisibility(View.GONE);
        llMenuFooter.setVisibility(View.GONE);
    }

}

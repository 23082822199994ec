package com.ellaza.rainbowbus.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Pages over a replaceable list of child fragments held by the parent's child fragment manager.
 */
class KeywordsPagerAdapter extends FragmentPagerAdapter {
    final FmKeywordsSearchFragment fragment;
    private ArrayList fragmentList;
    private Fragment parentFragment;

    public KeywordsPagerAdapter(FmKeywordsSearchFragment fragment, Fragment p, ArrayList fragmentList) {
        super(p.getChildFragmentManager());
        this.fragment = fragment;
        this.parentFragment = p;
        this.fragmentList = fragmentList;
    }

    public void setFragmentList(ArrayList newList) {
        // The old fragments are removed and the removal is executed at once. Otherwise
        // FragmentPagerAdapter would find them by tag and reattach them instead of calling getItem
        // on the new list.
        if (this.fragmentList != null) {
            FragmentTransaction ft = this.parentFragment.getChildFragmentManager().beginTransaction();
            Iterator iterator = this.fragmentList.iterator();
            while (iterator.hasNext()) {
                ft.remove((Fragment) iterator.next());
            }
            ft.commit();
            this.parentFragment.getChildFragmentManager().executePendingTransactions();
        }
        this.fragmentList = newList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) this.fragmentList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged.
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}

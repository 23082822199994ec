package com.ellaza.rainbowbus.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Pages over a replaceable list of fragments held by the parent's fragment manager (the
 * activity's, as elsewhere in the program: support-v4 r7 has no child fragment managers).
 */
class KeywordsPagerAdapter extends FragmentPagerAdapter {
    final FmKeywordsSearchFragment fragment;
    private ArrayList fragmentList;
    private Fragment parentFragment;

    public KeywordsPagerAdapter(FmKeywordsSearchFragment fragment, Fragment p, ArrayList fragmentList) {
        super(p.getFragmentManager());
        this.fragment = fragment;
        this.parentFragment = p;
        this.fragmentList = fragmentList;
    }

    public void setFragmentList(ArrayList newList) {
        // The old fragments are removed and the removal is executed at once. Otherwise
        // FragmentPagerAdapter would find them by tag and reattach them instead of calling getItem
        // on the new list. The same list has none to remove; the screen passes it while its view
        // is made, inside the activity's fragment transaction, where no execution can start.
        if (this.fragmentList != null && this.fragmentList != newList) {
            FragmentTransaction ft = this.parentFragment.getFragmentManager().beginTransaction();
            Iterator iterator = this.fragmentList.iterator();
            while (iterator.hasNext()) {
                ft.remove((Fragment) iterator.next());
            }
            ft.commit();
            this.parentFragment.getFragmentManager().executePendingTransactions();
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

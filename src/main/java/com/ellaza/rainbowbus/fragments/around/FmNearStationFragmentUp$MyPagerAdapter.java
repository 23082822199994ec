package com.ellaza.rainbowbus.fragments.around;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.OUTStation;

import java.util.List;

/**
 * Pages are views built ahead of time by the fragment, one per station (26 at most). No state is
 * saved or restored.
 */
public class FmNearStationFragmentUp$MyPagerAdapter extends PagerAdapter {
    public List mListViews;
    final FmNearStationFragmentUp fragment;

    public FmNearStationFragmentUp$MyPagerAdapter(FmNearStationFragmentUp up, List list) {
        super();
        this.fragment = up;
        this.mListViews = list;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.mListViews.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return this.mListViews.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Reads the fragment's current bean by position, so the bean must be the one the page list
        // was built from.
        this.fragment.stationName = this.fragment.nearDetailBean.stations.station[position].name;
        this.fragment.stationDistance = this.fragment.nearDetailBean.stations.station[position].distance;
        String routeNames = this.fragment.nearDetailBean.stations.station[position].routeNames;
        // Counts comma-separated route names, e.g. "1,2,5" gives 3; an empty string still gives 1.
        this.fragment.myStationCount = routeNames.split(",").length;
        View indicatorView = (View) this.mListViews.get(position);
        ImageView imageViewLetter = (ImageView) indicatorView.findViewById(R.id.imageViewLetter);
        ImageView localItemView = (ImageView) indicatorView.findViewById(R.id.localItemView);
        ImageView outDoorMap = (ImageView) indicatorView.findViewById(R.id.outDoorMap);
        ImageView icon_next_station = (ImageView) indicatorView.findViewById(R.id.icon_next_station);
        TextView lineCount = (TextView) indicatorView.findViewById(R.id.lineCount);
        TextView walk_plan_distance = (TextView) indicatorView.findViewById(R.id.walk_plan_distance);
        TextView station_name = (TextView) indicatorView.findViewById(R.id.station_name);
        RelativeLayout linearLayoutStationItem = (RelativeLayout) indicatorView.findViewById(R.id.linearLayoutStationItem);
        TextView station_numbers = (TextView) indicatorView.findViewById(R.id.station_numbers);
        // position stays below 26 because the page list is capped at 26.
        imageViewLetter.setImageResource(this.fragment.planLetterArr[position]);
        // Keeps the whole-number part, e.g. "123.45" becomes "123".
        walk_plan_distance.setText(this.fragment.stationDistance.split("\\.")[0] + "米");
        station_name.setText(this.fragment.stationName);
        station_numbers.setText(this.fragment.myStationCount + "条");
        OUTStation outStation = new OUTStation();
        linearLayoutStationItem.setOnClickListener(new StationItemClickListener(this));
        outStation.setStationName(this.fragment.nearDetailBean.stations.station[position].name);
        if (ActionDataHelper.isFavoriteStation(this.fragment.mMainActivity, outStation)) {
            localItemView.setImageResource(2130837510);
        } else {
            localItemView.setImageResource(2130838295);
        }

        // The favourite button also passes its own image view to its listener.
        localItemView.setOnClickListener(new StationActionClickListener(this, position, 2, localItemView));
        outDoorMap.setOnClickListener(new StationActionClickListener(this, position, 0));
        icon_next_station.setOnClickListener(new StationActionClickListener(this, position, 1));
        lineCount.setOnClickListener(new StationActionClickListener(this, position, 1));
        ((ViewPager) container).addView(indicatorView, 0);
        return indicatorView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        boolean isSame;
        if (view == object) {
            isSame = true;
        } else {
            isSame = false;
        }

        return isSame;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}

/*
 * Shows a city picker: an expandable list of provinces with their cities, and a search box that
 * suggests cities as the user types. Each onStart shows a loading dialog and hands CityDataLoader
 * to TaskExecutor. The loader fills provinces, citiesByProvince and allCities, then messages
 * handler, whose CityLoadCallback builds the adapters. A pick from the list or from the
 * suggestions is passed to listener as province and city names, then returnResult removes the
 * fragment. Only a list pick also saves the city name through AppUtils, and the back button
 * removes the fragment without a pick.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.db.DBCityModel;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.fragments.OnNameSelectListener;
import com.ellaza.rainbowbus.net.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能说明：选择城市fragment
 */
public class CityPickerFragment extends BaseFragment implements View.OnClickListener {
    ExpandableListView cityList;
    AutoCompleteTextView searchInput;
    ExpandableListView.OnChildClickListener childClickListener = new CityExpandClickListener(this);
    /**
     * Holds the provinces as DBCityModel objects. Group positions index this list, and each
     * province's name is its key in citiesByProvince.
     */
    List provinces = new ArrayList();
    /**
     * Maps a province name to the List of DBCityModel cities shown as that province's children.
     */
    HashMap citiesByProvince = new HashMap();
    /**
     * Holds every city for the search box, filled by CityDataLoader through addAll over all
     * provinces.
     */
    List allCities = new ArrayList();
    /**
     * Built without a Looper, so CityLoadCallback runs on the thread that constructs the fragment,
     * not on the loader's thread.
     */
    Handler handler = new Handler(new CityLoadCallback(this));
    /**
     * May be null; both click listeners check it before reporting a pick.
     */
    OnNameSelectListener listener;

    /**
     * Must run after addLayout so the lookups find the list and the search box. onClick acts only
     * on R.id.back_button, whichever button receives this listener.
     */
    private void bindViews(View view) {
        cityList = (ExpandableListView)view.findViewById(R.id.city_list);
        leftImageButton.setOnClickListener(this);
        searchInput = (AutoCompleteTextView)view.findViewById(R.id.city_search_input);
        activity.setViewOnTouchListener(cityList);
        cityList.setOnChildClickListener(childClickListener);
    }

    private void initTitleBar() {
        titleView.setText(R.string.title_city_list);
        backButton.setOnClickListener(this);
    }

    /**
     * The loading dialog stays up until CityLoadCallback dismisses it. The Thread is only a
     * Runnable handed to TaskExecutor; it is not started here.
     */
    private void loadCities() {
        showLoading(R.string.loadingCity_title, R.string.loadingCity_body);
        Thread loadTask = new Thread(new CityDataLoader(this));
        TaskExecutor.getInstance().execute(loadTask);
    }

    /**
     * Shared by both click listeners and the back button.
     */
    final void returnResult() {
        activity.removeFragment(this);
    }

    public void setListener(OnNameSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                returnResult();
                break;
        }
    }

    /**
     * The city list layout is added into the base view before bindViews, since bindViews looks up
     * children of that layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View cityView = super.onCreateView(inflater, container, savedInstanceState);
        addLayout(cityView, R.layout.citylist);
        initTitleBar();
        bindViews(cityView);
        return cityView;
    }

    /**
     * Loading sits in onStart, so it runs again each time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadCities();
    }

    /**
     * The province and city list of this screen (the package's CityExpandableAdapter is
     * FmCityListFragment's): provinces as groups, their cities from citiesByProvince as children,
     * in the same rows.
     */
    static class CityExpandableAdapter extends BaseExpandableListAdapter {
        private final CityPickerFragment fragment;

        CityExpandableAdapter(CityPickerFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Looks up a group's children by that province's name, and returns null when
         * citiesByProvince has no entry for it.
         */
        private List cities(int groupPosition) {
            return (List) fragment.citiesByProvince.get(((DBCityModel) fragment.provinces.get(groupPosition)).getProvinceName());
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return cities(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            return row(convertView, parent, ((DBCityModel) getChild(groupPosition, childPosition)).getCityName());
        }

        /**
         * A province with no map entry shows no children instead of failing.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            List cities = cities(groupPosition);
            return cities == null ? 0 : cities.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return fragment.provinces.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return fragment.provinces.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * The row text is the pinyin's first letter in upper case, a space, then the name. For
         * example, pinyin "hebei" with name "Hebei" gives "H Hebei". A null or empty pinyin leaves
         * just a leading space before the name.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            DBCityModel province = (DBCityModel) getGroup(groupPosition);
            String pinyin = province.getProvincePinyin();
            // Headed by the first pinyin letter, as the current city list does.
            String prefix = pinyin != null && pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
            return row(convertView, parent, prefix + " " + province.getProvinceName());
        }

        /**
         * Reuses convertView when the list supplies one and inflates item_simple_list_3 only
         * otherwise. Group and child rows share this layout, which must contain a TextView with id
         * android.R.id.text1.
         */
        private View row(View convertView, ViewGroup parent, String text) {
            if (convertView == null) {
                convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.item_simple_list_3, parent, false);
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

}

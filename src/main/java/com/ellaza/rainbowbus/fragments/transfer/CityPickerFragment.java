package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;

import com.ellaza.rainbowbus.R;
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
    /**
     * provinces holds DBCityModel entries, citiesByProvince maps a province name to a List of
     * DBCityModel, and allCities is the flat list used for search. CityDataLoader fills all three
     * off the UI thread.
     */
    ExpandableListView.OnChildClickListener childClickListener = new CityExpandClickListener(this);
    List provinces = new ArrayList();
    HashMap citiesByProvince = new HashMap();
    List allCities = new ArrayList();
    /**
     * A Handler built without a Looper binds to the creating thread, so CityLoadCallback runs on
     * the UI thread.
     */
    Handler handler = new Handler(new CityLoadCallback(this));
    OnNameSelectListener listener;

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

    private void loadCities() {
        showLoading(R.string.loadingCity_title, R.string.loadingCity_body);
        Thread loadTask = new Thread(new CityDataLoader(this));
        TaskExecutor.getInstance().execute(loadTask);
    }

    /**
     * Only removes this fragment. Callers must pass the selection to listener before calling it.
     */
    final void returnResult() {
        activity.removeFragment(this);
    }

    /**
     * Optional. With no listener, a pick only closes the picker, and a list pick still saves the
     * city name.
     */
    public void setListener(OnNameSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_title_left:
                returnResult();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View cityView = super.onCreateView(inflater, container, savedInstanceState);
        addLayout(cityView, R.layout.citylist);
        initTitleBar();
        bindViews(cityView);
        return cityView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, so the loading dialog and city query repeat after
        // every return to this screen.
        loadCities();
    }

}

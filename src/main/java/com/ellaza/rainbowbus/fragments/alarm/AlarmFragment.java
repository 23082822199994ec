/*
 * Edits one stored alarm. The host passes in a DBAlarmModel through setAlarmModel. onCreateView
 * wires the buttons and distance radios, and onStart copies the model's name and distance into
 * them. Save writes the checked distance back through AlarmDb, delete removes the alarm, and both
 * then leave with popBackStack. The route button asks BusDataStore for the route by the model's
 * route name, and an OUTRoute result opens the route detail screen.
 */
package com.ellaza.rainbowbus.fragments.alarm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.db.DBAlarmModel;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.service2.AlarmDb;

import java.util.HashMap;

public class AlarmFragment extends BaseFragment implements View.OnClickListener {
    private Button routeButton;
    private RadioButton radio1000;
    private RadioButton radio1500;

    /**
     * Set by the host through setAlarmModel before the fragment starts; updateViews, saveAlarm and
     * every click handler read it.
     */
    private DBAlarmModel alarmModel;
    private RadioButton radio2000;
    private RadioButton radio2500;

    private void bindViews(View view) {
        routeButton = (Button) view.findViewById(R.id.route_btn);
        view.findViewById(R.id.save_btn).setOnClickListener(this);
        view.findViewById(R.id.delete_btn).setOnClickListener(this);

        routeButton.setOnClickListener(this);

        radio1000 = (RadioButton) view.findViewById(R.id.radio_1000);
        radio1500 = (RadioButton) view.findViewById(R.id.radio_1500);
        radio2000 = (RadioButton) view.findViewById(R.id.radio_2000);
        radio2500 = (RadioButton) view.findViewById(R.id.radio_2500);
    }

    private void updateViews() {
        // A null or empty common name hides the route button, so that alarm offers no route
        // lookup.
        if (alarmModel.getCommonName() == null || alarmModel.getCommonName().equals("")) {
            routeButton.setVisibility(View.GONE);
        } else {
            routeButton.setText(alarmModel.getCommonName());
        }
        if (alarmModel != null) {
            // Only 1000, 1500, 2000 and 2500 select a radio; any other stored distance leaves the
            // group as the layout set it.
            int distance = alarmModel.getDistance();
            if (distance == 1000) {
                radio1000.setChecked(true);
            } else if (distance == 1500) {
                radio1500.setChecked(true);
            } else if (distance == 2000) {
                radio2000.setChecked(true);
            } else if (distance == 2500) {
                radio2500.setChecked(true);
            }
        }
    }

    private void saveAlarm() {
        // Starts at 1000 so an unchecked group still saves a distance: with nothing checked, 1000
        // is stored.
        int distance = 1000;
        if (radio1000.isChecked()) {
            distance = 1000;
        } else if (radio1500.isChecked()) {
            distance = 1500;
        } else if (radio2000.isChecked()) {
            distance = 2000;
        } else if (radio2500.isChecked()) {
            distance = 2500;
        }
        alarmModel.setDistance(distance);
        AlarmDb.updateAlarm(activity, alarmModel);
        showToast(activity, "保存成功", Toast.LENGTH_LONG);
        popBackStack();
    }

    public void setAlarmModel(DBAlarmModel alarmModel) {
        this.alarmModel = alarmModel;
    }

    @Override
    public void onResult2(Object result) {
        super.onResult2(result);
        // Only an OUTRoute result is forwarded, wrapped under the "mOUTRoute" key because
        // showRouteDetail takes a map of arguments.
        if ((result instanceof OUTRoute)) {
            HashMap map = new HashMap();
            map.put("mOUTRoute", (OUTRoute) result);
            activity.showRouteDetail(map);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_btn:
                saveAlarm();
                break;
            case R.id.delete_btn: {
                AlarmDb.deleteAlarm(activity, alarmModel);
                showToast(activity, "删除成功", Toast.LENGTH_LONG);
                popBackStack();
            }
            break;
            case R.id.route_btn: {
                // The loading dialog stays up while the lookup runs; the query pairs the current
                // city from AppUtils with the alarm's route name, and the answer comes back
                // through requestCallback.
                showLoading(R.string.title, R.string.dialog_loading);
                String routename = alarmModel.getRoutename();
                com.ellaza.rainbowbus.service2.BusDataStore.requestRouteByRouteName(activity, httpTask, com.ellaza.rainbowbus.util.AppUtils.getCityName(activity), routename, requestCallback);
                break;
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = super.onCreateView(inflater, container, bundle);
        addLayout(view, R.layout.dialog_alert);
        bindViews(view);
        return view;
    }


    public void onStart() {
        super.onStart();
        // Done in onStart rather than onCreateView, so the model is re-applied each time the
        // fragment becomes visible.
        updateViews();
    }
}

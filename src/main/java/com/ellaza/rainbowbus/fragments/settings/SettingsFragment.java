/*
 * Wires four rows: the offline map manager activity, the 3D toggle, the offline toggle and the
 * system location settings. Each toggle rereads its preference, flips it, swaps its icon and
 * commits through the activity's shared editor. The 3D toggle also switches building display on
 * the activity's 2D MapView. onStart redraws both icons from the stored values.
 */
package com.ellaza.rainbowbus.fragments.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellaza.android.maps.MapView;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.downloadmap.RsfManageActivity;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.BaseFragment;

/**
 * Settings screen. Both toggles are stored as int 0/1 under "offlineShowOrHidden" and "is3DMap",
 * and a missing key reads as 0: offline off, and 3D buildings on (as the start reads is3DMap).
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    private MapView mapView;
    private RelativeLayout offlineMapLayout;
    private RelativeLayout mapModeLayout;
    private RelativeLayout offlineToggleLayout;
    private RelativeLayout locationLayout;
    private ImageView offlineToggleIcon;
    private ImageView mapModeIcon;

    /**
     * Cached copies of the two preferences; onClick rereads them before every use.
     */
    private int offlineEnabled;
    private int is3DEnabled;

    private void bindViews(View view) {
        offlineMapLayout = (RelativeLayout) view.findViewById(R.id.rsfm_layout);
        mapModeLayout = (RelativeLayout) view.findViewById(R.id.modle3d_layout);
        offlineToggleLayout = (RelativeLayout) view.findViewById(R.id.offline_btn_layout);
        locationLayout = (RelativeLayout) view.findViewById(R.id.location_layout);

        offlineToggleIcon = (ImageView) view.findViewById(R.id.offline_btn);
        mapModeIcon = (ImageView) view.findViewById(R.id.model3d_btn);

        // The MapView belongs to the activity, so building display set here changes that shared
        // map rather than one owned by this screen.
        mapView = activity.getMapView2D();

        offlineMapLayout.setOnClickListener(this);
        mapModeLayout.setOnClickListener(this);
        offlineToggleLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
    }

    private void setTitle() {
        titleView.setText("彩虹公交-功能设置");
    }

    private void refreshIcons() {
        offlineEnabled = activity.preferences.getInt("offlineShowOrHidden", 0);
        is3DEnabled = activity.preferences.getInt("is3DMap", 0);
        if (offlineEnabled == 0) {
            offlineToggleIcon.setBackgroundResource(R.drawable.btn_off);
        } else {
            offlineToggleIcon.setBackgroundResource(R.drawable.btn_on);
        }

        // Matches the toggle in onClick: a stored 0 draws btn_on and a 1 draws btn_off.
        if (is3DEnabled == 0) {
            mapModeIcon.setBackgroundResource(R.drawable.btn_on);
        } else {
            mapModeIcon.setBackgroundResource(R.drawable.btn_off);
        }
    }

    public void onClick(View view) {
        // Rereading at click time keeps each toggle in step with the last committed value, even
        // one written elsewhere.
        offlineEnabled = activity.preferences.getInt("offlineShowOrHidden", 0);
        is3DEnabled = activity.preferences.getInt("is3DMap", 0);
        switch (view.getId()) {
            case R.id.rsfm_layout:
                startActivity(new Intent(activity, RsfManageActivity.class));
                MapMobclickAgent.onEvent(activity, "more", "离线地图");
                break;

            case R.id.modle3d_layout:
                // For example, with 0 stored the icon turns btn_off, 1 is written and buildings
                // are disabled; a second tap writes 0 and enables them again.
                if (is3DEnabled == 0) {
                    mapModeIcon.setBackgroundResource(R.drawable.btn_off);
                    activity.editor.putInt("is3DMap", 1);
                    mapView.enableBuilding(false);
                } else {
                    mapModeIcon.setBackgroundResource(R.drawable.btn_on);
                    activity.editor.putInt("is3DMap", 0);
                    mapView.enableBuilding(true);
                }
                // commit writes synchronously before the click returns, so the next onStart
                // refresh reads the new value.
                activity.editor.commit();
                break;

            case R.id.offline_btn_layout:
                if (offlineEnabled == 0) {
                    offlineToggleIcon.setBackgroundResource(R.drawable.btn_on);
                    activity.editor.putInt("offlineShowOrHidden", 1);
                } else {
                    offlineToggleIcon.setBackgroundResource(R.drawable.btn_off);
                    activity.editor.putInt("offlineShowOrHidden", 0);
                }
                activity.editor.commit();
                break;

            case R.id.location_layout:

                // Opens the system location source settings; nothing is stored here.
                startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;

        }
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = super.onCreateView(inflater, container, bundle);
        addLayout(view, R.layout.fragment_settings);
        setTitle();
        bindViews(view);
        return view;
    }


    public void onStart() {
        super.onStart();
        refreshIcons();
    }


}

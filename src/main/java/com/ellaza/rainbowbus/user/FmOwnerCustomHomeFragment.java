/*
 * Lets the user choose and reorder home-screen shortcuts in a draggable list. Each entry is a
 * "name-state" string, and the whole list is saved in preferences under CustomHomeSetting as its
 * List.toString() text. It is read back by stripping the brackets and splitting on commas. The
 * adapter and this fragment share one list, so the click and drop listeners, both given this
 * fragment, change it through the adapter, and setCustomHomeSettting writes it back.
 * getShortcutList and checkSwtichCount both scan that list for the state "1".
 */
package com.ellaza.rainbowbus.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.widget.DragListView;

import java.util.ArrayList;
import java.util.List;

public class FmOwnerCustomHomeFragment extends AbstractFragment implements View.OnClickListener {

    DragListView lvCustomHome;

    CustomHomeAdapter customHomeAdapter;

    private SharedPreferences.Editor edit;

    List unopenedList;

    private List costomHomeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(contentView, R.layout.user_owner_custom_home);

        initHeaderView();
        initViews(contentView);
        initListener();
        return contentView;
    }

    private void initHeaderView() {
        txtTitleCenter.setText("首页快捷入口设置");
    }

    private void initViews(View contentView) {
        lvCustomHome = (DragListView) contentView.findViewById(R.id.lv_custom_home);
    }

    private void initListener() {
        lvCustomHome.setOnItemClickListener(new CustomHomeItemClickListener(this));
        lvCustomHome.setOnDropAfterListener(new CustomHomeDropListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    private void initData() {
        String customHomeSetting = mMainActivity.preferences.getString("CustomHomeSetting", null);
        // The editor is kept in a field because setCustomHomeSettting reuses it, so it exists only
        // after onStart has run.
        edit = mMainActivity.preferences.edit();
        costomHomeList = new ArrayList();
        // First run: three shortcuts on and five off, saved at once so the next read takes the
        // parsing branch.
        if (customHomeSetting == null) {
            costomHomeList.add("到站闹钟-1");
            costomHomeList.add("同行广场-1");
            costomHomeList.add("一键回家-1");
            costomHomeList.add("地铁线路图-0");
            costomHomeList.add("指南针和天气-0");
            costomHomeList.add("数据工厂-0");
            costomHomeList.add("开心一刻-0");
            costomHomeList.add("公告活动-0");
            edit.putString("CustomHomeSetting", costomHomeList.toString());
            edit.commit();

        } else {
            // 设置以 List.toString() 的形式保存，去掉首尾的方括号后按逗号拆分
            String[] costomHomes = customHomeSetting.substring(1, customHomeSetting.length() - 1).split(",");
            for (String costomHome : costomHomes) {
                // trim drops the space toString puts after each comma, e.g. "[A-1, B-0]" gives
                // "A-1" and "B-0"; names must not contain a comma.
                costomHomeList.add(costomHome.trim());
            }
        }

        // The adapter gets costomHomeList itself, so its edits and getmData all work on the same
        // list.
        customHomeAdapter = new CustomHomeAdapter(this, getActivity(), costomHomeList);
        lvCustomHome.setAdapter(customHomeAdapter);
        unopenedList = new ArrayList();
        unopenedList.add("指南针和天气");
        unopenedList.add("公告活动");
        unopenedList.add("开心一刻");
        unopenedList.add("数据工厂");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onSuccess(Object o) {

    }

    @Override
    public void onFail(Exception e) {
        super.onFail(e);
    }

    final void setCustomHomeSettting() {
        // Sets a flag that a custom setting exists, then saves the current order and states,
        // including any drag changes.
        edit.putBoolean("isCustomHomeSetting", true);
        edit.putString("CustomHomeSetting", customHomeAdapter.getmData().toString());
        edit.commit();
    }

    public List getShortcutList() {
        List shortcutList = new ArrayList();
        for (String data : (List<String>) customHomeAdapter.getmData()) {
            String[] split = data.split("-");
            String state = split[1];
            if ("1".equals(state)) {
                // Keeps the part before the first dash, e.g. "A-1" adds "A", in list order, so the
                // dragged order carries through.
                shortcutList.add(data.split("-")[0]);
            }
        }
        return shortcutList;
    }

    /**
     * Counts the entries whose state is exactly "1"; with the first-run defaults this returns 3.
     */
    final int checkSwtichCount() {
        int checkedCount = 0;
        for (String data : (List<String>) customHomeAdapter.getmData()) {
            String[] split = data.split("-");
            String state = split[1];
            if ("1".equals(state)) {
                checkedCount++;
            }
        }
        return checkedCount;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}

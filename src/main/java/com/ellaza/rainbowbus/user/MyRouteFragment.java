/*
 * Shows the route the user follows and lets them pick a new one. The saved name lives in the
 * activity's preferences under "attention", and initData reads it on each start to show or hide
 * the text. The add button opens a search-suggest fragment with this fragment as the listener.
 * onPoiSelected then stores the chosen name locally and sends it to the server as the user's
 * often_place. Server replies come back through onResult2 and onRequestError.
 */
package com.ellaza.rainbowbus.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.fragments.OnPoiSelectListener;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.user.request.UserRepository;
import com.ellaza.rainbowbus.user.dto.UserDto;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的线路
 * 
 */
public class MyRouteFragment extends BaseFragment implements OnClickListener, OnPoiSelectListener {

    private TextView attentionText;
    private Button addRouteButton;
    private UserRepository userApi;

    private void bindViews(View v) {
        addRouteButton = (Button) v.findViewById(R.id.btn_add_route);
        attentionText = (TextView) v.findViewById(R.id.tv_my_route_text);

        addRouteButton.setOnClickListener(this);
    }

    private void initTitle() {
        titleView.setText("彩虹公交-我的线路");
    }

    /**
     * Runs on every onStart, after onCreateView has bound attentionText, and creates the
     * UserRepository that onPoiSelected later uses.
     */
    private void initData() {
        userApi = new UserRepository();
        String attention = activity.preferences.getString("attention", "");
        // A missing key yields the default, so having no saved route hides the label.
        if ("".equals(attention)) {
            attentionText.setVisibility(View.GONE);
        } else {
            attentionText.setVisibility(View.VISIBLE);
            attentionText.setText(attention);
        }
    }

    @Override
    public void onPoiSelected(int position, OUTPoiObject outPoiObject) {
        attentionText.setVisibility(View.VISIBLE);
        attentionText.setText(outPoiObject.getName());
        // commit writes the preference synchronously, so the next initData sees the new name.
        activity.editor.putString("attention", outPoiObject.getName());
        activity.editor.commit();
        //关注线路保存到网络
        String token = activity.preferences.getString("token", "");
        // The saved token is passed to updateUserInfo along with the often_place parameter.
        HashMap params = new HashMap();
        params.put("often_place", outPoiObject.getName());
        userApi.updateUserInfo(requestCallback, params, token);
    }

    @Override
    public void onRequestError(Exception ex) {
        String msg = ex.getMessage();
        // Error codes 1001 and 1002 show the same toast; any other code is ignored.
        if ("1001".equals(msg)) {
            AppUtils.showToast(getActivity(), "用户或密码不对", Toast.LENGTH_LONG);
        } else if ("1002".equals(msg)) {
            AppUtils.showToast(getActivity(), "用户或密码不对", Toast.LENGTH_LONG);
        }

    }

    @Override
    public void onResult2(Object result) {
        if (result instanceof UserDto) {
          UserDto userDto = (UserDto) result;
          // Only an update reply labelled PhUserUpdateHandler gets a short toast.
          if ("PhUserUpdateHandler".equals(userDto.getLabel())) {
            AppUtils.showToast(getActivity(), "", Toast.LENGTH_SHORT);
          }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_route:
                activity.mFragmentManager.addFragmentOfSearchSuggest(this, 3, "", "输入需要关注的线路");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        addLayout(v, R.layout.fragment_my_route);

        initTitle();
        bindViews(v);

        return v;

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

}

/*
 * Lets the user pick one bus line to follow. The choice is stored locally under "attention" and
 * sent to the server as often_place. Tapping the button opens a search-suggestion screen with this
 * fragment as its callback. onResultSuccess receives the pick, updates the label and preferences,
 * then calls updateUserInfo, whose result comes back to onSuccess or onFail.
 */
package com.ellaza.rainbowbus.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.ISearchSuggest;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.user.dto.UserDto;
import com.ellaza.rainbowbus.user.request.UserRequests;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.HashMap;

public class FmOwnerAttentionLineFragment extends AbstractFragment implements View.OnClickListener, ISearchSuggest {

    private UserRequests userService;

    private TextView txtAttentionLineName;

    private Button btnUserAttention;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(contentView, R.layout.user_owner_attention_line);

        initHeaderView();
        initViews(contentView);
        return contentView;
    }

    private void initHeaderView() {
        txtTitleCenter.setText("彩虹公交-我的线路");
    }

    private void initViews(View contentView) {
        btnUserAttention = (Button) contentView.findViewById(R.id.btn_user_attention);
        txtAttentionLineName = (TextView) contentView.findViewById(R.id.txt_attention_line_name);

        btnUserAttention.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the label shows the stored line each time the fragment returns
        // and userService is recreated.
        initData();
    }

    private void initData() {

        userService = new UserRequests();
        // The empty default returned for a missing key is treated as no line chosen.
        String attentionLineName = mMainActivity.preferences.getString("attention", "");
        // 如果没有数据，隐藏TextView
        if ("".equals(attentionLineName)) {
            txtAttentionLineName.setVisibility(View.GONE);
        } else {
            txtAttentionLineName.setVisibility(View.VISIBLE);
            txtAttentionLineName.setText(attentionLineName);
        }
    }

    @Override
    public void onSuccess(Object o) {
        if(o instanceof UserDto) {
            UserDto user = (UserDto)o;
            // Only a user result labelled PhUserUpdateHandler counts as a successful follow; any
            // other result shows nothing.
            if("PhUserUpdateHandler".equals(user.getLabel())) {
                AppUtils.showToast(getActivity(), "关注成功", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onFail(Exception e) {
        String message = e.getMessage();
        // Codes 1001 and 1002 give the same wrong-credentials toast; any other failure shows no
        // message here.
        if ("1001".equals(message)) {
            AppUtils.showToast(getActivity(), "用户或密码不对", Toast.LENGTH_LONG);
        } else if ("1002".equals(message)) {
            AppUtils.showToast(getActivity(), "用户或密码不对", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.btn_user_attention:
                // Action 3 and the hint text go to the suggestion screen; the picked place returns
                // through onResultSuccess.
                getMyFragmentManager().addFragmentOfSearchSuggest(this, 3, "", "输入需要关注的线路");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultSuccess(int action, OUTPoiObject poiDetail) {
        txtAttentionLineName.setVisibility(View.VISIBLE);
        txtAttentionLineName.setText(poiDetail.getName());
        mMainActivity.mainEditor.putString("attention", poiDetail.getName());
        // commit writes synchronously, so the stored value matches the label before the server
        // update is sent.
        mMainActivity.mainEditor.commit();

        String token = mMainActivity.preferences.getString("token", "");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("often_place", poiDetail.getName());
        // Relies on userService having been created in initData during onStart; the token defaults
        // to "" when absent.
        userService.updateUserInfo(requestResultCallback, map, token);
    }
}

/*
 * Shows the owner's VIP status, the accumulated invite count and share buttons, and keeps the
 * invite record on the server in sync. onStart calls refreshVipState, which sets the VIP
 * description from preferences, handles a push-delivered argument map and posts delayed messages
 * to a handler built on VipFragmentHandler. Message 1 shows the stored count, and message 0
 * uploads the invite info until the server confirms it. Server replies come back through onSuccess
 * and onFail, which update the isInviteSave and inviteSuccessCount preferences and the count text.
 */
package com.ellaza.rainbowbus.user.owner.vip;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.tools.InviteFriendWebFragment;
import com.ellaza.rainbowbus.model.invite.InviteResult;
import com.ellaza.rainbowbus.model.service.InviteService;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomAlertDialog;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
public class VipFragment extends AbstractFragment implements View.OnClickListener {

    private Button dialogConfirmButton;
    private TextView dialogMessageText;
    private Button wxFriendButton;
    private Button wxCircleButton;
    private CustomAlertDialog vipDialog;
    /**
     * Package-private so that VipFragmentHandler can write the count text into it.
     */
    TextView inviteCountText;
    /**
     * Set by onClick just before shareInvite and passed on to wxSendHtml, so it records which of
     * the two share buttons was pressed.
     */
    private boolean toCircle;
    private TextView vipDescText;
    /**
     * Created lazily in refreshVipState; message 0 in VipFragmentHandler calls it, so it must
     * exist before that message is handled.
     */
    InviteService inviteService;
    private HashMap argMap = null;
    private Bundle arguments;
    private Handler handler;

    /**
     * The Handler takes the Looper of the thread that constructs the fragment, and its messages go
     * to VipFragmentHandler's handleMessage.
     */
    public VipFragment() {
        handler = new Handler(new VipFragmentHandler(this));
    }

    /**
     * Called from onCreateView; it also builds the dialog, so every view that refreshVipState
     * writes to exists once this returns.
     */
    private void bindViews(View view) {
        wxFriendButton = (Button) view.findViewById(R.id.wx_friend_button);
        wxCircleButton = (Button) view.findViewById(R.id.wx_circle_button);
        inviteCountText = (TextView) view.findViewById(R.id.total_invite_count);
        vipDescText = (TextView) view.findViewById(R.id.vip_desc_text);
        wxFriendButton.setOnClickListener(this);
        wxCircleButton.setOnClickListener(this);
        inviteCountText.setOnClickListener(this);
        initDialog();
    }

    private void readArguments() {
        arguments = getArguments();
    }

    private void setTitle() {
        txtTitleCenter.setText("VIP");
    }

    /**
     * The dialog's confirm button shares this fragment's onClick, where it only dismisses the
     * dialog.
     */
    private void initDialog() {
        vipDialog = new CustomAlertDialog(mMainActivity, AppConfig.screenWidth, AppConfig.screenHeight, R.layout.alert_dialog, R.style.mDialog);
        dialogMessageText = (TextView) vipDialog.findViewById(R.id.alert_dialog_msg);
        dialogConfirmButton = (Button) vipDialog.findViewById(R.id.alert_dialog_confirm);
        dialogConfirmButton.setOnClickListener(this);
    }


    /**
     * Called from onStart, after onCreateView has bound vipDescText and the dialog views that this
     * method writes to.
     */
    private void refreshVipState() {
        if (inviteService == null) {
            inviteService = new InviteService();
        }
        SharedPreferences preferencess = mMainActivity.preferences;
        boolean isSigningVip = preferencess.getBoolean("signingVip", false);
        if (isSigningVip) {
            vipDescText.setText("您是时效VIP，一个月内不使用将取消VIP，特权与永久VIP一致:");
        } else {
            vipDescText.setText("您是永久VIP，特权有:");
        }
        // 由推送打开时显示推送消息并累加邀请成功数
        if (arguments != null && arguments.containsKey("map")) {
            argMap = (HashMap) arguments.get("map");
            // 推送参数只处理一次
            arguments.remove("map");
            String pushMessage = argMap.get("pushMessage").toString();
            dialogMessageText.setText(pushMessage);
            vipDialog.show();
            // Adds one to the stored count locally, so 4 becomes 5; a later type 2 success in
            // onSuccess overwrites it with the server's count.
            int inviteSuccessCount = preferencess.getInt("inviteSuccessCount", 0);
            inviteSuccessCount += 1;
            mMainActivity.mainEditor.putInt("inviteSuccessCount", inviteSuccessCount);
            mMainActivity.mainEditor.putString("pushOnly", "true");
            mMainActivity.mainEditor.commit();
        }


        // isInviteSave is a string flag that onSuccess sets to "true" after a type 1 success; any
        // other value, including the empty default, means the upload is still owed.
        String isInviteSave = preferencess.getString("isInviteSave", "");
        // The count from preferences is shown after 50 ms, and the invite upload, if still owed,
        // is posted for 500 ms.
        handler.sendEmptyMessageDelayed(1, 50);
        if (!"true".equals(isInviteSave)) {
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * Posts the invite upload again if it is still owed, then shares an invite link built from
     * userId; toCircle must already be set by onClick.
     */
    public void shareInvite() {
        String isInviteSave = mMainActivity.preferences.getString("isInviteSave", "");
        if (!"true".equals(isInviteSave)) {
            handler.sendEmptyMessageDelayed(0, 500);
        }

        SharedPreferences preferencess = mMainActivity.preferences;
        String userId = preferencess.getString("userId", "");

        // An empty userId, the preference default, stops the share and shows a toast asking the
        // user to log in again.
        if ("".equals(userId)) {
            AppUtils.showToast(mMainActivity, "请重新登录后再试", Toast.LENGTH_SHORT);
        } else {
            try {
                // The userId is appended unchanged to the end of the invite URL, and the logo
                // bitmap is passed to wxSendHtml with the URL, title and description.
                String url = "http://invite.example/" + userId;
                String title = "彩虹公交非常好用，你也试试吧，顺便帮我激活VIP";
                String descripton = "远离雾霾，低碳环保，专业的公交地图软件，强烈推荐！";
                Bitmap bmp = BitmapFactory.decodeResource(
                        mMainActivity.getResources(), R.drawable.rb_logo);
                wxSendHtml(bmp, url, title, descripton, toCircle);
            } catch (Exception e) {
                // A failure while decoding the logo or sharing is only logged, and the user sees
                // no message.
                e.printStackTrace();
            }
        }
    }

    /**
     * All four clickable views (both share buttons, the invite count text and the dialog confirm
     * button) register this fragment as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wx_friend_button:
                toCircle = false;
                shareInvite();
                break;
            case R.id.wx_circle_button:
                toCircle = true;
                shareInvite();
                break;
            case R.id.total_invite_count:
                // The invite web page opens only when a network is available; otherwise a toast is
                // shown and nothing is pushed on the back stack.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    getMyFragmentManager().replaceFragmentAddBackStack(new InviteFriendWebFragment(), null);
                } else {
                    baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.alert_dialog_confirm:
                vipDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(view, R.layout.fragment_owner_vip);
        // Must run before onStart, because refreshVipState reads the saved arguments.
        readArguments();
        setTitle();
        bindViews(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onFail(Exception ex) {
        dissProgressDialog();
        SharedPreferences preferences = mMainActivity.preferences;
        int inviteSuccessCount = preferences.getInt("inviteSuccessCount", 0);
        String hintSpan = "您累计邀请了"
                + AppUtils.highlight(inviteSuccessCount + "", "red", true) + "个用户";
        inviteCountText.setText(Html.fromHtml(hintSpan));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start refreshes the VIP text, handles any pending push message and reschedules the
        // count display and the invite upload.
        refreshVipState();
    }

    /**
     * Type 1 replies confirm the invite upload and stop further uploads; type 2 replies carry the
     * server's invite count, which replaces the stored one and is shown. A status other than
     * "success" changes nothing, and other result classes go to the base class.
     */
    @Override
    public void onSuccess(Object result) {
        dissProgressDialog();
        if (result instanceof InviteResult) {
            InviteResult inviteResult = (InviteResult) result;
            if (inviteResult.getType() == 1) {
                if ("success".equals(inviteResult.getStatus())) {
                    mMainActivity.mainEditor.putString("isInviteSave", "true");
                    mMainActivity.mainEditor.commit();
                }
            } else if (inviteResult.getType() == 2) {
                if ("success".equals(inviteResult.getStatus())) {
                    int count = inviteResult.getCount();
                    mMainActivity.mainEditor.putInt("inviteSuccessCount", count);
                    mMainActivity.mainEditor.commit();
                    inviteCountText.setVisibility(View.VISIBLE);
                    String hintSpan = "您累计邀请了"
                            + AppUtils.highlight(count + "", "red", true) + "个用户";
                    inviteCountText.setText(Html.fromHtml(hintSpan));
                }
            }
        } else {
            super.onSuccess(result);
        }
    }
}

/*
 * Dispatches the transfer fragment's handler messages, turning each code into UI updates, searches
 * or service calls on the fragment and its activity. Worker tasks such as ResolvePointsRunnable
 * and ObjectLoaderRunnable post the named codes. The numeric codes 9 to 18 drive device login,
 * text-driven line and station searches, city setup, invite handling, reverse-geocode results,
 * line list loading and VIP sign-in. Many cases read and write fragment fields that other
 * listeners also use, such as the line and station parameter types and the last searched texts.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ellaza.android.search.geocode.InverseGecodeObject;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.model.service.InviteService;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.Date;

class TransferHandlerCallback implements Handler.Callback {
    final FmTransferFragment fragment;

    TransferHandlerCallback(FmTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Posted by ResolvePointsRunnable once both points share a city. The edit texts are
            // filled and the point names copied before the transfer plan screen is added with the
            // same two point objects.
            case FmTransferFragment.TRANSFER_SEARCHTRANSFER:
                fragment.fillStartEndPointEditText();
                if (fragment.outPoiObjectStartPoint != null) {
                    fragment.startPoi = fragment.outPoiObjectStartPoint.getName();
                }
                if (fragment.outPoiObjectEndPoint != null) {
                    fragment.endPoi = fragment.outPoiObjectEndPoint.getName();
                }
                fragment.getBusUpdate();
                fragment.getMyFragmentManager().addFragmentOfTransferPlanUp(fragment.outPoiObjectStartPoint,
                        fragment.outPoiObjectEndPoint);
                break;
            // Both error cases close the progress dialog so that a failed search does not leave it
            // showing.
            case FmTransferFragment.TRANSFER_CITY_NOMATCH:
                fragment.baseToast(fragment.mMainActivity, "不能跨城市查询公交换乘方案,请重新选择起始点", Toast.LENGTH_LONG);
                fragment.dissProgressDialog();
                break;
            case FmTransferFragment.TRANSFER_DECODE_ERROR:
                fragment.baseToast(fragment.mMainActivity, "没有找到换乘点所在的城市,请检查网络连接是否正常", Toast.LENGTH_LONG);
                fragment.dissProgressDialog();
                break;
            // msg.obj is the cache object posted by ObjectLoaderRunnable and can be null.
            case FmTransferFragment.LastClick_CacheData:
                fragment.bindLastClickData(msg.obj);
                break;
            case FmTransferFragment.bus_update:
                // Hides the whole parent container of the last-update text, not just the text
                // view.
                View view = (View) fragment.txtViewLastUpdate.getParent();
                view.setVisibility(View.GONE);
                break;
            // These three codes select a tab by checking its radio button.
            case FmTransferFragment.transfer:
                fragment.radioButtonTransfer.setChecked(true);
                break;

            case FmTransferFragment.line:
                fragment.radioButtonLine.setChecked(true);
                break;

            case FmTransferFragment.station:
                fragment.radioButtonStation.setChecked(true);
                break;
            // 今天尚未登录且允许设备登录时发起设备登录
            case 9:
                // Device login is attempted only when the app came in through the main intent, the
                // stored loginDate differs from today's formatted date, and isDeviceLogin is true
                // (true when unset).
                if (fragment.mMainActivity.isIntentMain) {
                    String loginDate = fragment.mMainActivity.preferences.getString("loginDate", "");
                    boolean isDeviceLogin = fragment.mMainActivity.preferences
                            .getBoolean("isDeviceLogin", true);
                    if (!loginDate.equals(AppUtils.formatDate(new Date().getTime()))
                            && isDeviceLogin) {
                        fragment.userService.loginByImei(
                                fragment.requestResultCallback, false);
                    }
                }


                break;
            case 10:
                // Reacts to the line search text. Empty text restores the default list and hides
                // the delete and search buttons. Non-empty text requests matching lines for the
                // current city and shows those buttons.
                String lineName = fragment.edtLineName.getText().toString();
                if (lineName.length() == 0) {
                    // The default list is reloaded with type 0 only when results are present and
                    // the list is on screen.
                    if (fragment.listOutLines.size() != 0 && fragment.mLineListView.isShown()) {
                        fragment.loadLineSearchData(null, 0);
                        fragment.mLineParamType = 0;
                    }
                    fragment.imgBtnLineDel.setVisibility(View.GONE);
                    fragment.btnLineSearch.setVisibility(View.GONE);
                } else {
                    // The request is skipped when the text matches the last one sent, ignoring
                    // case. For example, "k1" followed by "K1" sends only one request.
                    if (!lineName.equalsIgnoreCase("") && !lineName.equalsIgnoreCase(fragment.mTmpLineName)) {
                        // -1 marks a name search, unlike the group index that
                        // LineGroupClickListener stores.
                        fragment.mLineParamType = -1;
                        ActionDataHelper.requestListOnMap(fragment.mMainActivity,
                                fragment.asyncHttpPost, AppUtils
                                        .getCityName(fragment.mMainActivity), lineName,
                                fragment.requestResultCallback);
                        // Saved after the request so the next message compares its text against
                        // it.
                        fragment.mTmpLineName = lineName;
                    }
                    fragment.imgBtnLineDel.setVisibility(View.VISIBLE);
                    fragment.btnLineSearch.setVisibility(View.VISIBLE);
                }
                break;

            // 查询站点名称
            case 11:
                // Same flow as the line case, using station fields, parameter type 2 for a name
                // search, and the direct station list request.
                String stationName = fragment.edtStationName.getText().toString();

                if (stationName.length() == 0) {
                    if (fragment.listOutLiStations.size() != 0 && fragment.mStationListView
                            .isShown()) {
                        fragment.loadStationSearchData(null, 0);
                        fragment.mStationParamType = 0;
                    }
                    fragment.imgBtnStationDel.setVisibility(View.GONE);
                    fragment.btnStationSearch.setVisibility(View.GONE);
                } else {
                    if (!stationName.equalsIgnoreCase("") && !stationName.equalsIgnoreCase(fragment.mTmpStationName)) {
                        fragment.mStationParamType = 2;
                        ActionDataHelper.requestDirectStationList(fragment.mMainActivity,
                                fragment.asyncHttpPost, AppUtils
                                        .getCityName(fragment.mMainActivity), stationName,
                                fragment.requestResultCallback);
                        fragment.mTmpStationName = stationName;
                    }
                    fragment.imgBtnStationDel.setVisibility(View.VISIBLE);
                    fragment.btnStationSearch.setVisibility(View.VISIBLE);
                }
                break;
            case 12:
                /**
                 * 配置当前城市
                 */
                fragment.getCurrentCity(fragment.mMainActivity.getCurrentLocation());
                break;
            case 13:
                // Runs only when the activity holds an invite key. If isInviteActive is the string
                // "true", no submit is made; instead a dialog explains the limit and the key is
                // cleared.
                if (!AppUtils.isEmpty(fragment.mMainActivity.inviteKey)) {
                    String isInviteActive = fragment.mMainActivity.preferences
                            .getString("isInviteActive", "");
                    if (!"true".equals(isInviteActive)) {
                        String userId = fragment.mMainActivity.preferences.getString("userId", "");
                        new InviteService().submitInviteKey(fragment.requestResultCallback,
                                fragment.mMainActivity.inviteKey, userId, false);

                    } else {
                        fragment.txtContent.setText("每个设备只能帮助一个好友");
                        fragment.dialogInvite.show();
                        fragment.mMainActivity.inviteKey = null;
                    }

                }
                // 修改是否初始化邀请码的状态
                fragment.mMainActivity.mainEditor.putBoolean("initInviteDialog", true);
                // initInviteDialog is committed as true on every code 13 message, including when
                // no invite key is present.
                fragment.mMainActivity.mainEditor.commit();
                break;
            case 16:
                // 逆地理编码获得当前城市
                try {
                    // msg.obj must be an InverseGecodeObject. A wrong type or any other exception
                    // in this block is swallowed, and the message has no effect.
                    InverseGecodeObject inverseGecodeObject = (InverseGecodeObject) msg.obj;
                    // A null object or an empty POI name skips every update below, including the
                    // saved locCity.
                    if ((inverseGecodeObject != null)
                            && !AppUtils.isEmpty(inverseGecodeObject.getPoiName())) {
                        String cityName = inverseGecodeObject.getCity();
                        String poiName = inverseGecodeObject.getPoiName();
                        // 修改定位city
                        Location currentLocation = fragment.mMainActivity.getCurrentLocation();
                        if (currentLocation != null) {
                            // Existing location extras are kept and only city and address are
                            // overwritten, so getCurrentCity sees the resolved city.
                            Bundle bundle = currentLocation.getExtras();
                            if (bundle == null) {
                                bundle = new Bundle();
                            }
                            bundle.putString("city", cityName);
                            bundle.putString("address", poiName);
                            currentLocation.setExtras(bundle);
                            // 配置当前城市
                            fragment.getCurrentCity(currentLocation);
                        }
                        // 修改内保存中要定位城市
                        fragment.mMainActivity.mainEditor.putString("locCity", cityName);
                        // locCity is saved even when there is no current location to update.
                        fragment.mMainActivity.mainEditor.commit();
                    }
                } catch (Exception e) {
                }

                break;
            case 17:
                /**
                 * 加载线路搜索数据
                 */
                fragment.loadLineSearchData(fragment.daoOutLine, fragment.mLineParamType);
                break;
            case 18:
                // VIP sign-in is attempted only when signingVipDate differs from today's formatted
                // date and a non-empty userId is stored.
                String signingVipDate = fragment.mMainActivity.preferences.getString(
                        "signingVipDate", "");
                String today = AppUtils.formatDate(new Date().getTime());
                if (!signingVipDate.equals(today)) {
                    String userId = fragment.mMainActivity.preferences.getString("userId", "");
                    if (!"".equals(userId)) {
                        new InviteService().signInVip(fragment.requestResultCallback, userId,
                                false);
                    }
                }

                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage also receive every message.
        return false;
    }
}

/*
 * Runs line-detail UI work on the handler's thread, chosen by message code: 0 binds the stations,
 * 1 scrolls to the current station, and 3 loads the opposite-direction line. Other codes, 2 among
 * them, do nothing. Code 3 is the one RouteRequestThread sends.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.Route;
import com.ellaza.rainbowbus.util.AppUtils;

class LineDetailHandler extends Handler {
    private final FmLineDetailFragment fragment;

    LineDetailHandler(FmLineDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.bindStations();
                break;
            case 1:
                fragment.scrollToCurrentStation();
                break;
            case 3:
                // Without a current route there is nothing to reverse, so the user gets a toast
                // and no request is made.
                if (fragment.mOutRoute == null || fragment.mOutRoute.getRoute() == null) {
                    AppUtils.showToast(fragment.mMainActivity, "抱歉，无法获取返程路线...", Toast.LENGTH_LONG);
                    return;
                }
                Route route = fragment.mOutRoute.getRoute();
                if (route != null) {
                    String oppositeName = route.getOppositeName();
                    // A null or empty opposite name means the line has no return direction.
                    if (oppositeName == null || oppositeName.equalsIgnoreCase("")) {
                        AppUtils.showToast(fragment.mMainActivity, "抱歉，没有返程路线...", Toast.LENGTH_LONG);
                        return;
                    }

                    // 读取返程线路列表
                    // 显示加载窗
                    fragment.showProgressDialog(R.string.wait_a_minute,
                            R.string.action_search_return_lines_detail);
                    // Looks up the return line by its name within the current route's city; the
                    // reply comes back through the fragment's requestResultCallback.
                    ActionDataHelper.requestRouteByLine(fragment.mMainActivity,
                            fragment.asyncHttpPost,
                            fragment.mOutRoute.getCityName(),
                            oppositeName, fragment.requestResultCallback, null);

                }
            default:
                break;
        }
    }
}

/*
 * Handles message 4 once a walking route is ready: it shows the map-mode bar, turns on the
 * compass, closes the progress dialog, draws the route and fills in the distance, walking time and
 * current segment texts. An exception anywhere in this work is printed and goes no further.
 * Returning false lets the Handler's own handleMessage run as well.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.text.DecimalFormat;

class WalkMapMessageCallback implements Handler.Callback {
    private final FmWalkMapFragment fragment;

    WalkMapMessageCallback(FmWalkMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                try {
                    fragment.rl_MapMode.setVisibility(View.VISIBLE);
                    fragment.enableCompass();

                    fragment.dissProgressDialog();
                    fragment.viewRoutePassAndWalkLine(fragment.mRouteObject, 0, true);
                    // d is treated as kilometres: below 1 it is shown in whole metres, e.g. 0.5
                    // gives "500米"; otherwise with one decimal, e.g. 3.26 gives "3.3公里".
                    double d = fragment.mRouteObject.getDis();
                    DecimalFormat fnum = new DecimalFormat("#.#");
                    DecimalFormat wholenum = new DecimalFormat("#");
                    String distanceText = null;
                    String walkTimeText = null;
                    if (d < 1) {
                        double disKM = d * 1000;
                        distanceText = wholenum.format(disKM) + "米";
                    } else {
                        distanceText = fnum.format(d) + "公里";
                    }
                    // Under 5 km the walk time is in whole minutes, e.g. 2.5 km gives 30 minutes;
                    // from 5 km up it is in hours with one decimal, e.g. 7.5 km gives "1.5小时".
                    if (d < 5) {
                        double disKM = d / 5d * 60;
                        walkTimeText = wholenum.format(disKM) + "分钟";
                    } else {
                        // 大于5km的
                        double couts = d / 5d;// 以每小时5公里平均速度来算
                        walkTimeText = fnum.format(couts) + "小时";
                    }
                    fragment.tvDistanceTime.setText("总长约" + distanceText + "，步行约" + walkTimeText);

                    // Over 2 km the right title button is shown when isShowRight allows it, then
                    // hidden again if checkIsLocationCity returns false, so that check has the
                    // last word.
                    if (d > 2) {
                        // 大于2KM
                        if (fragment.isShowRight) {
                            fragment.btnTitleRight.setVisibility(View.VISIBLE);
                        }
                        if (!fragment.checkIsLocationCity()) {
                            // 加上城市不一致的
                            fragment.btnTitleRight.setVisibility(View.GONE);
                        }
                    }
                    // Shows the info of the segment at fragment.index; an index outside the
                    // segment list ends in the catch block.
                    fragment.tvSegInfo.setText(fragment.mRouteObject.getSegInfos().get(fragment.index)
                            .getInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return false;
    }
}

/*
 * Builds one view-pager page per transfer plan, each summarizing the plan's lines, first and last
 * stations, time, distance and stop count. Each page gets its position as its view id.
 * instantiateItem looks up an existing page by that id before inflating a new one, and destroyItem
 * removes the page with that id, so both depend on setId(position). isPlanDriving picks each
 * page's letter image, label and header background.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.LineDetail;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.LineDetail.MergeLine;
import com.ellaza.rainbowbus.jsonobject.TransferPlan;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.List;

/**
 * Adapts data from transferplans to the transfer plans view pager.
 */
class TransferPlanPagerAdapter extends PagerAdapter {

    private final FmTransferPlansUpFragment fragment;
    private TransferPlan transferPlan;

    public TransferPlanPagerAdapter(FmTransferPlansUpFragment fragment, TransferPlan transferPlan) {
        this.fragment = fragment;
        this.transferPlan = transferPlan;
    }

    /**
     * Judge whether the transfer plan is driving only, or miscellaneous.
     */
    public boolean isPlanDriving(int position) {
        // Returns true only when every line detail is driving; a plan with no line details also
        // counts as driving.
        List<LineDetail> lds = transferPlan.getLists().get(position).getLinedetails();
        boolean isDavingOnly = true;
        for (int i = 0; i < lds.size(); i++) {
            if (!lds.get(i).getIsDriving()) {
                isDavingOnly = false;
            }
        }
        return isDavingOnly;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Finds the page by the id set in instantiateItem rather than using the passed object.
        container.removeView(fragment.viewPager.findViewById(position));
    }

    @Override
    public int getCount() {
        return transferPlan.getLists().size();
    }

    // support-v4 r7's PagerAdapter has no getPageWidth yet; 1.0f is what later ones return.
    public float getPageWidth(int position) {
        return 1.0f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page already attached under this id is reused as is and only added to the container
        // again.
        View pageView = fragment.viewPager.findViewById(position);
        if (pageView == null) {
            pageView = fragment.inflater.inflate(R.layout.item_transfer_plan_new, null);
            TextView planLinesTextView = (TextView) pageView.findViewById(R.id.text_view_planLines);
            TextView planTotalDisTextView =
                    (TextView) pageView.findViewById(R.id.text_view_planTotalDis);
            TextView textView_stations = (TextView) pageView.findViewById(R.id.text_view_stations);
            ImageView planLetterImageView =
                    (ImageView) pageView.findViewById(R.id.imgView_planLetter);
            TextView planDrivingTextView = (TextView) pageView.findViewById(R.id.txtview_driving);

            OUTTransferPlan tp = transferPlan.getLists().get(position);
            String planTotalTime = tp.getTime(); // 方案总时间
            String planTotalDis = tp.getDistance(); // 方案总距离
            List<List<Coordinate>> stations = tp.getStations();
            // 方案总站数
            int planTotalStationNum = 0;
            for (int i = 0; i < stations.size(); i++) {
                planTotalStationNum += stations.get(i).size();
                planTotalStationNum--;
            }
            int preLineStationNum = 0;
            List<List<Coordinate>> stationList = tp.getStations();
            // The size of the last segment, used to reach its final station; the station list and
            // its first and last segments must be non-empty.
            preLineStationNum = stationList.get(stations.size() - 1).size();

            // The boarding station is the first point of the first segment; the alighting station
            // is the last point of the last segment.
            String startStationName =
                    tp.getStations().get(0).get(0).getName();
            String finishStationName =
                    tp.getStations().get(stations.size() - 1)
                            .get(preLineStationNum - 1)
                            .getName();

            // 设置显示的文字内容
            StringBuffer planLinesBuffer = new StringBuffer();
            for (LineDetail ld : tp.getLinedetails()) {
                StringBuilder lineBuilder = new StringBuilder();
                // Merged alternatives go in brackets after the line name, e.g. line "12" with
                // merge lines "15" and "20" gives "12(或15,20)".
                if (ld.getListMergeLines() != null) {
                    for (MergeLine ml : ld.getListMergeLines()) {
                        if (lineBuilder.length() == 0) {
                            lineBuilder.append("或").append(ml.getShortName());
                        } else {
                            lineBuilder.append(",").append(ml.getShortName());
                        }
                    }
                }

                StringBuilder elementBuilder = new StringBuilder(ld.getShorname());
                if (lineBuilder.length() > 0) {
                    elementBuilder.append("(").append(lineBuilder.toString())
                            .append(")");
                }
                // Lines are joined with " -> ", e.g. "12 -> 7".
                if (planLinesBuffer.length() == 0) {
                    planLinesBuffer.append(elementBuilder);
                } else {
                    planLinesBuffer.append(" -> ").append(elementBuilder);
                }
            }

            planLinesTextView.setText(planLinesBuffer.toString());
            // Both summaries go through Html.fromHtml, so the separators from AppUtils.highlight
            // show as styled text.
            String text_stations_String = "上车站:" + startStationName +
                    " " + AppUtils.highlight("|", "#66B3D2") + " "
                    + "下车站:" + finishStationName;
            CharSequence text_stations_styled = Html.fromHtml(text_stations_String);

            String textView_stations_String = "全程约"
                    + planTotalTime
                    + "分钟"
                    + " "
                    + AppUtils.highlight("|", "#66B3D2")
                    + " "
                    + "共" + planTotalDis + "公里" + " "
                    + AppUtils.highlight("|", "#66B3D2") + " "
                    + "共" + planTotalStationNum
                    + "站";
            CharSequence textView_stations_styled = Html
                    .fromHtml(textView_stations_String);

            // The station summary goes into text_view_stations, and the time, distance and stop
            // summary into text_view_planTotalDis.
            textView_stations.setText(text_stations_styled);
            planTotalDisTextView.setText(textView_stations_styled);

            // 设置当前方案的标志图片
            boolean isDriving = isPlanDriving(position);
            if (isDriving) {
                // Letter images cycle by position: with 4 images, position 5 uses index 1.
                planLetterImageView.setImageResource(fragment.planLetterArr[position
                        % fragment.planLetterArr.length]);
                planDrivingTextView.setText("有车");
            } else {
                planLetterImageView.setImageResource(fragment.planLetterArrP[position
                        % fragment.planLetterArr.length]);
                planDrivingTextView.setText("无车");
            }
            View rLayout = pageView
                    .findViewById(R.id.layout_relative);
            if (isDriving) {
                rLayout.setBackgroundResource(R.drawable.transfer_top_bg);
            } else {
                rLayout.setBackgroundResource(R.drawable.transfer_top_left_bg);
            }
            // end 设置当前方案的标志图片
            pageView.setId(position);
        }
        // The page is added whether it is new or reused; the position id set just before lets
        // later instantiateItem and destroyItem calls find it.
        container.addView(pageView);

        return pageView;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so comparing identity is
        // enough.
        return arg0 == arg1;
    }
}

/*
 * Feeds a list view with line history rows built from OUTLine items, taking its context and city
 * from the owning ViewLinearLayoutLines. When showMore is on, the last list position is not drawn
 * as a line. It becomes a "more" row instead, and clicking that row clears the stored line history
 * with argument 0 and asks the owner to reload its lines. Every other row shows the line's common
 * name, followed by its city when that differs from the app's city.
 */
package com.ellaza.rainbowbus.widget;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.adapter.CBaseAdapter;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.CommonUtils;

import java.util.List;

class LinesAdapter extends CBaseAdapter implements View.OnClickListener {
    private List items;
    private boolean showMore = true;
    /**
     * Scratch buffer shared by every getView call, so it only holds meaningful text within a
     * single call.
     */
    private StringBuffer textBuffer = new StringBuffer();
    final ViewLinearLayoutLines lines;

    /**
     * 构造函数
     *
     * @param items 出行线路列表
     */
    public LinesAdapter(ViewLinearLayoutLines lls, List items) {
        lines = lls;
        this.items = items;
    }

    /**
     * 获取出行线路列表
     *
     * @return 出行线路列表
     */
    public List getItems() {
        return items;
    }

    /**
     * 设置是否显示更多
     *
     * @param showMore 是否显示更多，true为需要显示，false为不需要显示
     */
    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // With showMore off, every row is enabled without consulting the base class. With it on,
        // the last row is disabled so list item clicks skip it and only its inner listener reacts.
        // On an empty list getCount() - 1 is -1, so no position matches.
        if (!showMore) {
            return true;
        }
        if (position == getCount() - 1) {
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Empties the shared buffer so text from the previous row does not leak into this one.
        textBuffer.delete(0, textBuffer.length());
        View view = convertView;
        if (position == items.size() - 1 && showMore) {
            // A recycled view is kept only if it already contains the more-row view; any other
            // view, such as a recycled item row, is replaced by a freshly inflated more layout
            // with the click listener attached.
            if (view == null || view.findViewById(R.id.view_linear_layout_history_list_more_line) == null) {
                view = LayoutInflater.from(lines.context).inflate(R.layout.view_linear_layout_history_list_more, null);
                View moreView = view.findViewById(R.id.view_linear_layout_history_list_more_line);
                moreView.setOnClickListener(this);
            }
            super.getView(position, view, parent);
            return view;
        }
        // Item rows are always inflated anew, so convertView is never reused here.
        view = LayoutInflater.from(lines.context).inflate(R.layout.view_linear_layout_sugges_list_item, null);
        TextView suggestView = (TextView) view.findViewById(R.id.view_linear_layout_sugges_list_line);
        OUTLine line = (OUTLine) items.get(position);
        textBuffer.append(line.getCommonName());
        // Example: a line named "12" in city "B" while the app's city is "A" yields "12(B)"; in
        // "A" it stays "12".
        if (!line.getCityName().equals(AppUtils.getCityName(lines.context))) {
            textBuffer.append("(").append(line.getCityName()).append(")");
        }
        // 突出显示定位城市
        String newText = textBuffer.toString().replace(lines.city,
                CommonUtils.getCityDisplayName(lines.city, lines.context.getString(R.string.inposition)));
        suggestView.setText(Html.fromHtml(newText));
        super.getView(position, view, parent);
        return view;
    }
    
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.view_linear_layout_history_list_more_line:
            // Deletes the history first and then reloads, so the refreshed list reflects the
            // deletion.
            BusDataStore.deleteLineHistory(lines.context, 0);
            lines.loadLines();
            break;
        }        
    }

}

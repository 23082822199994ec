package com.ellaza.rainbowbus.fragments.transfer;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bitmap.cache.BitmapLoader;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.db.DBPreferenceLocation;
import com.ellaza.rainbowbus.view.RoundImageView;

/**
 * Grid of saved places. The last entry of preferenceList is always drawn as the 添加 slot, whatever
 * it holds.
 */
public class FmTransferFragmentUp$MyGridViewAdapter extends BaseAdapter {
    final FmTransferFragmentUp fragment;

    public FmTransferFragmentUp$MyGridViewAdapter(FmTransferFragmentUp fragment) {
        this.fragment = fragment;
    }

    /**
     * Counts every entry, including the trailing 添加 slot.
     */
    public int getCount() {
        return fragment.preferenceList.size();
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        GridItemHolder holder;
        if (view == null) {
            view = View.inflate(fragment.getActivity(), R.layout.gv_item_select_address, null);
            holder = new GridItemHolder(fragment);
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.rl);
            holder.arrowView = (ImageView) view.findViewById(R.id.arrow_img);
            holder.iconView = (RoundImageView) view.findViewById(R.id.imge);
            holder.hideButton = (ImageButton) view.findViewById(R.id.btn_Hide);
            holder.nameView = (TextView) view.findViewById(R.id.textView1);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            view.setTag(holder);
        } else {
            holder = (GridItemHolder) view.getTag();
        }

        holder.nameView.setText(((DBPreferenceLocation) fragment.preferenceList.get(i)).getDefineName());
        // In edit state every place except the last shows the unchecked mark and a hide button.
        if (fragment.isEditState) {
            if (i != (fragment.preferenceList.size() - 1)) {
                holder.iconView.setImageBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.edit_select_chk_no));
                holder.iconView.setVisibility(View.VISIBLE);
                holder.hideButton.setVisibility(View.VISIBLE);
                holder.arrowView.setVisibility(View.GONE);
                // A new listener is set on each bind, so a recycled view never keeps its previous
                // row's index.
                holder.hideButton.setOnClickListener(new ItemHideClickListener(this, i));
            } else {
                holder.arrowView.setVisibility(View.GONE);
                holder.iconView.setImageBitmap(BitmapFactory.decodeResource
                        (fragment.getResources(), R.drawable.icon_add_address));
                holder.iconView.setVisibility(View.VISIBLE);
                holder.nameView.setText("添加");
                holder.hideButton.setVisibility(View.GONE);
            }
        } else {
            // Outside edit state the hide button stays hidden, and only real places show the
            // arrow.
            if (i == fragment.preferenceList.size() - 1) {
                holder.iconView.setImageBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.icon_add_address));
                holder.iconView.setVisibility(View.VISIBLE);
                holder.nameView.setText("添加");
                holder.hideButton.setVisibility(View.GONE);
                holder.arrowView.setVisibility(View.GONE);
            } else if (fragment.preferenceList != null && fragment.preferenceList.size() > 0) {
                // Without an icon path, the icon is chosen by name: 去公司 and 回家 get their own
                // images, anything else gets the favourite image.
                if (((DBPreferenceLocation) fragment.preferenceList.get(i)).getIconFilePath().equals("")) {
                    if (((DBPreferenceLocation) fragment.preferenceList.get(i)).getDefineName().equals("去公司")) {
                        holder.iconView.setImageBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.company_btn_s));
                        holder.hideButton.setVisibility(View.GONE);
                        holder.arrowView.setVisibility(View.VISIBLE);
                    } else if (((DBPreferenceLocation) fragment.preferenceList.get(i)).getDefineName().equals("回家")) {
                        holder.iconView.setImageBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.home_btn_s));
                        holder.hideButton.setVisibility(View.GONE);
                        holder.arrowView.setVisibility(View.VISIBLE);
                    } else {
                        holder.iconView.setImageBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.favorte_btn_s));
                        holder.hideButton.setVisibility(View.GONE);
                        holder.arrowView.setVisibility(View.VISIBLE);
                    }
                } else {
                    String url = ((DBPreferenceLocation) fragment.preferenceList.get(i)).getIconFilePath();
                    // the loader is created lazily with a default image
                    if (fragment.bitmapUtils == null) {
                        fragment.bitmapUtils = new BitmapLoader(fragment.getActivity());
                        fragment.bitmapUtils.setDefaultImage(R.drawable.favorte_btn_s);
                    }
                    holder.iconView.setVisibility(View.VISIBLE);
                    if (!url.equals("")) {
                        holder.iconView.setVisibility(View.VISIBLE);
                        // The loader is shared through the fragment, so every row uses the same
                        // default image.
                        fragment.bitmapUtils.display(holder.iconView, url);
                        holder.hideButton.setVisibility(View.GONE);
                        holder.arrowView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        return view;
    }
}

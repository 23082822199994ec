/*
 * Binds a list of GetUserPlazaContend rows to the listitem_userplaza_info layout for
 * PlazaFragment2. getView reuses cached view holders, then fills the nickname, text, time, counts,
 * praise icon, line or city label and two images. It attaches click listeners that carry the row
 * position, or the image URL and id, back to the fragment. The praise icon follows the row's flag
 * and, when that flag is "false", the text stored through ActionDataHelper. Rows with id "-1" are
 * posts held on the phone and get local image loading and the republish tip.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.db.DBComentAndPraise;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.RecyclingImageView;

import java.util.ArrayList;

/**
 *
 *
 * @category 社区列表数据绑定器
 */
class PlazaAdapter extends BaseAdapter {
    final PlazaFragment2 fragment;
    /**
     * Raw list of GetUserPlazaContend. The click listeners read it directly, indexing it by
     * position.
     */
    ArrayList list;

    public PlazaAdapter(PlazaFragment2 fragment, ArrayList list) {
        this.fragment = fragment;
        this.list = list;
    }

    /**
     * Casts without a check, so an element of another type throws ClassCastException.
     */
    public GetUserPlazaContend getContend(int i) {
        return (GetUserPlazaContend) list.get(i);
    }

    /**
     * Replaces the reference only; the caller must call notifyDataSetChanged for the list to
     * redraw, as message 4 of PublishHandler does.
     */
    public void setContends(ArrayList arraylist) {
        list = arraylist;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return getContend(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewgroup) {

        PlazaViewHolder holder;
        // A new row inflates the layout once and caches its child views in a PlazaViewHolder
        // stored as the view's tag; recycled rows read that holder back.
        if (view == null) {
            holder = new PlazaViewHolder(PlazaAdapter.this);
            // Inflated with a null parent, so the layout params on the XML root are not applied.
            view = fragment.inflater.inflate(R.layout.listitem_userplaza_info, null);
            holder.avatar = (RecyclingImageView) view.findViewById(R.id.contendImage);
            holder.container = view.findViewById(R.id.detailLayout);
            holder.picture = (RecyclingImageView) view.findViewById(R.id.avatar);
            holder.nicknameView = (TextView) view.findViewById(R.id.nickname);
            holder.timeView = (TextView) view.findViewById(R.id.time);
            holder.contentView = (TextView) view.findViewById(R.id.text);
            holder.lineNameView = (TextView) view.findViewById(R.id.lineName);
            holder.deleteView = (TextView) view.findViewById(R.id.browseCount);
            holder.praiseBar = view.findViewById(R.id.deleteBar);
            holder.praiseIcon = (ImageView) view.findViewById(R.id.deleteIcon);
            holder.commentBar = view.findViewById(R.id.actionRow);
            holder.shareBar = view.findViewById(R.id.footer);
            holder.praiseCountView = (TextView) view.findViewById(R.id.commentCount);
            holder.commentCountView = (TextView) view.findViewById(R.id.likeCount);
            holder.tagView = (TextView) view.findViewById(R.id.tag);
            view.setTag(holder);
        } else {
            holder = (PlazaViewHolder) view.getTag();
        }
        // Reset on every bind because a recycled view keeps the previous row's visibility;
        // deleteView is shown again only further down, for the user's own rows.
        holder.tagView.setVisibility(View.GONE);
        holder.deleteView.setVisibility(View.GONE);

        GetUserPlazaContend gupc = (GetUserPlazaContend) list.get(position);
        String id = gupc.getId();
        String isPraise = gupc.getIsPraise();
        // The icon first follows the row's isPraise text: "true" in any letter case gives the
        // solid icon, and any other value gives the empty one.
        if (isPraise.equalsIgnoreCase("true")) {
            holder.praiseIcon.setBackgroundResource(R.drawable.ic_praise_red_solid);
        } else {
            holder.praiseIcon.setBackgroundResource(R.drawable.ic_praise_red_empty);
        }
        // New listeners are attached on every bind so that a recycled view never keeps an earlier
        // row's position.
        holder.praiseBar.setOnClickListener(new PraiseClickListener(PlazaAdapter.this, position, holder));
        holder.commentBar.setOnClickListener(new CommentClickListener(PlazaAdapter.this, position));
        holder.shareBar.setOnClickListener(new ShareClickListener(PlazaAdapter.this, position));
        holder.container.setOnClickListener(new UserShowClickListener(PlazaAdapter.this, position));
        fragment.cache.put(position, view);
        holder.nicknameView.setText(gupc.getNickName());
        holder.contentView.setVisibility(View.VISIBLE);
        String description = gupc.getImgDes();
        // An empty description hides the text view, but setText still runs so that a recycled view
        // drops its old text.
        if (description.equalsIgnoreCase("")) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
        }
        holder.contentView.setText(description);
        holder.contentView.setOnClickListener(new DetailClickListener(PlazaAdapter.this, id, position));
        // When AppUtils.formatTime returns an empty string, the raw upload time is shown instead.
        String time = AppUtils.formatTime(gupc.getUpTime());
        if (!time.equalsIgnoreCase("")) {
            holder.timeView.setText(time);
        } else {
            holder.timeView.setText(gupc.getUpTime());
        }
        // A count of zero shows a fixed label instead of the number; for example, getZn() 3 shows
        // "3" and 0 shows the label.
        if (gupc.getZn() != 0) {
            holder.praiseCountView.setText((new StringBuilder()).append(gupc.getZn()).toString());
        } else {
            holder.praiseCountView.setText("\u8D5E");
        }
        if (gupc.getPn() != 0) {
            holder.commentCountView.setText((new StringBuilder()).append(gupc.getPn()).toString());
        } else {
            holder.commentCountView.setText("\u8BC4\u8BBA");
        }
        // Fall back to the locally stored praise state
        if (gupc.getId() != null && isPraise.equalsIgnoreCase("false")) {
            // For this uid and content id, the stored praise text can turn the icon solid when it
            // matches the fixed praised label, even though the row's own flag is "false".
            DBComentAndPraise ucp = new DBComentAndPraise();
            ucp.setUid(gupc.getUid());
            ucp.setCid(gupc.getId());
            String praiseText = ActionDataHelper.loadPraiseText(fragment.mMainActivity, ucp);
            if (praiseText.equalsIgnoreCase("\u5DF2\u8D5E")) {
                holder.praiseIcon.setBackgroundResource(R.drawable.ic_praise_red_solid);
            } else {
                holder.praiseIcon.setBackgroundResource(R.drawable.ic_praise_red_empty);
            }
        }
        String line = gupc.getLine();
        String routeName = gupc.getRoute_name();
        String city = gupc.getCity();
        // The listener and the clickable flag are cleared first, so a recycled view does not keep
        // a line link from an earlier row.
        holder.lineNameView.setOnClickListener(null);
        holder.lineNameView.setClickable(false);
        // filterType 4 or 2 always shows the city. Other filters show the line as a clickable
        // link, or the city when the line is empty.
        if (((fragment.filterType == 4) || (fragment.filterType == 2))) {
            holder.lineNameView.setText(city);
        } else {
            if (!line.equalsIgnoreCase("")) {
                holder.lineNameView.setText(line);
                holder.lineNameView.setOnClickListener(new PlazaLineClickListener(PlazaAdapter.this, position, routeName, city, line));
            } else {
                holder.lineNameView.setText(city);
            }
        }
        // The poster's icon goes into avatar. Non-URL or blank values get the default avatar.
        String img = gupc.getUser_icon();
        if (!AppUtils.isBlank(img) && AppUtils.isUrl(img)) {
            // The placeholder is set again on each load because the same fetcher is also used for
            // the picture below, which sets a different placeholder.
            fragment.mMainActivity.mImageFetcher.setLoadingImage(AppConfig.defaultAvatar);
            fragment.mMainActivity.mImageFetcher.loadImage(img, holder.avatar);
        } else {
            holder.avatar.setImageResource(AppConfig.defaultAvatar);
        }
        holder.picture.setVisibility(View.VISIBLE);
        // With imageSize 4 the small image is kept; otherwise "_small" becomes "_middle". The big
        // URL then swaps the chosen suffix for "_big", so a_small.jpg gives a_middle.jpg and
        // a_big.jpg.
        String suffix = "_middle";
        if (AppConfig.imageSize == 4) {
            suffix = "_small";
        }
        String imgName = gupc.getImg();
        String current = imgName.replace("_small", suffix);
        String big = current.replace(suffix, "_big");
        // Local posts load the file from the phone at 150 by 150, URL values go through the
        // fetcher, and anything else hides the picture.
        if (id.equalsIgnoreCase("-1")) {
            fragment.loadLocalImage(gupc.getImg(), holder.picture, 150, 150);
        } else if (!AppUtils.isBlank(current) && AppUtils.isUrl(current)) {
            fragment.mMainActivity.mImageFetcher.setLoadingImage(R.drawable.icon_weibocomment_picdefault);
            fragment.mMainActivity.mImageFetcher.loadImage(current, holder.picture);
        } else {
            holder.picture.setImageResource(R.drawable.icon_weibocomment_picdefault);
            holder.picture.setVisibility(View.GONE);
        }
        // The browse listener receives the big URL and the id even when the picture was hidden.
        holder.picture.setOnClickListener(new PhotoBrowseClickListener(PlazaAdapter.this, big, id));
        // praiseTip belongs to the fragment; it offers republishing the post kept on the phone
        // (id "-1"), so only that row binds it.
        if (id.equalsIgnoreCase("-1")) {
            fragment.praiseTip.setOnClickListener(new RepublishClickListener2(PlazaAdapter.this, id, position));
        }
        String uid = fragment.mMainActivity.preferences.getString("userId", "");
        // The delete label appears only on the current user's own entries, and never on id "-1".
        if (gupc.getUid().equalsIgnoreCase(uid)) {
            if (id.equalsIgnoreCase("-1")) {
                holder.deleteView.setVisibility(View.GONE);
            } else {
                holder.deleteView.setVisibility(View.VISIBLE);
            }
            // The delete listener is attached to id "-1" rows too, where the view stays hidden.
            holder.deleteView.setOnClickListener(new DeleteConfirmClickListener(PlazaAdapter.this, position));
        }
        return view;
    }
}

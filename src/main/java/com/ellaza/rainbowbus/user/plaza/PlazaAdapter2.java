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
 * 线路广场列表数据绑定器: the rows of one line's plaza.
 */
class PlazaAdapter2 extends BaseAdapter {
	final PlazaFragment fragment;
	private ArrayList<GetUserPlazaContend> items;

	PlazaAdapter2(PlazaFragment fragment, ArrayList<GetUserPlazaContend> items) {
		this.fragment = fragment;
		this.items = items;
	}

	public void setContends(ArrayList<GetUserPlazaContend> items) {
		this.items = items;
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
	public View getView(int position, View view, ViewGroup parent) {
		CommentViewHolder holder;
		if (view == null) {
			holder = new CommentViewHolder(this);
			view = fragment.inflater.inflate(R.layout.listitem_userplaza_info, null);
			holder.headerView = view.findViewById(R.id.detailLayout);
			holder.avatarImage = (RecyclingImageView) view.findViewById(R.id.contendImage);
			holder.nameText = (TextView) view.findViewById(R.id.nickname);
			holder.timeText = (TextView) view.findViewById(R.id.time);
			holder.contentText = (TextView) view.findViewById(R.id.text);
			holder.picImage = (RecyclingImageView) view.findViewById(R.id.avatar);
			holder.lineText = (TextView) view.findViewById(R.id.lineName);
			holder.deleteText = (TextView) view.findViewById(R.id.browseCount);
			holder.praiseBar = view.findViewById(R.id.deleteBar);
			holder.praiseIcon = (ImageView) view.findViewById(R.id.deleteIcon);
			holder.likeText = (TextView) view.findViewById(R.id.commentCount);
			holder.replyPanel = view.findViewById(R.id.actionRow);
			holder.commentText = (TextView) view.findViewById(R.id.likeCount);
			holder.shareBar = view.findViewById(R.id.footer);
			holder.tagText = (TextView) view.findViewById(R.id.tag);
			view.setTag(holder);
		} else {
			holder = (CommentViewHolder) view.getTag();
		}
		holder.tagText.setVisibility(View.GONE);
		holder.deleteText.setVisibility(View.GONE);

		GetUserPlazaContend item = items.get(position);
		String id = item.getId();
		holder.nameText.setText(item.getNickName());
		String time = AppUtils.formatTime(item.getUpTime());
		holder.timeText.setText(time.equalsIgnoreCase("") ? item.getUpTime() : time);
		holder.contentText.setText(item.getImgDes());
		holder.contentText.setVisibility(item.getImgDes().equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
		// A post kept on the phone after a failed publish (id "-1") offers republishing instead
		// of its detail.
		if (id.equalsIgnoreCase("-1")) {
			holder.contentText.setOnClickListener(new RepostClickListener(this, id, position));
		} else {
			holder.contentText.setOnClickListener(new DetailClickListener2(this, id, position));
		}
		holder.headerView.setOnClickListener(new OwnerPageClickListener(this, position));
		holder.praiseBar.setOnClickListener(new PraiseClickListener2(this, position, holder));
		holder.replyPanel.setOnClickListener(new DelayedRefreshListener(this, position));
		holder.shareBar.setOnClickListener(new ShareClickListener2(this, position));

		holder.likeText.setText(item.getZn() != 0 ? String.valueOf(item.getZn()) : "赞");
		holder.commentText.setText(item.getPn() != 0 ? String.valueOf(item.getPn()) : "评论");
		boolean praised = item.getIsPraise().equalsIgnoreCase("true");
		if (!praised && id != null) {
			DBComentAndPraise praise = new DBComentAndPraise();
			praise.setUid(item.getUid());
			praise.setCid(id);
			praised = ActionDataHelper.loadPraiseText(fragment.mMainActivity, praise)
					.equalsIgnoreCase("已赞");
		}
		holder.praiseIcon.setBackgroundResource(praised ? R.drawable.like_page_collected0
				: R.drawable.ic_praise_red_empty);

		String line = item.getLine();
		if (!line.equalsIgnoreCase("")) {
			holder.lineText.setText(line);
			holder.lineText.setOnClickListener(new RouteInfoClickListener(this, position,
					item.getRoute_name(), item.getCity(), line));
		} else {
			holder.lineText.setText(item.getCity());
			holder.lineText.setOnClickListener(null);
		}

		String icon = item.getUser_icon();
		if (!AppUtils.isBlank(icon) && AppUtils.isUrl(icon)) {
			fragment.mMainActivity.mImageFetcher.setLoadingImage(AppConfig.defaultAvatar);
			fragment.mMainActivity.mImageFetcher.loadImage(icon, holder.avatarImage);
		} else {
			holder.avatarImage.setImageResource(AppConfig.defaultAvatar);
		}
		String suffix = AppConfig.imageSize == 4 ? "_small" : "_middle";
		String picture = item.getImg().replace("_small", suffix);
		holder.picImage.setVisibility(View.VISIBLE);
		if (id.equalsIgnoreCase("-1")) {
			fragment.showScaledImage(item.getImg(), holder.picImage, 150, 150);
		} else if (!AppUtils.isBlank(picture) && AppUtils.isUrl(picture)) {
			fragment.mMainActivity.mImageFetcher.setLoadingImage(R.drawable.icon_weibocomment_picdefault);
			fragment.mMainActivity.mImageFetcher.loadImage(picture, holder.picImage);
		} else {
			holder.picImage.setImageResource(R.drawable.icon_weibocomment_picdefault);
			holder.picImage.setVisibility(View.GONE);
		}
		holder.picImage.setOnClickListener(new PhotoBrowseClickListener2(this,
				picture.replace(suffix, "_big"), id));

		// Only the user's own published posts can be deleted from the list.
		String uid = fragment.mMainActivity.preferences.getString("userId", "");
		if (item.getUid().equalsIgnoreCase(uid) && !id.equalsIgnoreCase("-1")) {
			holder.deleteText.setVisibility(View.VISIBLE);
			holder.deleteText.setOnClickListener(new DeleteClickListener3(this, position));
		}
		return view;
	}
}

package com.ellaza.rainbowbus.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.user.dto.MessageNotificationDto;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.List;

/**
 * The rows of FmMessageNotificationFragment: who commented, what, when, on which post.
 */
class NotificationListAdapter extends BaseAdapter {
	final FmMessageNotificationFragment fragment;
	private final List items;

	NotificationListAdapter(FmMessageNotificationFragment fragment, List items) {
		this.fragment = fragment;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageNotificationDto dto = (MessageNotificationDto) items.get(position);
		View view = convertView != null ? convertView : LayoutInflater.from(fragment.getActivity())
				.inflate(R.layout.message_notification_item, null);
		((TextView) view.findViewById(R.id.tv_user_nick_name)).setText(dto.getNickName());
		((TextView) view.findViewById(R.id.tv_review)).setText(dto.getReview());
		((TextView) view.findViewById(R.id.tv_create_date)).setText(AppUtils.formatTime(dto.getCtDt()));
		ImageView content = (ImageView) view.findViewById(R.id.iv_content_image);
		TextView description = (TextView) view.findViewById(R.id.tv_img_describe);
		String imgUrl = dto.getImgUrl();
		// A post without a picture shows its text instead.
		if (AppUtils.isEmpty(imgUrl) || !AppUtils.isUrl(imgUrl)) {
			content.setVisibility(View.GONE);
			description.setVisibility(View.VISIBLE);
			description.setText(dto.getImgDes());
		} else {
			content.setVisibility(View.VISIBLE);
			description.setVisibility(View.GONE);
			fragment.mMainActivity.mImageFetcher.loadImage(imgUrl, content);
		}
		ImageView icon = (ImageView) view.findViewById(R.id.iv_user_icon);
		String userIcon = dto.getUserIcon();
		if (AppUtils.isEmpty(userIcon) || !AppUtils.isUrl(userIcon)) {
			icon.setImageResource(R.drawable.defaulable_head_img_small);
		} else {
			fragment.mMainActivity.mImageFetcher.loadImage(userIcon, icon);
		}
		return view;
	}
}

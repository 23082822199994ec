/*
 * Adapts a list of comment models to rows of the sina_weibo_list_item layout, filling in the name,
 * the text, a relative creation time, the avatar and an optional picture. Images go through the
 * owning fragment's activity image loader. Each row gets two ShareClickListener instances: one on
 * the text area, which opens the original picture, and one on the transmit button, which reads the
 * message and thumbnail URL that getView stores as view tags.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.OUTSinaWeiboCommentModel;
import com.ellaza.rainbowbus.util.AppUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CommentAdapter extends BaseAdapter {

	final TransferListFragment owner;

	/**
	 * Raw list shared with TransferListFragment, which appends to it and then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList items;

	public CommentAdapter(TransferListFragment fragment, ArrayList items) {
		super();
		owner = fragment;
		this.items = items;
	}

	/**
	 * Parses only the date part, so the message time is midnight of that day, and the difference
	 * is taken in either direction. Differences under two days become hours: yesterday's date read
	 * at 15:30 gives day 1 and hour 15, so "39小时前". Within the first hour minutes or seconds are
	 * used instead. Older dates, and text that fails to parse, are returned unchanged.
	 */
	private String formatTime(String createdt) {
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date nowtime = new Date();
		Date time = null;
		try {
			time = sdf.parse(createdt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (time != null) {
			long nowTime = nowtime.getTime();
			long msgTime = time.getTime();
			long diff = 0;
			if (nowTime < msgTime) {
				diff = msgTime - nowTime;
			} else {
				diff = nowTime - msgTime;
			}
			long day = diff / (1000 * 60 * 60 * 24);
			long hour = (diff / (1000 * 60 * 60) - day * 24);
			long minute = (diff / (1000 * 60) - day * 24 * 60 - hour * 60);
			long second = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60);
			if (day <= 1) {
				if (day > 0 || (hour > 0 && hour < 24)) {
					createdt = (day * 24 + hour) + "小时前";
				} else if (minute > 0 && minute <= 60) {
					createdt = minute + "分钟前";
				} else if (second > 0 && second < 60) {
					createdt = second + "秒前";
				}
			}
		}
		return createdt;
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
		// Rows are recycled, so every view is looked up and every value and listener is set again
		// each time; a reused row shows nothing left over from its previous item.
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.activity).inflate(R.layout.sina_weibo_list_item, parent, false);
		}
		OUTSinaWeiboCommentModel item = (OUTSinaWeiboCommentModel) items.get(position);
		TextView screennameTex = (TextView) convertView.findViewById(R.id.screen_name_txt);
		TextView messageTex = (TextView) convertView.findViewById(R.id.message_txt);
		TextView createTimeTex = (TextView) convertView.findViewById(R.id.create_time_txt);
		ImageView userAvatarImg = (ImageView) convertView.findViewById(R.id.user_avatar_img);
		ImageView thumbpicImg = (ImageView)convertView.findViewById(R.id.msg_image);
		LinearLayout shareText = (LinearLayout) convertView.findViewById(R.id.share_text);
		Button transmitBtn = (Button) convertView.findViewById(R.id.transmit_btn);
		
		// The text area opens the original picture; the transmit button gets an empty URL because
		// it reads its data from the tags set below.
		shareText.setOnClickListener(new ShareClickListener(owner, item.getOriginalpic()));
		screennameTex.setText(item.getUserScreenName());
		messageTex.setText(item.getText());
		// 格式化日期，显示效果为 ...小时/分钟/秒 前
		String createtime = formatTime(item.getCreatedt());
		createTimeTex.setText(createtime);
		String userAvatarAddr = item.getUserAvatarLarge();
		String thumbpicUrl = item.getThumbnailpic();
		transmitBtn.setTag(R.id.weibo_message_tag, item.getText());
		transmitBtn.setTag(R.id.weibo_msg_image_tag, thumbpicUrl);
		//分享
		transmitBtn.setOnClickListener(new ShareClickListener(owner, ""));
		//设置用户头像
		if (!AppUtils.isEmpty(userAvatarAddr) && AppUtils.isUrl(userAvatarAddr)) {
			owner.activity.imageLoader.loadImage(userAvatarAddr, userAvatarImg);
		} else {
			//设置默认头像
			userAvatarImg.setImageResource(R.drawable.default_user_avatar);
		}
		//设置微博的图片
		if (!AppUtils.isEmpty(thumbpicUrl) && AppUtils.isUrl(thumbpicUrl)) {
			// Pictures are shown only for non-empty URLs that AppUtils accepts; otherwise the view
			// is hidden, so a recycled row does not keep an older picture visible.
			thumbpicImg.setVisibility(View.VISIBLE);
			owner.activity.imageLoader.loadImage(thumbpicUrl, thumbpicImg);
		} else {
			thumbpicImg.setVisibility(View.GONE);
		}
		return convertView;
	}
}

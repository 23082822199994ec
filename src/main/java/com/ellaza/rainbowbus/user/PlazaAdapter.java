package com.ellaza.rainbowbus.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;

/**
 * FmUserPlazaFragment's posts, in the rows of the plaza list. Praise and comment act on the row's
 * post through the fragment; a post not yet sent (id "-1") can be sent again from the fragment's
 * banner.
 */
class PlazaAdapter extends BaseAdapter implements View.OnClickListener {
	final FmUserPlazaFragment fragment;
	private ArrayList<GetUserPlazaContend> list;

	PlazaAdapter(FmUserPlazaFragment fragment, ArrayList<GetUserPlazaContend> list) {
		this.fragment = fragment;
		this.list = list;
	}

	public void setData(ArrayList<GetUserPlazaContend> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = fragment.mInflater.inflate(R.layout.listitem_userplaza_info, null);
		}
		GetUserPlazaContend content = list.get(position);
		((TextView) view.findViewById(R.id.nickname)).setText(content.getNickName());
		String time = AppUtils.formatTime(content.getUpTime());
		((TextView) view.findViewById(R.id.time)).setText("".equals(time) ? content.getUpTime() : time);
		TextView text = (TextView) view.findViewById(R.id.text);
		text.setText(content.getImgDes());
		text.setVisibility("".equals(content.getImgDes()) ? View.GONE : View.VISIBLE);
		// The national filters (2 and 4) show the city; the others the line, when there is one.
		boolean national = fragment.mFilterType == 2 || fragment.mFilterType == 4;
		((TextView) view.findViewById(R.id.lineName)).setText(national || "".equals(content.getLine())
				? content.getCity() : content.getLine());
		((TextView) view.findViewById(R.id.commentCount)).setText(content.getZn() != 0 ? "" + content.getZn() : "赞");
		((TextView) view.findViewById(R.id.likeCount)).setText(content.getPn() != 0 ? "" + content.getPn() : "评论");
		ImageView icon = (ImageView) view.findViewById(R.id.contendImage);
		if (!AppUtils.isBlank(content.getUser_icon()) && AppUtils.isUrl(content.getUser_icon())) {
			fragment.mMainActivity.mImageFetcher.setLoadingImage(AppConfig.defaultAvatar);
			fragment.mMainActivity.mImageFetcher.loadImage(content.getUser_icon(), icon);
		} else {
			icon.setImageResource(AppConfig.defaultAvatar);
		}
		ImageView picture = (ImageView) view.findViewById(R.id.avatar);
		picture.setVisibility(View.VISIBLE);
		String middle = content.getImg().replace("_small", "_middle");
		if ("-1".equals(content.getId())) {
			fragment.showImage(content.getImg(), picture, 150, 150);
			fragment.textView_publishState.setTag(content);
			fragment.textView_publishState.setOnClickListener(this);
		} else if (!AppUtils.isBlank(middle) && AppUtils.isUrl(middle)) {
			fragment.mMainActivity.mImageFetcher.setLoadingImage(R.drawable.default_img);
			fragment.mMainActivity.mImageFetcher.loadImage(middle, picture);
		} else {
			picture.setVisibility(View.GONE);
		}
		View praise = view.findViewById(R.id.deleteBar);
		praise.setTag(position);
		praise.setOnClickListener(this);
		View comment = view.findViewById(R.id.actionRow);
		comment.setTag(position);
		comment.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.textView_publishState) {
			fragment.showAlertDialog("是否重新发布", (GetUserPlazaContend) v.getTag());
			return;
		}
		fragment.mCurrentSelectComentPosition = (Integer) v.getTag();
		if (v.getId() == R.id.deleteBar) {
			fragment.upLoadComents(0, "赞");
		} else {
			// Message 0 opens the comment box; its send button comments on this post.
			fragment.mUpdateHandler.sendEmptyMessage(0);
		}
	}
}

/*
 * List adapter for a user's uploaded posts. Each row shows the owner fragment's face icon and
 * nickname together with the post's upload time, description, city and line, and a picture. The
 * picture uses a "middle" URL, taken from the bitmap cache when present and otherwise loaded
 * asynchronously. Tapping it opens a "_big" URL through ImageClickListener.
 */
package com.ellaza.rainbowbus.user;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.user.dto.OwnerShowDto;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.CacheConfig;

import java.util.List;

class OwnerShowAdapter extends BaseAdapter {

	/**
	 * The same list object the fragment holds, so items the fragment appends show up after
	 * notifyDataSetChanged.
	 */
	List items;
	final UserProfileFragment owner;

	public OwnerShowAdapter(UserProfileFragment fragment, List items) {
		this.owner = fragment;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		OwnerShowDto dto = (OwnerShowDto) items.get(position);
		// Inflates a new row on every call; convertView is never reused.
		View view = LayoutInflater.from(owner.getActivity()).inflate(
				R.layout.owner_show_item, null);
		ImageView faceImage = (ImageView) view.findViewById(R.id.owner_item_icon);
		if (AppUtils.isEmpty(owner.faceIcon) || !
				AppUtils.isUrl(owner.faceIcon)) {
			faceImage.setImageResource(CacheConfig.defaultIconResId);
		} else {
			owner.activity.imageLoader.loadImage(owner.faceIcon, faceImage);
		}
		TextView nickname = (TextView) view.findViewById(R.id.owner_item_nickname);
		TextView uploadTimeText = (TextView) view
				.findViewById(R.id.uploadTimeText);
		TextView descriptionText = (TextView) view
				.findViewById(R.id.owner_item_description);
		TextView addressText = (TextView) view
				.findViewById(R.id.owner_item_address);
		ImageView picture = (ImageView) view
				.findViewById(R.id.picture);
		String uploadTime = AppUtils.formatTime(dto
				.getUpTime());
		nickname.setText(owner.nickname);
		uploadTimeText.setText(uploadTime);
		descriptionText.setText(dto.getImgDes());
		addressText.setText(dto.getCity() + "  " + dto.getLine());
		// Every occurrence of "small" in the URL becomes "middle".
		String pictureUrl = dto.getImgUrl().replace("small", "middle");
		if (AppUtils.isEmpty(pictureUrl)
				|| !AppUtils.isUrl(pictureUrl)) {
			picture.setVisibility(View.GONE);
		} else {
			Bitmap pictureBitmap = owner.activity.imageLoader.getBitmapCache(pictureUrl);
			if (pictureBitmap != null) {
				picture.setImageBitmap(pictureBitmap);
			} else {
				owner.activity.imageLoader.loadImage(pictureUrl, picture);
			}
		}
		// For example, a name ending "a_middle.jpg" becomes "a_big.jpg". The listener is attached
		// even when the picture is hidden.
		String clickPictureUrl = pictureUrl.replace("_middle", "_big");
		picture.setOnClickListener(new ImageClickListener(this,
				clickPictureUrl));
		return view;
	}
}

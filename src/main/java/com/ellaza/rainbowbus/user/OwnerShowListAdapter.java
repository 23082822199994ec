package com.ellaza.rainbowbus.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.user.dto.OwnerShowDto;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.HashMap;
import java.util.List;

/**
 * The posts of FmOwnerShowFragment. Each row shows the page owner's face and nickname.
 */
class OwnerShowListAdapter extends BaseAdapter {
	final FmOwnerShowFragment fragment;
	private final List items;

	OwnerShowListAdapter(FmOwnerShowFragment fragment, List items) {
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
		OwnerShowDto dto = (OwnerShowDto) items.get(position);
		View view = convertView != null ? convertView : LayoutInflater.from(fragment.getActivity())
				.inflate(R.layout.owner_show_item, null);
		ImageView face = (ImageView) view.findViewById(R.id.owner_item_icon);
		if (AppUtils.isEmpty(fragment.faceIcon) || !AppUtils.isUrl(fragment.faceIcon)) {
			face.setImageResource(R.drawable.defaulable_head_img_small);
		} else {
			fragment.mMainActivity.mImageFetcher.loadImage(fragment.faceIcon, face);
		}
		((TextView) view.findViewById(R.id.owner_item_nickname)).setText(fragment.nickname);
		((TextView) view.findViewById(R.id.uploadTimeText)).setText(AppUtils.formatTime(dto.getUpTime()));
		((TextView) view.findViewById(R.id.owner_item_description)).setText(dto.getImgDes());
		((TextView) view.findViewById(R.id.owner_item_address)).setText(dto.getCity() + "  " + dto.getLine());
		ImageView picture = (ImageView) view.findViewById(R.id.picture);
		final String pictureUrl = dto.getImgUrl().replace("small", "middle");
		if (AppUtils.isEmpty(pictureUrl) || !AppUtils.isUrl(pictureUrl)) {
			picture.setVisibility(View.GONE);
			picture.setOnClickListener(null);
		} else {
			picture.setVisibility(View.VISIBLE);
			fragment.mMainActivity.mImageFetcher.loadImage(pictureUrl, picture);
			picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap map = new HashMap();
					map.put("url", pictureUrl.replace("_middle", "_big"));
					map.put("from", "1");
					fragment.getMyFragmentManager().addFragmentOfPhotoBrowser(map);
				}
			});
		}
		return view;
	}
}

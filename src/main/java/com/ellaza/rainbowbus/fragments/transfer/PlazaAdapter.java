/*
 * Renders plaza posts for RouteDetailFragment as list rows. Each row is inflated from
 * groupview_element and filled from the GetUserPlazaContend at its position. Each row gets three
 * listeners: the nickname area opens the user's info, the line detail text opens the post detail,
 * and the map image opens a larger image. Images come from the activity's image loader cache, or
 * are requested from the loader when not cached.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.CacheConfig;

import java.util.ArrayList;

class PlazaAdapter extends BaseAdapter{
	/**
	 * Raw list shared with the click listeners, which read it by position; every element must be a
	 * GetUserPlazaContend.
	 */
	ArrayList items;
	final RouteDetailFragment fragment;
	
	public PlazaAdapter(RouteDetailFragment fragment, ArrayList g){
		this.fragment = fragment;
		this.items = g;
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
		// convertView is ignored and a new row is inflated on every call, so no recycled view
		// state carries over.
		convertView = fragment.inflater.inflate(R.layout.groupview_element, null);
		View mainView = convertView.findViewById(R.id.user_nick_name_area);
		ImageView user_face_icon = (ImageView)convertView.findViewById(R.id.user_face_icon);
		ImageView map_image = (ImageView)convertView.findViewById(R.id.map_image);
		TextView user_nick_name = (TextView)convertView.findViewById(R.id.user_nick_name);
		TextView user_publish_time = (TextView)convertView.findViewById(R.id.user_publish_time);
		TextView item_line_detail = (TextView)convertView.findViewById(R.id.item_line_detail);
		TextView item_go_to_map = (TextView)convertView.findViewById(R.id.item_go_to_map);
		item_go_to_map.setVisibility(View.GONE);
		TextView user_favour_value = (TextView)convertView.findViewById(R.id.user_favour_value);
		TextView user_reply_value = (TextView)convertView.findViewById(R.id.user_reply_value);
		
		GetUserPlazaContend gupc = (GetUserPlazaContend) items.get(position);
		mainView.setOnClickListener(new UserClickListener(this, position));
		user_nick_name.setText(gupc.getNickName());
		// If formatTime returns an empty string, the raw upload time is shown instead.
		String publishTime = AppUtils.formatTime(gupc.getUpTime());
		if(!publishTime.equalsIgnoreCase(""))
			user_publish_time.setText(publishTime);
		else
			user_publish_time.setText(gupc.getUpTime());
		if (AppUtils.isEmpty(gupc.getImgDes())) {
			item_line_detail.setVisibility(View.GONE);
		}else {
			item_line_detail.setText(gupc.getImgDes());
		}
		item_line_detail.setOnClickListener(new LineDetailClickListener(this, position));
		
		user_favour_value.setText("赞:"+gupc.getZn());
		user_reply_value.setText("评论:"+gupc.getPn());
		
		String face_icon_url_str = gupc.getUser_icon(); //用户头像
		if(!AppUtils.isEmpty(face_icon_url_str) && AppUtils.isUrl(face_icon_url_str)){
			Bitmap tempBitmap = fragment.activity.imageLoader.getBitmapCache(face_icon_url_str);
			if(tempBitmap != null)
				user_face_icon.setImageBitmap(tempBitmap);
			else
				fragment.activity.imageLoader.loadImage(face_icon_url_str, user_face_icon);
		}
		else
			user_face_icon.setImageResource(CacheConfig.defaultIconResId);
		
		// Switches the image URL from the small to the middle size, e.g. x_small.jpg becomes
		// x_middle.jpg; getImg must not return null here.
		String map_image_url_str = gupc.getImg().replace("small", "middle");
		map_image.setVisibility(View.VISIBLE);
		if(AppUtils.isEmpty(map_image_url_str) || !AppUtils.isUrl(map_image_url_str)){
			map_image.setImageResource(R.drawable.default_map_location_pic);
			map_image.setVisibility(View.GONE);
		}else {
			Bitmap tempBitmap = fragment.activity.imageLoader.getBitmapCache(map_image_url_str);
			if(tempBitmap != null)
				map_image.setImageBitmap(tempBitmap);
			else
				fragment.activity.imageLoader.loadImage(map_image_url_str, map_image);
		}
		// The click target replaces _middle with _big, so x_small.jpg ends up as x_big.jpg; the
		// listener is attached even when the image is hidden.
		String before_url_str = map_image_url_str.replace("_middle", "_big");
		map_image.setOnClickListener(new UrlClickListener(this, before_url_str));
		return convertView;
	}
}

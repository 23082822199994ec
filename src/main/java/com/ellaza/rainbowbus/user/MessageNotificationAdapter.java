/*
 * Turns the fragment's message list into list rows, each showing the nickname, review text,
 * formatted date, a content image or its description, and the author's icon. Images come from the
 * activity's image loader: a cached bitmap is set directly, and otherwise the loader is asked to
 * fill the view.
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
import com.ellaza.rainbowbus.user.dto.MessageNotificationDto;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.CacheConfig;

import java.util.List;

/**
 * 显示内容适配
 *
 */
class MessageNotificationAdapter extends BaseAdapter{
	/**
	 * The same list object the fragment holds as messages, so rows appended there show up after
	 * notifyDataSetChanged.
	 */
	List items;

  final MessageNotificationFragment fragment;	
	
	public MessageNotificationAdapter(MessageNotificationFragment fragment, List items) {
	  this.fragment = fragment;
		this.items =items;
		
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
	public View getView(int myposition, View convertView, ViewGroup parent) {
		View tempView = LayoutInflater.from(fragment.getActivity()).
				inflate(R.layout.message_notification_item, null);
		// The cast assumes every list element is a MessageNotificationDto; any other type throws
		// ClassCastException.
		MessageNotificationDto mnDto = (MessageNotificationDto)items.get(myposition);

		ImageView iv_icon = (ImageView)tempView.findViewById(R.id.iv_user_icon);
		ImageView iv_content_image = (ImageView)tempView.findViewById(R.id.iv_content_image);
		TextView tv_nick_name = (TextView)tempView.findViewById(R.id.tv_user_nick_name);
		TextView tv_review = (TextView)tempView.findViewById(R.id.tv_review);
		TextView tv_create_date = (TextView)tempView.findViewById(R.id.tv_create_date);
		TextView tv_img_des = (TextView)tempView.findViewById(R.id.tv_img_describe);
		
		String reviewDate = AppUtils.formatTime(mnDto.getCtDt());
		tv_nick_name.setText(mnDto.getNickName());
		tv_review.setText(mnDto.getReview());
		tv_create_date.setText(reviewDate);
		
		String imgUrl = mnDto.getImgUrl();
		// An empty or non-URL image link hides the image view and shows the image description text
		// instead.
		if(AppUtils.isEmpty(imgUrl) || !AppUtils.isUrl(imgUrl)){
			iv_content_image.setVisibility(View.GONE);
			tv_img_des.setVisibility(View.VISIBLE);
			tv_img_des.setText(mnDto.getImgDes());
		}else{
			Bitmap bitmap = fragment.activity.imageLoader.getBitmapCache(imgUrl);
			if (bitmap != null) {
				iv_content_image.setImageBitmap(bitmap);
			} else {
				fragment.activity.imageLoader.loadImage(imgUrl, iv_content_image);
			}
		}
		String userIcon = mnDto.getUserIcon(); 
		// Without a usable icon URL, the row falls back to the app-wide default icon resource.
		if(AppUtils.isEmpty(userIcon) || !AppUtils.isUrl(userIcon)){
			iv_icon.setImageResource(CacheConfig.defaultIconResId);
		}else{
			Bitmap bitmap = fragment.activity.imageLoader.getBitmapCache(userIcon);
			if (bitmap != null) {
				iv_icon.setImageBitmap(bitmap);
			} else {
				fragment.activity.imageLoader.loadImage(userIcon, iv_icon);
			}
		}
		return tempView;
	}
	
}

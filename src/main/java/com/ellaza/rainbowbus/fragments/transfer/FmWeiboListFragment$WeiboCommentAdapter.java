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

/**
 * mData is the same list object as the fragment's arrCommentModels. Pages appended there show up
 * after notifyDataSetChanged.
 */
public class FmWeiboListFragment$WeiboCommentAdapter extends BaseAdapter {
	
	private ArrayList mData;
	final FmWeiboListFragment fragment;
	
	public FmWeiboListFragment$WeiboCommentAdapter(FmWeiboListFragment fragment, ArrayList data) {
		super();
		this.fragment = fragment;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// convertView is ignored and each row is inflated fresh. Hiding imgPic in one row
		// therefore never carries over to another.
		convertView = LayoutInflater.from(fragment.mMainActivity).inflate(
				R.layout.user_weibo_comment_item, parent, false);
		
		OUTSinaWeiboCommentModel m = (OUTSinaWeiboCommentModel) mData.get(position);
		
		TextView txtUserName = (TextView) convertView.findViewById(R.id.txtUserName);
		TextView txtText = (TextView) convertView.findViewById(R.id.txtText);
		TextView txtTime = (TextView) convertView.findViewById(R.id.txtTime);
		
		ImageView imgViewAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
		ImageView imgViewPic = (ImageView) convertView.findViewById(R.id.imgPic);
		
		LinearLayout llSinaPic = (LinearLayout) convertView.findViewById(R.id.llSinaPic);
		
		Button btnShare = (Button) convertView.findViewById(R.id.btnShare);
		// The picture area gets the original picture URL. The share button gets "" and reads the
		// text and thumbnail from its tags.
		llSinaPic.setOnClickListener(new WeiboItemClickListener(fragment, m.getOriginalpic()));
		
		txtUserName.setText(m.getUserScreenName());
		txtText.setText(m.getText());
		txtTime.setText(getDate(m.getCreatedt()));
		
		String avatarLarge = m.getUserAvatarLarge();
		String thumbnailpic = m.getThumbnailpic();
		String content = m.getText();
		
		btnShare.setTag(R.id.item_sina_weibo_content, content);
		btnShare.setTag(R.id.item_sina_weibo_img, thumbnailpic);
		btnShare.setOnClickListener(new WeiboItemClickListener(fragment, ""));
		
		// Only a non-empty http URL is loaded; anything else shows the default head.
		if (!AppUtils.isEmpty(avatarLarge) && AppUtils.isHttpUrl(avatarLarge)) {
			fragment.mMainActivity.mImageFetcher.loadImage(avatarLarge, imgViewAvatar);
		} else {
			imgViewAvatar.setImageResource(R.drawable.user_default_head);
		}
		
		if (!AppUtils.isEmpty(thumbnailpic) && AppUtils.isHttpUrl(thumbnailpic)) {
			fragment.mMainActivity.mImageFetcher.loadImage(thumbnailpic, imgViewPic);
		} else {
			imgViewPic.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * 将输入的时间处理成距离当前的时间差
	 * @param createdt
	 * @return
	 */
	private String getDate(String createdt) {
		
		// The server time is parsed as a date only, so it counts from midnight local time. If
		// parsing fails, the raw string is returned.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date dSimpleDateFormat = new Date();
		Date dServerDt = null;
		
		try {
			dServerDt = df.parse(createdt);// 服务器返回的时间
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		if(null != dServerDt){
			long d1 = dSimpleDateFormat.getTime();
			long d2 = dServerDt.getTime();
			
			long diff;
			// The difference is absolute, so a future date also reads as "ago".
			if (d1 < d2) {
				diff = d2 - d1;
			} else {
				diff = d1 - d2;
			}
			
			// For example, a diff of 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff / (1000 * 60 * 60)) - (days * 24);
			long minutes = (diff / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
			long second = (diff / (1000)) - (days * 24 * 60 * 60) - (hours * 60 * 60)
					- (minutes * 60);
			
			// days of 1 passes this check, so only the leftover hours show: 36 hours reads as 12
			// hours ago. Two days or more, or a diff of 0, returns the raw date.
			if (days <= 1) {
				if (hours > 0 && hours < 24) {
					createdt = hours + "小时前";
				} else if (minutes > 0 && minutes <= 60) {
					createdt = minutes + "分钟前";
				} else if (second > 0 && second < 60) {
					createdt = second + "秒前";
				}
			}
		}
		return createdt;
	}
}

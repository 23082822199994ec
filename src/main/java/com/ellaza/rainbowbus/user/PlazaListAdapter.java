/*
 * Builds one list row per plaza post for PlazaFragment. Each getView call inflates a fresh row,
 * fills it from the post at that position in the fragment's contentList and stores the row in the
 * fragment's viewCache. It also wires per-row listeners, which share the fragment's selectedIndex.
 * Posts with id "-1" are local: their menu area is hidden, their picture is a local thumbnail and
 * a status label reports the send result. Server posts get avatar and picture from the activity's
 * image loader, using a cached bitmap when one exists.
 */
package com.ellaza.rainbowbus.user;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.SlideAnimations;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.CacheConfig;

import java.util.ArrayList;

class PlazaListAdapter extends BaseAdapter {
	/**
	 * Supplies only the row count; row data comes from owner.contentList, so both lists must hold
	 * the same posts in the same order.
	 */
	private ArrayList contends;
	final PlazaFragment owner;

	public PlazaListAdapter(final PlazaFragment owner, final ArrayList contends) {
		super();
		this.owner = owner;
		this.contends = contends;
	}

	@Override
	public int getCount() {
		return this.contends.size();
	}

	/**
	 * Neither items nor ids are exposed; rows and their listeners reach posts by position.
	 */
	@Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return 0L;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup viewGroup) {
		// convertView is not reused: a new row is inflated on every call, and the viewCache entry
		// for this position is replaced with it.
		final View itemView = this.owner.inflater.inflate(R.layout.listitem, (ViewGroup) null);
		final ImageView headView = (ImageView) itemView.findViewById(R.id.iv_head);
		final View profileView = itemView.findViewById(R.id.card_profile);
		final ImageView pictureView = (ImageView) itemView.findViewById(R.id.pic_consume_record);
		final TextView nickNameView = (TextView) itemView.findViewById(R.id.tv_consume_tip);
		final TextView timeView = (TextView) itemView.findViewById(R.id.remain_consume);
		final TextView descriptionView = (TextView) itemView.findViewById(R.id.state_name);
		final TextView lineView = (TextView) itemView.findViewById(R.id.card_name);
		final TextView praiseCountView = (TextView) itemView.findViewById(R.id.praise_button);
		final TextView commentCountView = (TextView) itemView.findViewById(R.id.comment_button);
		final TextView sendStatusView = (TextView) itemView.findViewById(R.id.textView_publishState);
		// Hidden by default; only local posts can make it visible further down.
		sendStatusView.setVisibility(View.GONE);
		final GetUserPlazaContend gupcContend = (GetUserPlazaContend) this.owner.contentList.get(position);
		profileView.setOnClickListener(new UserProfileClickListener(this, gupcContend));
		// PlazaMessageHandler reads this cache to refresh the selected row's like and comment
		// counts in place.
		this.owner.viewCache.put(position, itemView);
		final LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_drop_pic);
		linearLayout.setVisibility(View.VISIBLE);
		// entries with id "-1" are the user's own posts that are not yet on the server
		if (gupcContend.getId().equalsIgnoreCase("-1")) {
			linearLayout.setVisibility(View.INVISIBLE);
		}
		final ImageButton imageButton = (ImageButton) itemView.findViewById(R.id.drop_down);
		linearLayout.setOnClickListener(new PlazaItemClickListener(this, position));
		imageButton.setOnClickListener(new PlazaButtonClickListener(this, position));
		nickNameView.setText(gupcContend.getNickName());
		descriptionView.setVisibility(View.VISIBLE);
		if (gupcContend.getImgDes().equalsIgnoreCase("")) {
			descriptionView.setVisibility(View.GONE);
		}
		else {
			descriptionView.setVisibility(View.VISIBLE);
		}
		descriptionView.setText(gupcContend.getImgDes());
		descriptionView.setOnClickListener(new PlazaDetailClickListener(this, gupcContend, position));
		// When formatTime yields an empty string, the raw upload time is shown instead.
		final String time = AppUtils.formatTime(gupcContend.getUpTime());
		if (!time.equalsIgnoreCase("")) {
			timeView.setText(time);
		}
		else {
			timeView.setText(gupcContend.getUpTime());
		}
		praiseCountView.setText(String.valueOf(gupcContend.getZn()));
		commentCountView.setText(String.valueOf(gupcContend.getPn()));
		final String line = gupcContend.getLine();
		final String route_name = gupcContend.getRoute_name();
		final String city = gupcContend.getCity();
		// In filter mode 2 the label always shows the city. In other modes a non-empty line
		// becomes a styled, clickable label that looks up the route, and an empty line falls back
		// to the city.
		if (this.owner.filterMode != 2) {
			if (!line.equalsIgnoreCase("")) {
				lineView.setText(line);
				lineView.setBackgroundResource(R.drawable.button_input_bg);
				lineView.setOnClickListener(new LineClickListener(this, position, route_name, city, line));
			}
			else {
				lineView.setText(city);
			}
		}
		else {
			lineView.setText(city);
		}
		final String user_icon = gupcContend.getUser_icon();
		// A cached avatar is shown at once; otherwise the loader fetches it into headView. A
		// missing or non-URL icon gets the default icon.
		if (!AppUtils.isEmpty(user_icon) && AppUtils.isUrl(user_icon)) {
			this.owner.activity.imageLoader.setLoadingImage(CacheConfig.defaultIconResId);
			final Bitmap bitmap = this.owner.activity.imageLoader.getBitmapCache(user_icon);
			if (bitmap != null) {
				headView.setImageBitmap(bitmap);
			}
			else {
				this.owner.activity.imageLoader.loadImage(user_icon, headView);
			}
		}
		else {
			headView.setImageResource(CacheConfig.defaultIconResId);
		}
		pictureView.setVisibility(View.VISIBLE);
		// For example, "p_small.jpg" gives "p_middle.jpg" for the row and "p_big.jpg" for the
		// viewer; a URL with neither suffix is used unchanged for both.
		final String middleUrl = gupcContend.getImg().replace("_small", "_middle");
		final String bigUrl = middleUrl.replace("_middle", "_big");
		// A local post's image path is shown as a 150 by 150 thumbnail instead of going through
		// the URL loader.
		if (gupcContend.getId().equalsIgnoreCase("-1")) {
			this.owner.loadThumbnail(gupcContend.getImg(), pictureView, 150, 150);
			if (this.owner.arguments == null) {
				sendStatusView.setVisibility(View.VISIBLE);
			}
			// Browse number "0" marks a sent local post: the label reports success, slides out
			// after 2000 ms and is then hidden by the listener.
			if (gupcContend.getBrowse_num().equalsIgnoreCase("0")) {
				sendStatusView.setText("发送成功，请下拉刷新");
				// slideOutToTop is a static Animation, so the offset and listener set here apply
				// to every view that runs it.
				final Animation slideOutToTop = SlideAnimations.slideOutToTop;
				slideOutToTop.setStartOffset(2000L);
				slideOutToTop.setAnimationListener(new HideAfterAnimationListener(this, sendStatusView));
				sendStatusView.startAnimation(slideOutToTop);
			}
			else {
				sendStatusView.setVisibility(View.GONE);
			}
		}
		else if (!AppUtils.isEmpty(middleUrl) && AppUtils.isUrl(middleUrl)) {
			this.owner.activity.imageLoader.setLoadingImage(R.drawable.label_ticket_normal);
			final Bitmap bitmap = this.owner.activity.imageLoader.getBitmapCache(middleUrl);
			if (bitmap != null) {
				pictureView.setImageBitmap(bitmap);
			}
			else {
				this.owner.activity.imageLoader.loadImage(middleUrl, pictureView);
			}
		}
		else {
			// With no usable picture, the placeholder is set and the picture view is removed from
			// the layout.
			pictureView.setImageResource(R.drawable.label_ticket_normal);
			pictureView.setVisibility(View.GONE);
		}
		pictureView.setOnClickListener(new WebOpenClickListener(this, bigUrl, gupcContend));
		sendStatusView.setOnClickListener(new RepublishClickListener(this, gupcContend, position));
		return itemView;
	}
}

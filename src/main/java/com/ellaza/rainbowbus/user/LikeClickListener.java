/*
 * Click handler for the like action in a row's popup. After resetting the button and closing the
 * popup, it publishes a like for the selected post, unless the fragment's like button already
 * shows the label that is toasted below.
 */
package com.ellaza.rainbowbus.user;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.util.AppUtils;

class LikeClickListener implements View.OnClickListener {
	private final ImageButton button;
	final PlazaFragment owner;

	LikeClickListener(final PlazaFragment owner, final ImageButton button) {
		this.owner = owner;
		this.button = button;
	}

	@Override
	public void onClick(final View view) {
		this.button.setBackgroundResource(R.drawable.drawable_button);
		this.owner.actionPopup.dismiss();
		// Already liked: only the toast is shown, and neither a publish nor an analytics event
		// follows.
		if (this.owner.likeButton.getText().toString().equalsIgnoreCase("已赞")) {
			AppUtils.showToast(this.owner.activity, "已赞", Toast.LENGTH_LONG);
			return;
		}
		this.owner.publishContent(0, "赞");
		MapMobclickAgent.onEvent(this.owner.activity, "SQUARE", "广场-赞");
	}
}

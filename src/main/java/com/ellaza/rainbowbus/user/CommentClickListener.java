/*
 * Click handler for the comment action in a row's popup. It restores the popup button's
 * background, closes the popup, queues message 0 on the fragment's handler after 100 ms and logs
 * an analytics event.
 */
package com.ellaza.rainbowbus.user;

import android.view.View;
import android.widget.ImageButton;

import com.ellaza.rainbowbus.R;

import com.ellaza.rainbowbus.event.MapMobclickAgent;
class CommentClickListener implements View.OnClickListener {
	private final ImageButton button;
	final PlazaFragment owner;

	CommentClickListener(final PlazaFragment owner, final ImageButton button) {
		this.owner = owner;
		this.button = button;
	}

	@Override
	public void onClick(final View view) {
		this.button.setBackgroundResource(R.drawable.drawable_button);
		this.owner.actionPopup.dismiss();
		this.owner.messageHandler.sendEmptyMessageDelayed(0, 100L);
		MapMobclickAgent.onEvent(this.owner.activity, "SQUARE", "广场-评论");
	}
}

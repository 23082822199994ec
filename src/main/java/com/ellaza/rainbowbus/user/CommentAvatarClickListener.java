package com.ellaza.rainbowbus.user;

import android.view.View;

import com.ellaza.rainbowbus.jsonobject.GetAllComentByCid;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.HashMap;

/**
 * The face of a comment on FmUserPlazaDetailFragment opens its writer's page, as the post's own
 * face does, unless the page was opened from elsewhere ("from").
 */
class CommentAvatarClickListener implements View.OnClickListener {
	final FmUserPlazaDetailFragment fragment;
	private final GetAllComentByCid comment;

	CommentAvatarClickListener(FmUserPlazaDetailFragment fragment, GetAllComentByCid comment) {
		this.fragment = fragment;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isEmpty(fragment.from)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("nickname", comment.getNick_name());
			map.put("userId", comment.getU_id());
			map.put("faceIcon", comment.getUser_icon());
			fragment.mMainActivity.mFragmentManager.replaceFragmentAddBackStack(new FmOwnerShowFragment(), map);
		}
	}
}

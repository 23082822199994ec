/*
 * Builds share text for a plaza image and hands it to the fragment's setUMShare. It produces a
 * highlighted string, sharetmp, where the @name and the app name go through AppUtils.highlight
 * with #0066CC, and a plain string, shareInWeboTmp. The plain string also yields the short title.
 * The image argument comes from the image fetcher's cache.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.graphics.Bitmap;
import android.view.View;

import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.util.AppUtils;

class ShareClickListener2 implements View.OnClickListener {
	final PlazaAdapter2 adapter;

	private final int position;


	ShareClickListener2(final PlazaAdapter2 adapter, final int position) {
    	this.adapter = adapter;
	    this.position = position;
    }

	@Override
    public void onClick(View v) {
		adapter.fragment.selectedIndex = position;
		String sharetmp, shareInWeboTmp;
		final GetUserPlazaContend plazaContent = adapter.fragment.plazaItems
				.get(adapter.fragment.selectedIndex);
		final String userName = plazaContent.getNickName();
		final String imageUrl = plazaContent.getImg();
		// Only an empty description picks the caption-less wording. A null description goes to the
		// else branch, because the literal is the receiver of equals.
		if ("".equals(plazaContent.getImgDes())) {
			sharetmp = new StringBuilder()
					.append(AppUtils.highlight("@" + userName, "#0066CC"))
					.append("的图片").append("来自 ")
					.append(AppUtils.highlight("彩虹公交", "#0066CC"))
					.append(" 的同行广场").toString();
			shareInWeboTmp = "@" + userName + " 的图片 " + " 来自 彩虹公交 的同行广场";
        } else {
			sharetmp = new StringBuilder()
					.append(AppUtils.highlight("@" + userName + ": ", "#0066CC"))
					.append(plazaContent.getImgDes()).append("来自 ")
					.append(AppUtils.highlight("彩虹公交", "#0066CC"))
					.append(" 的同行广场").toString();
			shareInWeboTmp = "@" + userName + ": " + plazaContent.getImgDes()
					+ "来自 " + "彩虹公交 的同行广场";
		}
		// The title is cut to eight characters; the full text is shared as well
		String shareTitle = shareInWeboTmp;
		if (shareInWeboTmp.length() > 8) {
			// For example, a 20-character plain string becomes its first 8 characters plus "...",
			// 11 characters in all; strings of 8 or fewer characters are kept whole.
			shareTitle = shareInWeboTmp.substring(0, 8) + "...";
		}
		if (AppUtils.isNotEmpty(imageUrl)) {
			// When the URL has no cached bitmap, the URL with "_small" replaced by "_middle" is
			// tried instead; that lookup may also return null.
			final Bitmap cachedBitmap = adapter.fragment.mMainActivity.mImageFetcher.getBitmapCache(imageUrl);
			adapter.fragment.setUMShare(
					imageUrl,
					cachedBitmap == null ? adapter.fragment.mMainActivity.mImageFetcher
							.getBitmapCache(imageUrl.replace("_small",
									"_middle")) : cachedBitmap, shareTitle,
					shareInWeboTmp, true, false, true, true, sharetmp);
        } else {
			// Without an image URL, both image arguments are null and the third boolean flag is
			// false, which is the only difference from the call above.
			adapter.fragment.setUMShare(null, null, shareTitle,
					shareInWeboTmp, true, false, false, true, sharetmp);
		}
		// The SQUARE event is logged for both the image and the text-only share.
		MapMobclickAgent.onEvent(adapter.fragment.mMainActivity,"SQUARE","广场-友盟分享");
	}
}

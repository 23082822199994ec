/*
 * Builds share content for a tapped row and hands it to the fragment's setUMShare. It makes two
 * texts: one with highlight markup and one plain, each either crediting the user's picture or
 * quoting the row's description. A short title is cut from the plain text. When the image field is
 * a URL, a cached bitmap is looked up to go with it, and a share event is logged at the end.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.graphics.Bitmap;
import android.view.View;

import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.util.AppUtils;

class ShareClickListener implements View.OnClickListener {
	final PlazaAdapter adapter;
	private final int position;

	ShareClickListener(PlazaAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.fragment.selectedPosition = position;
		GetUserPlazaContend plazaContent = (GetUserPlazaContend) adapter.list
				.get(adapter.fragment.selectedPosition);
		String userName = plazaContent.getNickName();
		String imageUrl = plazaContent.getImg();
		String shareText = "";
		String detailText = "";
		// An empty description picks the wording without a quote; any other value is quoted after
		// "@name: ".
		if ("".equals(plazaContent.getImgDes())) {
			shareText = (new StringBuilder())
					.append(AppUtils.highlight((new StringBuilder())
							.append("@")
							.append(userName).toString(),
							"#0066CC")).append("\u7684\u56FE\u7247")
					.append("\u6765\u81EA ")
					.append(AppUtils.highlight("\u5F69\u8679\u516C\u4EA4", "#0066CC"))
					.append(" \u7684\u540C\u884C\u5E7F\u573A")
					.toString();
			// shareText carries colour markup from AppUtils.highlight; detailText is the same
			// text in plain form.
			detailText = (new StringBuilder())
					.append("@")
					.append(userName)
					.append(
							" \u7684\u56FE\u7247  \u6765\u81EA \u5F69\u8679\u516C\u4EA4 \u7684\u540C\u884C\u5E7F\u573A")
					.toString();
		} else {
			shareText = (new StringBuilder())
					.append(
							AppUtils.highlight((new StringBuilder()).append("@")
									.append(userName).append(": ").toString(),
									"#0066CC"))
					.append(plazaContent.getImgDes())
					.append("\u6765\u81EA ")
					.append(AppUtils.highlight("\u5F69\u8679\u516C\u4EA4",
							"#0066CC"))
					.append(" \u7684\u540C\u884C\u5E7F\u573A")
					.toString();
			detailText = (new StringBuilder())
					.append("@")
					.append(userName)
					.append(": ")
					.append(plazaContent.getImgDes())
					.append(
							"\u6765\u81EA \u5F69\u8679\u516C\u4EA4 \u7684\u540C\u884C\u5E7F\u573A")
					.toString();
		}
		String shareTitle = "";
		// Longer texts keep their first 8 characters plus "..."; for example, a 20-character plain
		// text becomes 8 characters and three dots, while 8 or fewer are kept whole.
		if (detailText.length() > 8)
			shareTitle = (new StringBuilder()).append(detailText.substring(0, 8)).append("...")
					.toString();
		else
			shareTitle = detailText;
		if (AppUtils.isUrl(imageUrl)) {
			Bitmap bitmap = adapter.fragment.mMainActivity.mImageFetcher
					.getBitmapCache(imageUrl);
			// Falls back to the middle-size cached bitmap. The bitmap may still be null and is
			// passed on as it is.
			if (bitmap == null) {
				String middleUrl = imageUrl.replace("_small", "_middle");
				bitmap = adapter.fragment.mMainActivity.mImageFetcher
						.getBitmapCache(middleUrl);
			}
			adapter.fragment.setUMShare(imageUrl, bitmap, shareTitle, detailText, true, false,
					true, true, shareText);
		} else {
			// Without a URL, no image or bitmap is passed and the third flag is false.
			adapter.fragment.setUMShare(null, null, shareTitle, detailText, true, false,
					false, true, shareText);
		}
		MapMobclickAgent.onEvent(adapter.fragment.mMainActivity,
				"SQUARE", "\u5E7F\u573A-\u53CB\u76DF\u5206\u4EAB");
	}
}

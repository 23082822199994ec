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
		GetUserPlazaContend getuserplazacontend = (GetUserPlazaContend) adapter.list
				.get(adapter.fragment.selectedPosition);
		String s = getuserplazacontend.getNickName();
		String s1 = getuserplazacontend.getImg();
		String s2 = "";
		String s3 = "";
		// An empty description uses the image form of the text. Otherwise the description follows
		// "@name: ".
		if ("".equals(getuserplazacontend.getImgDes())) {
			s2 = (new StringBuilder())
					.append(AppUtils.highlight((new StringBuilder())
							.append("@")
							.append(s).toString(),
							"#0066CC")).append("\u7684\u56FE\u7247")
					.append("\u6765\u81EA ")
					.append(AppUtils.highlight("\u5F69\u8679\u516C\u4EA4", "#0066CC"))
					.append(" \u7684\u540C\u884C\u5E7F\u573A")
					.toString();
			// s2 carries colour markup from colorText; s3 is the same text in plain form.
			s3 = (new StringBuilder())
					.append("@")
					.append(s)
					.append(
							" \u7684\u56FE\u7247  \u6765\u81EA \u5F69\u8679\u516C\u4EA4 \u7684\u540C\u884C\u5E7F\u573A")
					.toString();
		} else {
			s2 = (new StringBuilder())
					.append(
							AppUtils.highlight((new StringBuilder()).append("@")
									.append(s).append(": ").toString(),
									"#0066CC"))
					.append(getuserplazacontend.getImgDes())
					.append("\u6765\u81EA ")
					.append(AppUtils.highlight("\u5F69\u8679\u516C\u4EA4",
							"#0066CC"))
					.append(" \u7684\u540C\u884C\u5E7F\u573A")
					.toString();
			s3 = (new StringBuilder())
					.append("@")
					.append(s)
					.append(": ")
					.append(getuserplazacontend.getImgDes())
					.append(
							"\u6765\u81EA \u5F69\u8679\u516C\u4EA4 \u7684\u540C\u884C\u5E7F\u573A")
					.toString();
		}
		String s4 = "";
		// The title is cut to 8 characters plus "...". Example: "@abcdefghij…" becomes
		// "@abcdefg...".
		if (s3.length() > 8)
			s4 = (new StringBuilder()).append(s3.substring(0, 8)).append("...")
					.toString();
		else
			s4 = s3;
		// The image is shared only when img is a URL; non-URL images are shared as text only.
		if (AppUtils.isUrl(s1)) {
			Bitmap bitmap = adapter.fragment.mMainActivity.mImageFetcher
					.getBitmapCache(s1);
			// Falls back to the cached "_middle" variant. The bitmap may still be null.
			if (bitmap == null) {
				String s5 = s1.replace("_small", "_middle");
				bitmap = adapter.fragment.mMainActivity.mImageFetcher
						.getBitmapCache(s5);
			}
			adapter.fragment.setUMShare(s1, bitmap, s4, s3, true, false,
					true, true, s2);
		} else {
			adapter.fragment.setUMShare(null, null, s4, s3, true, false,
					false, true, s2);
		}
		MapMobclickAgent.onEvent(adapter.fragment.mMainActivity,
				"SQUARE", "\u5E7F\u573A-\u53CB\u76DF\u5206\u4EAB");
	}
}

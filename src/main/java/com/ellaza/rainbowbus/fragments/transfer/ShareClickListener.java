/*
 * Click handler that CommentAdapter rows use for two views. On the text area it opens the image
 * viewer on the URL given to the constructor. On the transmit button it shares the message, taking
 * the message and thumbnail URL from tags that getView set. If the thumbnail bitmap is in the
 * cache, it is first written to a temporary JPEG whose path is passed along.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.CacheConfig;
import com.ellaza.rainbowbus.util.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

final class ShareClickListener implements OnClickListener {
	final TransferListFragment owner;

	public ShareClickListener(TransferListFragment fragment, String url) {
		owner = fragment;
		this.imageUrl = url;
	}

	private String imageUrl;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_text:
			HashMap weiboParams = new HashMap();
			weiboParams.put("url", imageUrl);
			weiboParams.put("from", "1");
			owner.activity.openImageViewer(weiboParams);
			break;
		case R.id.transmit_btn:
			//转发
			String message = (String) v.getTag(R.id.weibo_message_tag);
			String thumbpic = (String) v.getTag(R.id.weibo_msg_image_tag);
			// An empty thumbnail URL, a bitmap missing from the cache, or a failed write all end
			// with an empty file path, so share always receives both keys.
			if (AppUtils.isEmpty(thumbpic)) {
				thumbpic = "";
			} else {
				Bitmap bitmap;
				try {
					bitmap = owner.activity.imageLoader.getBitmapCache(thumbpic);
					if (bitmap != null) {
						File file = null;
						//将图片存入本地
						if (ImageUtils.isExternalStorageMounted()) {
							file = new File(CacheConfig.sinaWeiboTempPath);
						} else {
							file = new File(CacheConfig.sinaWeiboTempDataPath);
						}
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						FileOutputStream outStream = new FileOutputStream(file);
						// The finally block closes the stream even if compression throws; quality
						// 100 is the highest JPEG setting.
						try {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
						} finally {
							outStream.close();
						}
						thumbpic = file.getPath();
					} else {
						thumbpic = "";
					}
				} catch (IOException e) {
					e.printStackTrace();
					thumbpic = "";
				}
			}
			HashMap map = new HashMap();
			map.put("message", message);
			map.put("filePath", thumbpic);
			owner.activity.share(map);
			MapMobclickAgent.onEvent(owner.activity, "WEIBO", "点击转发按钮");
			break;
		default:
			break;
		}
	}
}

/*
 * Stand-in for the WeChat SDK: an image carried by a message, as a bitmap or a file path. Nothing
 * is sent, so the image is not kept.
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {

	public WXImageObject() {
	}

	public WXImageObject(Bitmap bitmap) {
	}

	public void setImagePath(String path) {
	}
}

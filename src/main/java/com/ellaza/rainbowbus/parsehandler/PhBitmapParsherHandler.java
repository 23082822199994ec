/*
 * Decodes the whole response body into an Android Bitmap and closes the stream. BitmapFactory
 * gives null when the bytes are not a decodable image, and that null is returned.
 */
package com.ellaza.rainbowbus.parsehandler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ellaza.rainbowbus.http.ResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class PhBitmapParsherHandler implements ResponseHandler{

	@Override
	public Object handle(ByteArrayOutputStream bos, List ps,
			String url) {
		Bitmap bitmap =null;
		byte[] result = bos.toByteArray();
		bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
		try {
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return bitmap;

	}

}

/*
 * Copies an Android Bitmap into a direct ByteBuffer with four bytes per pixel in R, G, B, A order.
 * isRecycled and recycle only track whether that buffer is still held.
 */
package com.ellaza.android.maps.vector.mapgl;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class BitmapArray {
	public int width = 0;
	public int height = 0;
	public ByteBuffer buffer = null;
	
	public BitmapArray(Bitmap bitmap) {
		try {
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			buffer = GLBufferUtil.allocateDirect(width*height*4);
			int[] pixels = new int[width*height];
			// If allocation returns null, width and height stay set but isRecycled reports true.
			if (buffer != null) {
				bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
				for (int i=0; i<pixels.length; i++) {
					// getPixels yields ARGB ints, so a is alpha and b, c and d are red, green and
					// blue.
					int a = (pixels[i]>>24)&0xff;
					int b = (pixels[i]>>16)&0xff;
					int c = (pixels[i]>>8)&0xff;
					int d = (pixels[i])&0xff;
					if (a == 0) { //to white color
						b = c = d = 0xff;
					}
					buffer.put((byte) b);
					buffer.put((byte) c);
					buffer.put((byte) d);
					buffer.put((byte) a);
				}
				// Rewinds the buffer so that readers start at the first pixel.
				buffer.position(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	public boolean isRecycled() {
		return buffer ==null;
	}
	
	public void recycle() {
		buffer = null;
	}
}
